/*
 * Builder that owns a fresh Debris. Every modules overload ends in the list form, which replaces
 * the module set and returns this for chaining.
 */
package co.ab180.airbridge.core.common.di

class DebrisApplication private constructor() {
    companion object {
        @JvmStatic
        fun init() = DebrisApplication()
    }

    val debris = Debris()

    @DebrisDslMarker
    fun modules(vararg modules: DebrisModule): DebrisApplication = modules(modules.toList())

    @DebrisDslMarker
    fun modules(modules: List<DebrisModule>): DebrisApplication {
        debris.modules(modules)
        return this
    }

    @DebrisDslMarker
    fun modules(module: DebrisModule): DebrisApplication {
        return modules(listOf(module))
    }
}
