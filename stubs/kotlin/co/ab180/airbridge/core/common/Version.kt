// Stand-in for the airbridge SDK's version value (the SDK is not served by any registry).
package co.ab180.airbridge.core.common

data class Version(val major: Int, val minor: Int, val patch: Int)
