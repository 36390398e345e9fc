/*
 * Reads Google Play install-referrer data on the IO dispatcher and converts it to a
 * GoogleReferrerInfoDto. A ServiceClientRunner built around GoogleInstallReferrerClient supplies
 * the ReferrerDetails for each request(), and close() hands cleanup to that runner. Exceptions and
 * missing data both come back as null, so callers handle every failure the same way.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.common.ServiceClientRunner
import co.ab180.airbridge.core.collecting.installreferrer.dto.GoogleReferrerInfoDto
import co.ab180.airbridge.core.thirdparty.google.installreferrer.GoogleInstallReferrerClient
import co.ab180.airbridge.core.thirdparty.google.installreferrer.ReferrerDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GoogleInstallReferrerRunnerImpl(context: Context) : GoogleInstallReferrerRunner {

    private val clientRunner: ServiceClientRunner<ReferrerDetails> =
        ServiceClientRunner { GoogleInstallReferrerClient(context) }

    override suspend fun request(): GoogleReferrerInfoDto? = withContext(Dispatchers.IO) {
        try {
            val referrerDetails = clientRunner.request() ?: return@withContext null

            // installReferrer is the only required field: if it is null, the whole result is null.
            // The client and server timestamps, the instant parameter and the install version pass
            // through unchanged, nulls included.
            GoogleReferrerInfoDto(
                installReferrer = referrerDetails.installReferrer ?: return@withContext null,
                referrerClickTimestampSeconds = referrerDetails.referrerClickTimestampSeconds,
                referrerClickTimestampServerSeconds = referrerDetails.referrerClickTimestampServerSeconds,
                installBeginTimestampSeconds = referrerDetails.installBeginTimestampSeconds,
                installBeginTimestampServerSeconds = referrerDetails.installBeginTimestampServerSeconds,
                googlePlayInstantParam = referrerDetails.googlePlayInstantParam,
                installVersion = referrerDetails.installVersion
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun close() {
        clientRunner.close()
    }
}
