/*
 * Holds version, versionCode and packageName as strings, each serialized under the key of the same
 * name, so versionCode is carried as text, not a number.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.parser.rules.AppInfoRule

@RuleWith(AppInfoRule::class)
data class AppInfo(
    @SerializedName("version") val version: String,
    @SerializedName("versionCode") val versionCode: String,
    @SerializedName("packageName") val packageName: String
)
