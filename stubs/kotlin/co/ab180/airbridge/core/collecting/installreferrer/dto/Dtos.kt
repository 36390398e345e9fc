// Stand-in for the airbridge SDK's install-referrer values (the SDK is not served by any registry).
package co.ab180.airbridge.core.collecting.installreferrer.dto

data class GoogleReferrerInfoDto(
    val installReferrer: String,
    val referrerClickTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val googlePlayInstantParam: Boolean,
    val installVersion: String?,
)

data class GalaxyStoreReferrerInfoDto(
    val installReferrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
)

data class HuaweiReferrerInfoDto(
    val installReferrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
)

data class MetaReferrerInfoDto(
    val referrer: String?,
    val actualTimestampSeconds: Long?,
    val error: String?,
)
