package co.ab180.airbridge.core.collecting.installreferrer

import co.ab180.airbridge.core.collecting.installreferrer.dto.GalaxyStoreReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.dto.GoogleReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.dto.HuaweiReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.dto.MetaReferrerInfoDto
import java.io.Closeable

/**
 * Provides install referrer information.
 */
internal interface InstallReferrerProvider : Closeable {
    /**
     * Requests Galaxy Store install referrer information.
     */
    suspend fun getGalaxyStoreInstallReferrer(): GalaxyStoreReferrerInfoDto?

    /**
     * Requests Google install referrer information.
     */
    suspend fun getGoogleInstallReferrer(): GoogleReferrerInfoDto?

    /**
     * Requests Huawei install referrer information.
     */
    suspend fun getHuaweiInstallReferrer(): HuaweiReferrerInfoDto?

    /**
     * Requests Meta install referrer information.
     */
    suspend fun getMetaInstallReferrer(): MetaReferrerInfoDto?
}
