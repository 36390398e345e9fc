/*
 * String helpers for version parsing, UUID checks, Uri conversion and query-string splitting.
 */
package co.ab180.airbridge.core.common.extension

import android.net.Uri
import co.ab180.airbridge.core.common.Version

/**
 * "1.2.3-beta" gives Version(1, 2, 3). Text from the first hyphen on is dropped, fewer than three
 * integer dot parts give null, and extra parts are ignored.
 */
fun String.getVersion(): Version? {
    val sticker = indexOf("-", 0)
    val source =
        if (sticker != -1) substring(0, if (sticker < 0) 0 else if (sticker > length) length else sticker) else this
    val splitVersion = source.split(".")
    return Version(
        splitVersion.getOrNull(0)?.toIntOrNull() ?: return null,
        splitVersion.getOrNull(1)?.toIntOrNull() ?: return null,
        splitVersion.getOrNull(2)?.toIntOrNull() ?: return null,
    )
}

fun String.isUUID(): Boolean {
    return "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}".toRegex()
        .matches(this)
}

fun String.toUri(): Uri = Uri.parse(this)

fun String.splitQueryParameter(): Map<String, String> {
    // With limit 2, later "=" signs stay in the value, so "a=b=c" maps a to "b=c". For duplicate
    // keys, the last pair wins.
    return split("&")
        .map { it.split("=", limit = 2) }
        // keep only "key=value" pairs with a non-blank key
        .filter { it.size == 2 && it[0].isNotBlank() }
        .associate { it[0] to it[1] }
}
