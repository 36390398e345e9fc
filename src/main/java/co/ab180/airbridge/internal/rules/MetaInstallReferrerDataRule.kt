/*
 * Converts MetaInstallReferrerData to and from JSON, reading all four fields as nullable values
 * instead of filling defaults as the other referrer rules do.
 */
package co.ab180.airbridge.internal.rules

import co.ab180.airbridge.core.common.extension.optNullableInt
import co.ab180.airbridge.core.common.extension.optNullableLong
import co.ab180.airbridge.core.common.extension.optNullableString
import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.internal.network.model.MetaInstallReferrerData
import org.json.JSONObject

internal class MetaInstallReferrerDataRule : Rule<MetaInstallReferrerData>() {
    override fun toJson(instance: MetaInstallReferrerData) = createJsonObject().apply {
        put(jsonKey("referrer"), instance.referrer)
        put(jsonKey("actualTimestampSeconds"), instance.actualTimestampSeconds)
        put(jsonKey("isCT"), instance.isCT)
        put(jsonKey("error"), instance.error)
    }

    /**
     * Each key is read with a nullable extension, so an absent key decodes as null. In toJson, a
     * null field is removed by org.json's put and left out of the output.
     */
    override fun fromJson(from: JSONObject) = MetaInstallReferrerData(
        referrer = from.optNullableString(jsonKey("referrer")),
        actualTimestampSeconds = from.optNullableLong(jsonKey("actualTimestampSeconds")),
        isCT = from.optNullableInt(jsonKey("isCT")),
        error = from.optNullableString(jsonKey("error"))
    )
}
