// Stand-in for the airbridge SDK's public types (the SDK is not served by any registry).
package co.ab180.airbridge.common

fun interface OnSuccess<T> {
    fun invoke(result: T)
}

// The app's Java listeners implement invoke(Object), so the failure is passed as Any.
fun interface OnFailure {
    fun invoke(throwable: Any)
}

data class Event(
    val category: String,
    val semanticAttributes: Map<String, Any>?,
    val customAttributes: Map<String, Any>?,
)

data class AdvertisingIdInfo(val id: String, val limitAdTrackingEnabled: Boolean)

data class ReferrerDetails(
    val referrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
)

data class AirbridgeTrackingLink(val shortURL: android.net.Uri, val qrcodeURL: android.net.Uri)

enum class AirbridgeTrackingBlocklist(val value: String) {
    ADID("adid"),
}
