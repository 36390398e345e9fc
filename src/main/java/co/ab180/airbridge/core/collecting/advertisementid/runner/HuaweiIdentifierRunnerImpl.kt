/*
 * Gets the Huawei advertising ID through a ServiceClientRunner that builds a
 * HuaweiAdvertisingIdClient from the context. It returns an IdentifierInfoDto only when a result
 * arrives and its ID passes the UUID check. The limit-ad-tracking flag is carried along as
 * reported. close forwards to the wrapped runner.
 */
package co.ab180.airbridge.core.collecting.advertisementid.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.advertisementid.dto.IdentifierInfoDto
import co.ab180.airbridge.core.collecting.common.ServiceClientRunner
import co.ab180.airbridge.core.common.extension.isUUID
import co.ab180.airbridge.core.thirdparty.huawei.identifier.AdvertisingInfo
import co.ab180.airbridge.core.thirdparty.huawei.identifier.HuaweiAdvertisingIdClient

internal class HuaweiIdentifierRunnerImpl(context: Context) : HuaweiIdentifierRunner {
    private val clientRunner = ServiceClientRunner<AdvertisingInfo> {
        HuaweiAdvertisingIdClient(context)
    }

    override fun close() = clientRunner.close()

    override suspend fun request(): IdentifierInfoDto? {
        val huaweiAdvertisingInfo = clientRunner.request()
        // Unlike the Amazon runner, a result with tracking limited is still returned, with the
        // flag kept in limitAdTracking.
        return if (huaweiAdvertisingInfo != null && huaweiAdvertisingInfo.id.isUUID()) {
            IdentifierInfoDto(
                uuid = huaweiAdvertisingInfo.id,
                limitAdTracking = huaweiAdvertisingInfo.limitAdTrackingEnabled
            )
        } else null
    }
}
