/*
 * Converts HuaweiStoreReferrerDetails to and from JSON with three keys: the referrer string and
 * two timestamps in seconds.
 */
package co.ab180.airbridge.internal.rules

import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.internal.network.model.HuaweiStoreReferrerDetails
import org.json.JSONObject

class HuaweiStoreReferrerDetailsRule : Rule<HuaweiStoreReferrerDetails>() {
    /**
     * Missing keys do not throw; referrer reads as an empty string and both timestamps as 0, so an
     * empty object gives ("", 0, 0).
     */
    override fun fromJson(from: JSONObject) = HuaweiStoreReferrerDetails(
        referrer = from.optString(jsonKey("referrer")),
        referrerClickTimestampSeconds = from.optLong(jsonKey("referrerClickTimestampSeconds")),
        installBeginTimestampSeconds = from.optLong(jsonKey("installBeginTimestampSeconds")),
    )

    override fun toJson(instance: HuaweiStoreReferrerDetails) = createJsonObject().apply {
        put(jsonKey("referrer"), instance.referrer)
        put(jsonKey("referrerClickTimestampSeconds"), instance.referrerClickTimestampSeconds)
        put(jsonKey("installBeginTimestampSeconds"), instance.installBeginTimestampSeconds)
    }
}
