// Stand-in for the airbridge SDK's install-referrer runner interfaces and its Meta runner (the SDK
// is not served by any registry). The Meta referrer comes from the Facebook app, which is not here.
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.common.RequestRunner
import co.ab180.airbridge.core.collecting.installreferrer.dto.GalaxyStoreReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.dto.GoogleReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.dto.HuaweiReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.dto.MetaReferrerInfoDto

internal interface GoogleInstallReferrerRunner : RequestRunner<GoogleReferrerInfoDto?>

internal interface GalaxyStoreInstallReferrerRunner : RequestRunner<GalaxyStoreReferrerInfoDto?>

internal interface HuaweiInstallReferrerRunner : RequestRunner<HuaweiReferrerInfoDto?>

internal class MetaInstallReferrerRunnerImpl(
    private val context: Context,
    private val facebookAppId: String?,
) : RequestRunner<MetaReferrerInfoDto?> {
    override fun close() = Unit

    override suspend fun request(): MetaReferrerInfoDto? = null
}
