/*
 * Converts a LogInfo entry to and from JSON with a level, a message and an optional throwable
 * string.
 */
package co.ab180.airbridge.internal.rules

import co.ab180.airbridge.core.common.extension.optNullableString
import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.internal.network.body.LogInfo
import org.json.JSONObject

class LogInfoRule : Rule<LogInfo>() {

    override fun toJson(instance: LogInfo) = createJsonObject().apply {
        put(jsonKey("level"), instance.level)
        put(jsonKey("message"), instance.message)
        put(jsonKey("throwable"), instance.throwable)
    }

    /**
     * level and message read as empty strings when absent, while throwable goes through
     * optNullableString.
     */
    override fun fromJson(from: JSONObject) = LogInfo(
        level = from.optString(jsonKey("level")),
        message = from.optString(jsonKey("message")),
        throwable = from.optNullableString(jsonKey("throwable")),
    )
}
