// Stand-in for the airbridge SDK's JSON helpers (the SDK is not served by any registry).
package co.ab180.airbridge.core.common.parser.json

import org.json.JSONArray
import org.json.JSONObject

class JSONArrayEx : JSONArray()

class JSONObjectEx : JSONObject()

object JSONTo {
    fun toMap(json: JSONObject): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        for (key in json.keys()) {
            fromJson(json.get(key))?.let { map[key] = it }
        }
        return map
    }

    fun toArray(json: JSONArray): List<Any?> = (0 until json.length()).map { fromJson(json.get(it)) }

    fun convertTo(value: Any): Any = when (value) {
        is Map<*, *> -> JSONObjectEx().also { obj ->
            value.forEach { (k, v) -> if (k != null && v != null) obj.put(k.toString(), convertTo(v)) }
        }
        is List<*> -> JSONArrayEx().also { array -> value.forEach { array.put(it?.let(::convertTo)) } }
        else -> value
    }

    private fun fromJson(value: Any?): Any? = when (value) {
        is JSONObject -> toMap(value)
        is JSONArray -> toArray(value)
        JSONObject.NULL -> null
        else -> value
    }
}
