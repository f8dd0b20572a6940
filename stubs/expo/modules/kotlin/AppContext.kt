// Stand-in for Expo's AppContext (expo-modules-core, not served here for Android): the host's
// React application context, held weakly, and the current activity, or null when there is none.
package expo.modules.kotlin

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import java.lang.ref.WeakReference

class AppContext(reactContext: ReactApplicationContext) {
    val reactContextHolder = WeakReference(reactContext)
    var currentContext: Activity? = null
}
