/*
 * Static lookups against DebrisGlobalContext. inject returns a Lazy that runs the lookup only when
 * its value is first read.
 */
package co.ab180.airbridge.core.common.di

object DebrisComponent {
    @DebrisDslMarker
    @JvmStatic
    fun <T: Any> get(clazz: Class<T>, qualifier: Qualifier? = null): T =
        DebrisGlobalContext.get().get(clazz, qualifier)

    @DebrisDslMarker
    @JvmStatic
    fun <T: Any> inject(clazz: Class<T>, qualifier: Qualifier? = null) = lazy {
        DebrisGlobalContext.get().get(clazz, qualifier)
    }
}
