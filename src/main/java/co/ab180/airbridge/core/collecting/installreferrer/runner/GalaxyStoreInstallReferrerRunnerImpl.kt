/*
 * Fetches install-referrer details from the Galaxy Store client on the IO dispatcher and maps them
 * into a GalaxyStoreReferrerInfoDto. request() pulls one ReferrerDetails through the
 * ServiceClientRunner held in clientRunner, and close() hands cleanup to that runner. A missing
 * result and a thrown exception both end as null.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.common.ServiceClientRunner
import co.ab180.airbridge.core.collecting.installreferrer.dto.GalaxyStoreReferrerInfoDto
import co.ab180.airbridge.core.thirdparty.samsungapps.installreferrer.GalaxyStoreInstallReferrerClient
import co.ab180.airbridge.core.thirdparty.samsungapps.installreferrer.ReferrerDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GalaxyStoreInstallReferrerRunnerImpl(context: Context) : GalaxyStoreInstallReferrerRunner {

    private val clientRunner: ServiceClientRunner<ReferrerDetails> =
        ServiceClientRunner { GalaxyStoreInstallReferrerClient(context) }

    override suspend fun request(): GalaxyStoreReferrerInfoDto? = withContext(Dispatchers.IO) {
        try {
            val referrerDetails = clientRunner.request() ?: return@withContext null

            // A missing details object or a missing installReferrer both give null rather than a
            // partial DTO, while the two timestamps are copied as given.
            GalaxyStoreReferrerInfoDto(
                installReferrer = referrerDetails.installReferrer ?: return@withContext null,
                referrerClickTimestampSeconds = referrerDetails.referrerClickTimestampSeconds,
                installBeginTimestampSeconds = referrerDetails.installBeginTimestampSeconds
            )
        } catch (e: Exception) {
            // Client failures are swallowed, so callers see null and cannot tell it apart from
            // absent data.
            null
        }
    }


    override fun close() {
        clientRunner.close()
    }
}
