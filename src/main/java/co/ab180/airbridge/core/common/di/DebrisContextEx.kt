/*
 * Top-level functions that forward module loading, unloading, start and stop to
 * DebrisGlobalContext. The single-module overloads wrap the module in a one-element list.
 */
package co.ab180.airbridge.core.common.di

fun loadDebrisModules(modules: List<DebrisModule>) {
    DebrisGlobalContext.loadDebrisModules(modules)
}

fun loadDebrisModules(module: DebrisModule) {
    DebrisGlobalContext.loadDebrisModules(listOf(module))
}

fun unloadDebrisModules(modules: List<DebrisModule>) {
    DebrisGlobalContext.unloadDebrisModules(modules)
}

fun unloadDebrisModules(module: DebrisModule) {
    DebrisGlobalContext.unloadDebrisModules(listOf(module))
}

@DebrisApplicationDslMarker
fun startDebris(def: DebrisApplication.() -> Unit) =
    DebrisGlobalContext.startDebris(def)

@DebrisApplicationDslMarker
fun stopDebris() {
    DebrisGlobalContext.stopDebris()
}
