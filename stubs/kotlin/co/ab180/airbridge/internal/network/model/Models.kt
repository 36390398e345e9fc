// Stand-in for the airbridge SDK's network models that its files name (the SDK is not served by any registry).
package co.ab180.airbridge.internal.network.model

enum class RequestTarget { USER, DEVICE }

data class DeviceInfo(val values: Map<String, Any?>)

data class GalaxyStoreReferrerDetails(
    val referrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
)

data class InstallReferrerData(
    val googleReferrerDetails: GoogleReferrerDetails?,
    val huaweiStoreReferrerDetails: HuaweiStoreReferrerDetails?,
    val galaxyStoreReferrerDetails: GalaxyStoreReferrerDetails?,
)

data class LocationInfo(val latitude: Double, val longitude: Double, val altitude: Double, val speed: Float)
