// Stand-in for the airbridge SDK's log keys and address types (the SDK is not served by any registry).
package co.ab180.airbridge.internal.util

object LogTags {
    fun tagOf(owner: Any): String = owner.javaClass.name + "@" + System.identityHashCode(owner)
}

internal enum class AddressType { IPV4, IPV6 }
