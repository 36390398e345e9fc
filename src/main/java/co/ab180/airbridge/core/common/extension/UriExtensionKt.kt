/*
 * Decodes the URL-encoded value of one query parameter and splits it into a map, and any exception
 * yields an empty map.
 */
package co.ab180.airbridge.core.common.extension

import android.net.Uri
import java.net.URLDecoder

fun Uri.splitQueryParameterValue(key: String): Map<String, String> {
    return runCatching {
        URLDecoder.decode(getQueryParameter(key), "UTF-8").splitQueryParameter()
    }.getOrElse { emptyMap() }
}
