// Stand-in for the airbridge SDK's Huawei install-referrer client (the SDK is not served by any
// registry). The Huawei store is not on this host: the client answers no referrer.
package co.ab180.airbridge.core.thirdparty.huawei.installreferrer

import android.content.Context
import android.content.Intent
import co.ab180.airbridge.core.thirdparty.common.ipc.ServiceClient
import co.ab180.airbridge.core.thirdparty.common.ipc.isPackageInstalled

data class ReferrerDetails(
    val installReferrer: String?,
    val referrerClickTimestampMillis: Long?,
    val installBeginTimestampMillis: Long?,
)

internal class HuaweiInstallReferrerClient(context: Context) : ServiceClient<ReferrerDetails>(context) {
    override fun createIntent() = Intent("com.huawei.appmarket.referrer.BIND").setPackage(getPackageName())
    override fun getPackageName() = "com.huawei.appmarket"
    override fun getLogTag() = "Huawei/InstallReferrerClient"
    override fun isInstalled() = context.isPackageInstalled(getPackageName())
    override suspend fun request(): ReferrerDetails? = null
}
