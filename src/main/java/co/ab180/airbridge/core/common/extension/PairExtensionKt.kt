/*
 * Turns a pair into {"first": ..., "second": ...}, and the object stays empty unless first is a
 * String and second is non-null.
 */
package co.ab180.airbridge.core.common.extension

import co.ab180.airbridge.core.common.parser.json.JSONObjectEx
import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONObject

fun Pair<*, *>.toJSONObject(): JSONObject {
    val pair = JSONObjectEx()
    if (first is String || first is String) {
        second?.let {
            pair.put("first", first as String)
            pair.put("second", JSONTo.convertTo(second!!))
        }
    }
    return pair
}
