// Stand-in for the airbridge SDK's Google advertising-id client (the SDK is not served by any
// registry). Google Play services are not on this host: the client answers no id.
package co.ab180.airbridge.core.thirdparty.google.identifier

import android.content.Context
import android.content.Intent
import co.ab180.airbridge.core.thirdparty.common.ipc.ServiceClient
import co.ab180.airbridge.core.thirdparty.common.ipc.isPackageInstalled

data class AdvertisingInfo(val id: String?, val limitAdTrackingEnabled: Boolean)

internal class GoogleAdvertisingIdClient(context: Context) : ServiceClient<AdvertisingInfo>(context) {
    override fun createIntent() = Intent("com.google.android.gms.ads.identifier.service.START").setPackage(getPackageName())
    override fun getPackageName() = "com.google.android.gms"
    override fun getLogTag() = "Google/AdvertisingIdClient"
    override fun isInstalled() = context.isPackageInstalled(getPackageName())
    override suspend fun request(): AdvertisingInfo? = null
}
