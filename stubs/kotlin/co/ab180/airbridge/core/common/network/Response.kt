// Stand-in for the airbridge SDK's network response (the SDK is not served by any registry).
package co.ab180.airbridge.core.common.network

import org.json.JSONObject

class Response(val code: Int, val responseBody: JSONObject?)
