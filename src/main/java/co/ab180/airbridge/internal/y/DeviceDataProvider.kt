/*
 * Declares the device-data contract. Suspend calls gather device info, tracking status, an
 * identifier, app info and the user agent. The plain calls return an instance id, toggle blocklist
 * items or refresh the ad id, without suspending.
 */
package co.ab180.airbridge.internal.y

import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.internal.network.model.AppInfo
import co.ab180.airbridge.internal.network.model.DeviceInfo

internal interface DeviceDataProvider {
    /**
     * Only the first three fetches may return null, so callers must handle missing data there,
     * while app info and user agent are declared non-null.
     */
    suspend fun collectDeviceInfo(
        refresh: Boolean,
        referrerPrefixConversion: Map<String, String>,
        additionalData: Map<String, Any>?
    ): DeviceInfo?
    suspend fun fetchTrackingStatus(refresh: Boolean): TrackingStatus?
    suspend fun fetchDeviceId(): String?
    suspend fun fetchAppInfo(): AppInfo
    suspend fun fetchUserAgent(): String

    fun getInstanceId(): String
    fun blockTrackingItem(item: AirbridgeTrackingBlocklist)
    fun allowTrackingItem(item: AirbridgeTrackingBlocklist)
    fun refreshAdIdInfo()
}
