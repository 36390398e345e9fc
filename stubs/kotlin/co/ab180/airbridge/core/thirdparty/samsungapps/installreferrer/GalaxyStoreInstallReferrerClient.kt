// Stand-in for the airbridge SDK's Galaxy Store install-referrer client (the SDK is not served by any
// registry). The Galaxy Store is not on this host: the client answers no referrer.
package co.ab180.airbridge.core.thirdparty.samsungapps.installreferrer

import android.content.Context
import android.content.Intent
import co.ab180.airbridge.core.thirdparty.common.ipc.ServiceClient
import co.ab180.airbridge.core.thirdparty.common.ipc.isPackageInstalled

data class ReferrerDetails(
    val installReferrer: String?,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
)

internal class GalaxyStoreInstallReferrerClient(context: Context) : ServiceClient<ReferrerDetails>(context) {
    override fun createIntent() = Intent("com.sec.android.app.samsungapps.referrer.BIND").setPackage(getPackageName())
    override fun getPackageName() = "com.sec.android.app.samsungapps"
    override fun getLogTag() = "GalaxyStore/InstallReferrerClient"
    override fun isInstalled() = context.isPackageInstalled(getPackageName())
    override suspend fun request(): ReferrerDetails? = null
}
