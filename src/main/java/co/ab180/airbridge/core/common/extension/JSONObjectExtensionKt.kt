/*
 * Typed readers for JSONObject fields, where a missing key or a value of the wrong type gives
 * null, or a default in the non-nullable variants. Objects go through Parser.parse, and arrays and
 * maps go through JSONTo. All numeric reads share one Number cast, so an integer field can also be
 * read as a Long, Float or Double.
 */
package co.ab180.airbridge.core.common.extension

import co.ab180.airbridge.core.common.parser.Parser
import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONObject

fun JSONObject.opt(name: String, returnNullIfNull: Boolean): Any? {
    return if (returnNullIfNull && this.isNull(name)) {
        null
    } else {
        this.opt(name)
    }
}

/**
 * The safe cast lets any Number subtype through, but a numeric string such as "5" is not a Number
 * and gives null.
 */
private fun JSONObject.optNumber(name: String): Number? {
    return opt(name) as? Number
}

inline fun <reified T> JSONObject.optObject(name: String): T? {
    optJSONObject(name)?.let { return Parser.parse(it) }
    return null
}

inline fun <reified T> JSONObject.getObject(name: String): T {
    return optJSONObject(name)?.let {
        Parser.parse<T>(it)
    } ?: Parser.parse<T>(null as JSONObject?)
}

inline fun <reified T> JSONObject.optArray(name: String): List<T>? {
    // An empty array becomes null, so callers get null rather than an empty list, and elements not
    // of type T are filtered out.
    optJSONArray(name)?.let { if (it.length() <= 0) null else it }?.let { JSONTo.toArray(it) }?.filterIsInstance<T>()?.let {
        return it
    }
    return null
}

inline fun <reified T> JSONObject.getArray(name: String): List<T> {
    optJSONArray(name)?.let { if (it.length() <= 0) null else it }?.let { JSONTo.toArray(it) }?.filterIsInstance<T>()?.let {
        return it
    }
    return emptyList()
}

fun JSONObject.optMap(name: String): Map<String, Any>? {
    optJSONObject(name)?.let { return JSONTo.toMap(it) }
    return null
}

fun JSONObject.optNullableBoolean(name: String): Boolean? {
    return opt(name) as? Boolean
}

fun JSONObject.optNullableString(name: String): String? {
    return opt(name) as? String
}

fun JSONObject.optNullableInt(name: String): Int? {
    return optNumber(name)?.toInt()
}

fun JSONObject.optNullableLong(name: String): Long? {
    return optNumber(name)?.toLong()
}

fun JSONObject.optNullableFloat(name: String): Float? {
    return optNumber(name)?.toFloat()
}

fun JSONObject.optFloat(name: String): Float {
    return optNumber(name)?.toFloat() ?: 0.0f
}

fun JSONObject.optNullableDouble(name: String): Double? {
    return optNumber(name)?.toDouble()
}
