/*
 * Nests the three store-specific referrer records inside InstallReferrerData, each as an optional
 * JSON object. Every nested object is delegated to the rule Parser finds for its class. Rules for
 * all three detail types must therefore be registered before decoding a payload that contains
 * them.
 */
package co.ab180.airbridge.internal.rules

import co.ab180.airbridge.core.common.parser.Parser
import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.internal.network.model.GalaxyStoreReferrerDetails
import co.ab180.airbridge.internal.network.model.GoogleReferrerDetails
import co.ab180.airbridge.internal.network.model.HuaweiStoreReferrerDetails
import co.ab180.airbridge.internal.network.model.InstallReferrerData
import org.json.JSONObject

class InstallReferrerDataRule : Rule<InstallReferrerData>() {
    /**
     * A store key that is absent or not a JSON object leaves that field null. A present object
     * with no usable rule throws IllegalAccessException, so one unregistered type fails the whole
     * decode.
     */
    override fun fromJson(from: JSONObject) = InstallReferrerData(
        googleReferrerDetails = from.optJSONObject(jsonKey("googleReferrerDetails"))?.let {
            Parser.findContext(GoogleReferrerDetails::class.java)?.rule?.fromJson(it) as? GoogleReferrerDetails
                ?: throw IllegalAccessException()
        },
        huaweiStoreReferrerDetails = from.optJSONObject(jsonKey("huaweiStoreReferrerDetails"))?.let {
            Parser.findContext(HuaweiStoreReferrerDetails::class.java)?.rule?.fromJson(it) as? HuaweiStoreReferrerDetails
                ?: throw IllegalAccessException()
        },
        galaxyStoreReferrerDetails = from.optJSONObject(jsonKey("galaxyStoreReferrerDetails"))?.let {
            Parser.findContext(GalaxyStoreReferrerDetails::class.java)?.rule?.fromJson(it) as? GalaxyStoreReferrerDetails
                ?: throw IllegalAccessException()
        },
    )

    /**
     * Null details are put as null, which org.json treats as removing the key, so only stores that
     * are present appear in the output.
     */
    override fun toJson(instance: InstallReferrerData) = createJsonObject().apply {
        put(
            jsonKey("googleReferrerDetails"),
            instance.googleReferrerDetails?.let { Parser.toJsonObject(it) })
        put(
            jsonKey("huaweiStoreReferrerDetails"),
            instance.huaweiStoreReferrerDetails?.let { Parser.toJsonObject(it) })
        put(
            jsonKey("galaxyStoreReferrerDetails"),
            instance.galaxyStoreReferrerDetails?.let { Parser.toJsonObject(it) })
    }
}
