// Stand-in for the airbridge SDK's collector interfaces (the SDK is not served by any registry).
package co.ab180.airbridge.internal.y

import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.ReferrerDetails

data class TrackingStatus(val limitAdTracking: Boolean)

internal interface ReferrerAndAdIdProvider {
    suspend fun fetchGoogleReferrerDetails(): ReferrerDetails?
    suspend fun fetchMetaReferrerDetails(): ReferrerDetails?
    suspend fun fetchGalaxyStoreReferrerDetails(): ReferrerDetails?
    suspend fun fetchHuaweiReferrerDetails(): ReferrerDetails?
    suspend fun fetchHuaweiAdvertisingIdInfo(): AdvertisingIdInfo
    suspend fun fetchGoogleAdvertisingIdInfo(): AdvertisingIdInfo
    suspend fun fetchAmazonAdvertisingIdInfo(): AdvertisingIdInfo
}
