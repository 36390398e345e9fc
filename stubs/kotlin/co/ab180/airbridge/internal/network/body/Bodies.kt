// Stand-in for the airbridge SDK's log bodies that its files name (the SDK is not served by any registry).
package co.ab180.airbridge.internal.network.body

data class LogInfo(val level: String, val message: String, val throwable: String?)

data class LogData(val logs: List<LogInfo>)
