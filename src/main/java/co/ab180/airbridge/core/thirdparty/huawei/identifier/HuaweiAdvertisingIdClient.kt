/*
 * Fetches the advertising ID and limit-ad-tracking flag from the com.huawei.hwid package by
 * binding to its open-device service. The overrides give the ServiceClient base its intent,
 * package name and log tag. request suspends until the binder is read through
 * AdvertisingIdService, binding fails, or ten seconds pass, and yields null in the last two cases.
 */
package co.ab180.airbridge.core.thirdparty.huawei.identifier

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import co.ab180.airbridge.BuildConfig
import co.ab180.airbridge.core.common.coroutine.resume
import co.ab180.airbridge.core.thirdparty.common.ipc.ServiceClient
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class HuaweiAdvertisingIdClient internal constructor(context: Context) : ServiceClient<AdvertisingInfo>(context) {
    companion object {
        private const val timeoutMillis: Long = 10000
        private const val huaweiPackageName: String = "com.huawei.hwid"
        private const val serviceAction = "com.uodis.opendevice.OPENIDS_SERVICE"
    }

    override fun createIntent(): Intent = Intent(serviceAction).setPackage(huaweiPackageName)

    override fun getPackageName(): String = huaweiPackageName

    override fun getLogTag(): String = "Huawei/AdvertisingIdClient"

    /**
     * Counts the package as installed when getPackageInfo finds it, and maps NameNotFoundException
     * to false.
     */
    override fun isInstalled(): Boolean {
        val packageManager = context.packageManager

        return try {
            packageManager.getPackageInfo(huaweiPackageName, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override suspend fun request(): AdvertisingInfo? {
        // Stays null if the timeout cancels the wait before either resume runs.
        var advertisingInfo: AdvertisingInfo? = null
        withTimeoutOrNull(timeoutMillis) {
            advertisingInfo = suspendCancellableCoroutine<AdvertisingInfo?> {
                // Resolves with null when the service cannot be bound
                if (BuildConfig.RESTRICTED || connect { binder: IBinder ->
                        val info = AdvertisingIdService(binder)
                        // Reads the ID and flag through the binder once connect delivers it, then
                        // resumes the suspended request.
                        it.resume(AdvertisingInfo(info.getId(), info.isLimitAdTrackingEnabled))
                    }.not()
                ) {
                    // Restricted builds skip binding entirely; otherwise this runs only when
                    // connect returns false.
                    it.resume(null)
                }
            }
        }
        return advertisingInfo
    }
}
