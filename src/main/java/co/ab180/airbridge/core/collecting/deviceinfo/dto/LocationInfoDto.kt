/*
 * Holds one device location reading; each field defaults to zero when omitted.
 */
package co.ab180.airbridge.core.collecting.deviceinfo.dto

internal data class LocationInfoDto(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val altitude: Double = 0.0,
    val speed: Float = 0f
)
