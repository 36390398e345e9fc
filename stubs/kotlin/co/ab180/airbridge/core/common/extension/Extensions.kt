// Stand-in for the airbridge SDK's map extension that its files call (the SDK is not served by any registry).
package co.ab180.airbridge.core.common.extension

import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONObject

fun Map<*, *>.toJSONObject(): JSONObject = JSONTo.convertTo(this) as JSONObject
