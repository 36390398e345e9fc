/*
 * Carries install-referrer data plus an error string, with each property bound by SerializedName
 * to its key.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.rules.MetaInstallReferrerDataRule

/**
 * Every field is nullable but has no default, so each must be passed explicitly.
 */
@RuleWith(MetaInstallReferrerDataRule::class)
data class MetaInstallReferrerData(
    @SerializedName("installReferrer")
    val referrer: String?,
    @SerializedName("actualTimestampSeconds")
    val actualTimestampSeconds: Long?,
    @SerializedName("isCT")
    val isCT: Int?,
    @SerializedName("error")
    val error: String?
)
