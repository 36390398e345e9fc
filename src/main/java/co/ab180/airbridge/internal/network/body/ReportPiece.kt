/*
 * Pairs a log level string with its LogData payload, stored under the serialized keys logLevel and
 * data.
 */
package co.ab180.airbridge.internal.network.body

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.parser.rules.DeleteTask2

@RuleWith(DeleteTask2::class)
data class ReportPiece(
    @SerializedName("logLevel") val logLevel: String,
    @SerializedName("data") val data: LogData
)
