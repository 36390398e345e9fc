// Stand-in for the airbridge SDK's tracking-link response (the SDK is not served by any registry).
package co.ab180.airbridge.internal.network.response

data class GeneratedTrackingLinkInfo(val shortUrl: String?, val qrcodeUrl: String?)

data class GeneratedTrackingLinkResult(val data: GeneratedTrackingLinkInfo)
