// Stand-in for the airbridge SDK's Google Play install-referrer client (the SDK is not served by any
// registry). The Play store is not on this host: the client answers no referrer.
package co.ab180.airbridge.core.thirdparty.google.installreferrer

import android.content.Context
import android.content.Intent
import co.ab180.airbridge.core.thirdparty.common.ipc.ServiceClient
import co.ab180.airbridge.core.thirdparty.common.ipc.isPackageInstalled

data class ReferrerDetails(
    val installReferrer: String?,
    val referrerClickTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val googlePlayInstantParam: Boolean,
    val installVersion: String?,
)

internal class GoogleInstallReferrerClient(context: Context) : ServiceClient<ReferrerDetails>(context) {
    override fun createIntent() = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setPackage(getPackageName())
    override fun getPackageName() = "com.android.vending"
    override fun getLogTag() = "Google/InstallReferrerClient"
    override fun isInstalled() = context.isPackageInstalled(getPackageName())
    override suspend fun request(): ReferrerDetails? = null
}
