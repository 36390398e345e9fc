/*
 * Holds an app set ID together with its scope value, as built by the app set runner.
 */
package co.ab180.airbridge.core.collecting.advertisementid.dto

data class AppSetInfoDto(
    val appSetIDScope: Int,
    val appSetID: String,
) {
    override fun toString(): String {
        return "AppSetInfoDto(appSetIDScope=$appSetIDScope, appSetID=$appSetID)"
    }
}
