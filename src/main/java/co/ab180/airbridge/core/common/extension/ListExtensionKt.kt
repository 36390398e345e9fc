/*
 * Builds a JSON array from a list, converting each non-null element with JSONTo.convertTo and
 * skipping null elements.
 */
package co.ab180.airbridge.core.common.extension

import co.ab180.airbridge.core.common.parser.json.JSONArrayEx
import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONArray

fun List<*>.toJSONArray(): JSONArray {
    val jsonArray = JSONArrayEx()
    for (element in this) {
        element?.let { jsonArray.put(JSONTo.convertTo(it)) }
    }
    return jsonArray
}
