/*
 * Obtains Huawei install-referrer data and returns it as a HuaweiReferrerInfoDto, trying a service
 * client first and a content-provider query second. Both paths run on the IO dispatcher and turn
 * any exception into null, which is what lets request() fall through to the second source. close()
 * releases only the ServiceClientRunner, because the content-resolver path opens and closes its
 * own cursor.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.common.ServiceClientRunner
import co.ab180.airbridge.core.collecting.installreferrer.dto.HuaweiReferrerInfoDto
import co.ab180.airbridge.core.common.extension.toUri
import co.ab180.airbridge.core.thirdparty.huawei.installreferrer.HuaweiInstallReferrerClient
import co.ab180.airbridge.core.thirdparty.huawei.installreferrer.ReferrerDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HuaweiInstallReferrerRunnerImpl(
    context: Context
) : HuaweiInstallReferrerRunner {

    private val clientRunner: ServiceClientRunner<ReferrerDetails> =
        ServiceClientRunner { HuaweiInstallReferrerClient(context) }
    /**
     * Supplies both the package name and the content resolver for the fallback query.
     */
    private val applicationContext = context.applicationContext

    private suspend fun getHuaweiInstallReferrerByAIDL(): HuaweiReferrerInfoDto? = withContext(Dispatchers.IO) {
        try {
            val referrerDetails = clientRunner.request() ?: return@withContext null

            HuaweiReferrerInfoDto(
                installReferrer = referrerDetails.installReferrer ?: return@withContext null,
                referrerClickTimestampSeconds = referrerDetails.referrerClickTimestampMillis?.div(1000) ?: 0,
                installBeginTimestampSeconds = referrerDetails.installBeginTimestampMillis?.div(1000) ?: 0
            )
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun getHuaweiInstallReferrerByContentResolver(): HuaweiReferrerInfoDto? = withContext(Dispatchers.IO) {
        try {
            val uri = "content://com.huawei.appmarket.commondata/item/5".toUri()
            // The package name is the only selection argument, and the selection string is null,
            // so the provider decides how to match it.
            val selectionArgs = Array(1) { applicationContext.packageName }

            val cursor = applicationContext.contentResolver.query(uri, null, null, selectionArgs, null)
                ?: return@withContext null

            // use closes the cursor on every path. If moveToFirst finds no row, getString throws
            // and the catch returns null. Columns 1 and 2 are parsed straight to seconds, and a
            // non-numeric value also throws.
            cursor.use {
                cursor.moveToFirst()

                HuaweiReferrerInfoDto(
                    installReferrer = cursor.getString(0),
                    referrerClickTimestampSeconds = cursor.getString(1)?.toLong() ?: 0,
                    installBeginTimestampSeconds = cursor.getString(2)?.toLong() ?: 0
                )
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun close() {
        clientRunner.close()
    }

    override suspend fun request(): HuaweiReferrerInfoDto? = withContext(Dispatchers.IO) {
        // The content-resolver query runs only when the service path yields null.
        getHuaweiInstallReferrerByAIDL() ?: getHuaweiInstallReferrerByContentResolver()
    }
}
