// Stand-in for the airbridge SDK's log tag helper (the SDK is not served by any registry).
package co.ab180.airbridge.internal.logging

object TagFactory {
    fun tagFor(clazz: Class<*>): String = "Airbridge/" + clazz.simpleName
}
