/*
 * Searches loaded modules in load order for the first bean that matches the class name and
 * qualifier. The bean builds its instance on first request and receives this scope, so definitions
 * can resolve their own dependencies. Unloading or closing closes the modules' beans before
 * removing them.
 */
package co.ab180.airbridge.core.common.di

import java.io.Closeable

class DebrisScope: Closeable {
    val modules = arrayListOf<DebrisModule>()

    fun <T: Any> get(clazz: Class<T>, qualifier: Qualifier? = null): T = modules.firstNotNullOfOrNull { module ->
        module.beans.firstNotNullOfOrNull { bean ->
            if (bean.find(clazz.name, qualifier)) {
                bean.get(this)
            } else {
                null
            }
        }
    } as T? ?: throw NoBeanDefFoundException("Definition not found : ${clazz.name}")

    inline fun <reified T: Any> get(qualifier: Qualifier? = null) = get(T::class.java, qualifier)

    @DebrisDslMarker
    fun loadModules(modules: List<DebrisModule>) {
        this.modules += modules
    }

    @DebrisDslMarker
    fun modules(modules: List<DebrisModule>) {
        this.modules.run {
            clear()
            addAll(modules)
        }
    }

    @DebrisDslMarker
    fun unloadModules(modules: List<DebrisModule>) {
        modules.forEach {
            it.close()
            this.modules.remove(it)
        }
    }

    override fun close() {
        modules.forEach { it.close() }
        modules.clear()
    }
}
