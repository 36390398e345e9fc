/*
 * Maps a GoalData to and from a flat JSON object holding a nullable category string and two
 * attribute maps.
 */
package co.ab180.airbridge.internal.rules

import co.ab180.airbridge.core.common.extension.optMap
import co.ab180.airbridge.core.common.extension.optNullableString
import co.ab180.airbridge.core.common.extension.toJSONObject
import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.internal.network.model.GoalData
import org.json.JSONObject

class GoalDataRule : Rule<GoalData>() {
  override fun fromJson(from: JSONObject): GoalData = GoalData(
    category = from.optNullableString(jsonKey("category")),
    semanticAttributes = from.optMap(jsonKey("semanticAttributes")),
    customAttributes = from.optMap(jsonKey("customAttributes")),
  )

  override fun toJson(instance: GoalData): JSONObject = createJsonObject().apply {
    put(jsonKey("category"), instance.category)
    // A null attribute map is passed as a null value, which org.json's put treats as removing the
    // key, so the field is left out of the output.
    put(jsonKey("semanticAttributes"), instance.semanticAttributes?.toJSONObject())
    put(jsonKey("customAttributes"), instance.customAttributes?.toJSONObject())
  }
}
