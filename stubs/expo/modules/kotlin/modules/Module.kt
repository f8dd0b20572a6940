// Stand-in for Expo's Module base class (expo-modules-core, not served here for Android):
// only what MmcDownloadsModule and FileActionFunction use. The host sets appContext, then reads
// definition() for the module's name and functions.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
    lateinit var appContext: AppContext

    abstract fun definition(): ModuleDefinitionData
}
