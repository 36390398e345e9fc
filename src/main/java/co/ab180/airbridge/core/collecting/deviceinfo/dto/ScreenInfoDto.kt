/*
 * Carries screen width, height, density and orientation as required integer values.
 */
package co.ab180.airbridge.core.collecting.deviceinfo.dto

internal data class ScreenInfoDto(
    val width: Int,
    val height: Int,
    val density: Int,
    val orientation: Int
)
