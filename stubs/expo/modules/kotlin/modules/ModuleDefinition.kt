// Stand-in for Expo's ModuleDefinition builder (expo-modules-core, not served here for Android):
// it keeps the module's name and each function by its name, callable with an argument array as
// the host calls it from JavaScript.
package expo.modules.kotlin.modules

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionData {
    var name: String? = null
    val functions = LinkedHashMap<String, (Array<Any?>) -> Any?>()

    fun Name(name: String) {
        this.name = name
    }

    fun <R, P0> AsyncFunction(name: String, body: (P0) -> R) {
        functions[name] = { args -> body(args[0] as P0) }
    }

    fun <R, P0, P1> AsyncFunction(name: String, body: (P0, P1) -> R) {
        functions[name] = { args -> body(args[0] as P0, args[1] as P1) }
    }

    fun <R, P0, P1, P2, P3> AsyncFunction(name: String, body: (P0, P1, P2, P3) -> R) {
        functions[name] = { args -> body(args[0] as P0, args[1] as P1, args[2] as P2, args[3] as P3) }
    }

    fun <R> SyncFunction(name: String, body: () -> R) {
        functions[name] = { body() }
    }
}

@Suppress("FunctionName")
fun ModuleDefinition(block: ModuleDefinitionData.() -> Unit) = ModuleDefinitionData().apply(block)
