/*
 * Wraps one root DebrisScope and forwards lookups and module changes to it. get throws when no
 * bean matches, while getOrNull turns any Throwable into null. Closing it closes every module in
 * the scope and clears the list.
 */
package co.ab180.airbridge.core.common.di

import java.io.Closeable

/**
 * General context for Debris
 * Entry point for DI.
 *
 * You can get an instance of declared dependency in module with [Debris].
 */
class Debris: Closeable {
    /**
     * Root scope of Debris.
     */
    val scope = DebrisScope()

    fun <T: Any> get(clazz: Class<T>, qualifier: Qualifier? = null) = scope.get(clazz, qualifier)

    /**
     * Because this catches Throwable, errors thrown inside a bean's definition also come back as
     * null.
     */
    fun <T: Any> getOrNull(clazz: Class<T>, qualifier: Qualifier? = null) = try {
        get(clazz, qualifier)
    } catch (e: Throwable) {
        null
    }

    inline fun <reified T: Any> get(qualifier: Qualifier? = null) = scope.get(T::class.java, qualifier)

    inline fun <reified T: Any> getOrNull(qualifier: Qualifier? = null) = try {
        scope.get(T::class.java, qualifier)
    } catch (e: Throwable) {
        null
    }

    override fun close() = scope.close()

    fun unloadModule(module: DebrisModule) {
        scope.unloadModules(listOf(module))
    }

    fun unloadModules(modules: List<DebrisModule>) {
        scope.unloadModules(modules)
    }

    fun loadModule(module: DebrisModule) {
        scope.loadModules(listOf(module))
    }

    fun loadModules(modules: List<DebrisModule>) {
        scope.loadModules(modules)
    }

    /**
     * Replaces the whole module list, unlike loadModules, which appends.
     */
    fun modules(modules: List<DebrisModule>) {
        scope.modules(modules)
    }
}
