/*
 * Gets the Google advertising ID through a ServiceClientRunner that builds a
 * GoogleAdvertisingIdClient from the context. It maps the result to IdentifierInfoDto only when an
 * ID is present and passes the UUID check. The limit-ad-tracking flag is passed through as
 * reported, not used to drop the ID. close forwards to the wrapped runner.
 */
package co.ab180.airbridge.core.collecting.advertisementid.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.advertisementid.dto.IdentifierInfoDto
import co.ab180.airbridge.core.collecting.common.ServiceClientRunner
import co.ab180.airbridge.core.common.extension.isUUID
import co.ab180.airbridge.core.thirdparty.google.identifier.AdvertisingInfo
import co.ab180.airbridge.core.thirdparty.google.identifier.GoogleAdvertisingIdClient

internal class GoogleIdentifierRunnerImpl(context: Context) : GoogleIdentifierRunner {
    private val clientRunner = ServiceClientRunner<AdvertisingInfo> {
        GoogleAdvertisingIdClient(context)
    }

    override fun close() = clientRunner.close()

    override suspend fun request(): IdentifierInfoDto? {
        val googleAdvertisingInfo = clientRunner.request()
        // The id may be null; comparing `?.isUUID()` with true treats a null id as invalid, so the
        // result is null.
        return if (googleAdvertisingInfo != null && googleAdvertisingInfo.id?.isUUID() == true) {
            IdentifierInfoDto(
                uuid = googleAdvertisingInfo.id,
                limitAdTracking = googleAdvertisingInfo.limitAdTrackingEnabled
            )
        } else null
    }
}
