/*
 * Converts a GeneratedTrackingLinkResult to and from JSON, with its data field stored as a nested
 * object under the "data" key. Both directions hand the nested GeneratedTrackingLinkInfo to the
 * rule that Parser resolves for that class. That rule must therefore be registered before either
 * method runs.
 */
package co.ab180.airbridge.internal.rules

import co.ab180.airbridge.core.common.parser.Parser
import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.core.common.parser.json.JSONTo
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkInfo
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkResult
import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.KClass

class GeneratedTrackingLinkResultRule : Rule<GeneratedTrackingLinkResult>() {
    override fun toJson(instance: GeneratedTrackingLinkResult): JSONObject {
        val obj = createJsonObject()
        obj.put(jsonKey("data"), Parser.toJsonObject(instance.data))
        return obj
    }

    override fun fromJson(from: JSONObject): GeneratedTrackingLinkResult {
        val data = from.optJSONObject(jsonKey("data"))?.let {
            // If no rule is found, or the result is not a GeneratedTrackingLinkInfo, this throws
            // IllegalAccessException instead of yielding null.
            Parser.findContext(GeneratedTrackingLinkInfo::class.java)?.rule?.fromJson(it) as? GeneratedTrackingLinkInfo
                ?: throw IllegalAccessException()
        }
            ?: run {
                // No "data" object: fall back to parsing an empty JSON value
                val infoClass: KClass<*> = GeneratedTrackingLinkInfo::class
                // infoClass is always GeneratedTrackingLinkInfo::class, so the else branch is
                // taken and the same registered rule parses an empty object; data therefore ends
                // up non-null or the call throws.
                when (infoClass) {
                    Map::class -> JSONTo.toMap(JSONObject("{}")) as GeneratedTrackingLinkInfo
                    List::class -> JSONTo.toArray(JSONArray("{}")) as? GeneratedTrackingLinkInfo
                        ?: throw IllegalAccessException()
                    else -> Parser.findContext(GeneratedTrackingLinkInfo::class.java)?.rule
                        ?.fromJson(JSONObject("{}")) as? GeneratedTrackingLinkInfo
                        ?: throw IllegalAccessException()
                }
            }
        return GeneratedTrackingLinkResult(data)
    }
}
