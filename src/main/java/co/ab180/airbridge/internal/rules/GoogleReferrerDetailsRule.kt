/*
 * Serializes GoogleReferrerDetails field by field, writing and reading each property under the
 * same key.
 */
package co.ab180.airbridge.internal.rules

import co.ab180.airbridge.core.common.extension.optNullableString
import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.internal.network.model.GoogleReferrerDetails
import org.json.JSONObject

class GoogleReferrerDetailsRule : Rule<GoogleReferrerDetails>() {
  /**
   * Missing keys fall back to org.json defaults instead of failing: referrer becomes an empty
   * string, each timestamp 0 and googlePlayInstant false. Only installVersion goes through a
   * nullable read.
   */
  override fun fromJson(from: JSONObject): GoogleReferrerDetails = GoogleReferrerDetails(
      referrer = from.optString(jsonKey("referrer")),
      referrerClickTimestampSeconds = from.optLong(jsonKey("referrerClickTimestampSeconds")),
      referrerClickTimestampServerSeconds = from.optLong(jsonKey("referrerClickTimestampServerSeconds")),
      installBeginTimestampSeconds = from.optLong(jsonKey("installBeginTimestampSeconds")),
      installBeginTimestampServerSeconds = from.optLong(jsonKey("installBeginTimestampServerSeconds")),
      googlePlayInstant = from.optBoolean(jsonKey("googlePlayInstant")),
      installVersion = from.optNullableString(jsonKey("installVersion")),
  )

  override fun toJson(instance: GoogleReferrerDetails): JSONObject = createJsonObject().apply {
    put(jsonKey("referrer"), instance.referrer)
    put(jsonKey("referrerClickTimestampSeconds"), instance.referrerClickTimestampSeconds)
    put(jsonKey("referrerClickTimestampServerSeconds"), instance.referrerClickTimestampServerSeconds)
    put(jsonKey("installBeginTimestampSeconds"), instance.installBeginTimestampSeconds)
    put(jsonKey("installBeginTimestampServerSeconds"), instance.installBeginTimestampServerSeconds)
    put(jsonKey("googlePlayInstant"), instance.googlePlayInstant)
    // A null installVersion removes the key under org.json's put rules, so the output simply omits
    // it.
    put(jsonKey("installVersion"), instance.installVersion)
  }
}
