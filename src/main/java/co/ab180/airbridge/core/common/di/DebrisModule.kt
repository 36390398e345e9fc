/*
 * Collects bean definitions registered through the module DSL. close releases every instance the
 * module's beans created.
 */
package co.ab180.airbridge.core.common.di

import java.io.Closeable

class DebrisModule: Closeable {
    val beans = hashSetOf<DebrisBean<*>>()

    @DebrisDslMarker
    inline fun <reified T: Any> single(qualifier: Qualifier? = null, noinline definition: DebrisScope.() -> T): DebrisModuleDefinition {
        // DebrisBean keeps default identity equality, so registering one type twice keeps both
        // beans.
        beans.add(DebrisBean(T::class.java, definition, qualifier))
        return DebrisModuleDefinition(this)
    }

    override fun close() = beans.forEach { it.close() }
}

@DebrisDslMarker
inline fun module(def: DebrisModule.() -> Unit): DebrisModule {
    val module = DebrisModule()
    def(module)
    return module
}
