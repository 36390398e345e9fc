/*
 * Pairs an advertising ID with whether ad tracking is limited.
 */
package co.ab180.airbridge.core.thirdparty.huawei.identifier

internal data class AdvertisingInfo(val id: String, val limitAdTrackingEnabled: Boolean)
