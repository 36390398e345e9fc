/*
 * Parses a network response's body into T through Parser.parse.
 */
package co.ab180.airbridge.core.common.extension

import co.ab180.airbridge.core.common.network.Response
import co.ab180.airbridge.core.common.parser.Parser

inline fun <reified T> Response.transform(): T {
    return Parser.parse(this.responseBody)
}
