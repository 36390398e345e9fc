/*
 * Carries install-referrer details under the same keys as GoogleReferrerDetails, without the
 * server timestamps, Play Instant flag and version.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.rules.HuaweiStoreReferrerDetailsRule

/**
 * All three fields are non-null and have no defaults.
 */
@RuleWith(HuaweiStoreReferrerDetailsRule::class)
data class HuaweiStoreReferrerDetails(
    @SerializedName("installReferrer")
    val referrer: String,
    @SerializedName("referrerClickTimestampSeconds")
    val referrerClickTimestampSeconds: Long,
    @SerializedName("installBeginTimestampSeconds")
    val installBeginTimestampSeconds: Long,
)
