// Stand-in for the airbridge SDK's parser rule base (the SDK is not served by any registry).
package co.ab180.airbridge.core.common.parser.define

import co.ab180.airbridge.core.common.parser.json.JSONObjectEx
import org.json.JSONObject

abstract class Rule<T> {
    abstract fun fromJson(from: JSONObject): T
    abstract fun toJson(instance: T): JSONObject
    protected fun jsonKey(name: String): String = name
    protected fun createJsonObject(): JSONObject = JSONObjectEx()
}
