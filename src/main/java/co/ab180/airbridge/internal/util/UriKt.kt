/*
 * Extension functions on Uri that rebuild the query without a given key or with it replaced, check
 * for HTTP URLs, and read parameter names without throwing.
 */
package co.ab180.airbridge.internal.util

import android.net.Uri

internal fun Uri.removeQueryParameter(key: String): Uri {
    val builder = buildUpon().clearQuery()

    for (paramKey in queryParameterNames) {
        if (paramKey != key) {
            // Only the first value of a repeated key survives, because getQueryParameter returns a
            // single value.
            builder.appendQueryParameter(paramKey, getQueryParameter(paramKey))
        }
    }

    return builder.build()
}

internal fun Uri.replaceQueryParameter(key: String, value: String?): Uri {
    val builder = buildUpon().clearQuery()

    for (paramKey in queryParameterNames) {
        if (paramKey != key) {
            builder.appendQueryParameter(paramKey, getQueryParameter(paramKey))
        }
    }

    // The replaced key moves to the end, e.g. a=1&b=2 with key a becomes b=2&a=value.
    builder.appendQueryParameter(key, value)
    return builder.build()
}

/**
 * Checks if the URI is valid HTTP URL. Only `http` and `https` schemes are considered valid.
 */
internal fun Uri.isHttpUrl(): Boolean {
    if (this.scheme.isNullOrEmpty() || this.host.isNullOrEmpty()) {
        return false
    }

    if (this.scheme?.lowercase() == "http" || this.scheme?.lowercase() == "https") {
        return true
    }

    return false
}

internal fun Uri.safeQueryParameterNames(): Set<String> {
    // queryParameterNames throws for opaque URIs such as mailto:x, so any failure yields an empty
    // set.
    return runCatching { queryParameterNames ?: emptySet() }.getOrDefault(emptySet())
}
