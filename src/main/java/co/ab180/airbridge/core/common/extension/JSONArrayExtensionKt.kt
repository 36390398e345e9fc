/*
 * Reads JSON arrays, either parsing object elements into T or mapping JSON null entries to Kotlin
 * null.
 */
package co.ab180.airbridge.core.common.extension

import co.ab180.airbridge.core.common.parser.Parser
import org.json.JSONArray
import org.json.JSONObject

inline fun <reified T> JSONArray.getArray(): List<T> {
    val list = mutableListOf<T>()

    for (i in 0 until length()) {
        // Elements that are not JSONObject give null and are dropped, so [1, {...}] yields one
        // item.
        when (val value = this.get(i)) {
            is JSONObject -> Parser.parse<T>(value)
            else -> null
        }?.let {
            list.add(it)
        }
    }

    return list
}

fun JSONArray.opt(index: Int, returnNullIfNull: Boolean): Any? {
    return if (returnNullIfNull && this.isNull(index)) {
        null
    } else {
        opt(index)
    }
}
