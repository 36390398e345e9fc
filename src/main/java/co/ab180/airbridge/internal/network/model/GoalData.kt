/*
 * Holds a goal category and two attribute maps, each bound by SerializedName to a key of the same
 * name.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.rules.GoalDataRule

/**
 * All three fields default to null, so GoalData() with no arguments is valid, and the
 * star-projected maps accept any value type.
 */
@RuleWith(GoalDataRule::class)
data class GoalData(
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("semanticAttributes")
    val semanticAttributes: Map<String, *>? = null,
    @SerializedName("customAttributes")
    val customAttributes: Map<String, *>? = null
)
