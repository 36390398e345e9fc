/*
 * Carries install-referrer details, with SerializedName binding each property to its serialized
 * key.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.rules.GoogleReferrerDetailsRule

/**
 * The property referrer is read and written under the key installReferrer, not its own name; every
 * field but installVersion is non-null and has no default, so each must be supplied.
 */
@RuleWith(GoogleReferrerDetailsRule::class)
data class GoogleReferrerDetails(
    @SerializedName("installReferrer")
    val referrer: String,
    @SerializedName("referrerClickTimestampSeconds")
    val referrerClickTimestampSeconds: Long,
    @SerializedName("referrerClickTimestampServerSeconds")
    val referrerClickTimestampServerSeconds: Long,
    @SerializedName("installBeginTimestampSeconds")
    val installBeginTimestampSeconds: Long,
    @SerializedName("installBeginTimestampServerSeconds")
    val installBeginTimestampServerSeconds: Long,
    @SerializedName("googlePlayInstant")
    val googlePlayInstant: Boolean,
    @SerializedName("installVersion")
    val installVersion: String?
)
