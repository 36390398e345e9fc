/*
 * Pairs an InetAddress with its AddressType as an immutable value that has data-class equality.
 */
package co.ab180.airbridge.internal.util

import java.net.InetAddress

internal data class TypedInetAddress(
    val address: InetAddress,
    val type: AddressType,
)
