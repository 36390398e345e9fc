// Stand-in for the airbridge SDK's options and build flags (the SDK is not served by any registry).
package co.ab180.airbridge

class AirbridgeOption(
    val appName: String,
    val appToken: String,
    val facebookAppId: String? = null,
)

object BuildConfig {
    const val RESTRICTED: Boolean = false
}
