// Stand-in for the parts of the airbridge SDK's small DI container that its files lack (the SDK is
// not served by any registry).
package co.ab180.airbridge.core.common.di


annotation class DebrisDslMarker


annotation class DebrisApplicationDslMarker

class NoBeanDefFoundException(message: String) : Exception(message)

fun named(name: String): Qualifier = Qualifier(name)

object DebrisGlobalContext {
    private var application: DebrisApplication? = null

    fun get(): Debris = application?.debris ?: throw IllegalStateException("Debris is not started")

    fun loadDebrisModules(modules: List<DebrisModule>) = get().loadModules(modules)

    fun unloadDebrisModules(modules: List<DebrisModule>) = get().unloadModules(modules)

    fun startDebris(def: DebrisApplication.() -> Unit): DebrisApplication {
        val started = DebrisApplication.init()
        def(started)
        application = started
        return started
    }

    fun stopDebris() {
        application?.debris?.close()
        application = null
    }
}
