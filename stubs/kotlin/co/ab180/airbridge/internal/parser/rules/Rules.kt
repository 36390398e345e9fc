// Stand-in for the airbridge SDK's parser rules that its files name (the SDK is not served by any registry).
package co.ab180.airbridge.internal.parser.rules

import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.internal.network.body.LogData
import co.ab180.airbridge.internal.network.body.ReportPiece
import co.ab180.airbridge.internal.network.model.AppInfo
import org.json.JSONObject

class AppInfoRule : Rule<AppInfo>() {
    override fun fromJson(from: JSONObject) = AppInfo(
        version = from.optString(jsonKey("version")),
        versionCode = from.optString(jsonKey("versionCode")),
        packageName = from.optString(jsonKey("packageName")),
    )

    override fun toJson(instance: AppInfo) = createJsonObject().apply {
        put(jsonKey("version"), instance.version)
        put(jsonKey("versionCode"), instance.versionCode)
        put(jsonKey("packageName"), instance.packageName)
    }
}

class DeleteTask2 : Rule<ReportPiece>() {
    override fun fromJson(from: JSONObject) =
        ReportPiece(from.optString(jsonKey("logLevel")), LogData(emptyList()))

    override fun toJson(instance: ReportPiece) = createJsonObject().apply {
        put(jsonKey("logLevel"), instance.logLevel)
    }
}
