/*
 * Gathers install-referrer details from four store runners and advertising-ID info from three
 * identifier runners. Each result is converted into the shared ReferrerDetails or
 * AdvertisingIdInfo model. Every fetch builds a fresh runner, awaits a single request inside use,
 * and then maps the result. Because use closes the runner, no runner outlives its call. All
 * fetches share the injected Context and the option registered under this app name.
 */
package co.ab180.airbridge.internal.y

import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.core.collecting.advertisementid.runner.AmazonIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.GoogleIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.HuaweiIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.GalaxyStoreInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.GoogleInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.HuaweiInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.MetaInstallReferrerRunnerImpl
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named

internal class InstallReferrerAndAdIdCollector(appName: String) : ReferrerAndAdIdProvider {
    /**
     * The getters below read .value on each access, so nothing is taken from these holders until a
     * fetch runs. The option is resolved under the appName qualifier.
     */
    private val contextLazy = DebrisComponent.inject(Context::class.java)
    private val optionLazy = DebrisComponent.inject(AirbridgeOption::class.java, named(appName))

    private val context: Context
        get() = contextLazy.value
    private val airbridgeOption: AirbridgeOption
        get() = optionLazy.value

    /**
     * A null runner result gives null. Otherwise the referrer string and both second-based
     * timestamps are copied unchanged. use closes the runner even when request throws.
     */
    override suspend fun fetchGoogleReferrerDetails(): ReferrerDetails? =
        GoogleInstallReferrerRunnerImpl(
            context
        ).use { runner ->
            runner.request()
        }?.let {
            ReferrerDetails(
                it.installReferrer,
                it.referrerClickTimestampSeconds,
                it.installBeginTimestampSeconds
            )
        }

    /**
     * The Meta runner also takes facebookAppId, read from the option at call time.
     */
    override suspend fun fetchMetaReferrerDetails(): ReferrerDetails? =
        MetaInstallReferrerRunnerImpl(
            context,
            airbridgeOption.facebookAppId
        ).use { runner ->
            runner.request()
        }?.let {
            // A reported error reaches the caller as an exception instead of null. A missing
            // referrer becomes an empty string and a missing timestamp becomes 0, so a result with
            // no timestamp yields ReferrerDetails(referrer, 0, 0).
            if (it.error != null) {
                throw Exception(it.error)
            } else {
                // The single Meta timestamp fills both the click and the install time
                ReferrerDetails(
                    it.referrer.orEmpty(),
                    it.actualTimestampSeconds ?: 0L,
                    it.actualTimestampSeconds ?: 0L
                )
            }
        }

    /**
     * Same mapping as the first referrer fetch: a null result gives null.
     */
    override suspend fun fetchGalaxyStoreReferrerDetails(): ReferrerDetails? =
        GalaxyStoreInstallReferrerRunnerImpl(
            context
        ).use { runner ->
            runner.request()
        }?.let {
            ReferrerDetails(
                it.installReferrer,
                it.referrerClickTimestampSeconds,
                it.installBeginTimestampSeconds
            )
        }

    /**
     * Same null-or-copy mapping for the Huawei runner.
     */
    override suspend fun fetchHuaweiReferrerDetails(): ReferrerDetails? =
        HuaweiInstallReferrerRunnerImpl(
            context
        ).use { runner ->
            runner.request()
        }?.let {
            ReferrerDetails(
                it.installReferrer,
                it.referrerClickTimestampSeconds,
                it.installBeginTimestampSeconds
            )
        }

    /**
     * Unlike the referrer fetches, these never return null. A null runner result maps to
     * AdvertisingIdInfo("", false), an empty id with limitAdTracking off.
     */
    override suspend fun fetchHuaweiAdvertisingIdInfo(): AdvertisingIdInfo =
        HuaweiIdentifierRunnerImpl(
            context
        ).use { runner ->
            runner.request()
        }.let {
            AdvertisingIdInfo(
                it?.uuid.orEmpty(),
                it?.limitAdTracking ?: false
            )
        }

    /**
     * Same empty-id fallback when the runner yields nothing.
     */
    override suspend fun fetchGoogleAdvertisingIdInfo(): AdvertisingIdInfo =
        GoogleIdentifierRunnerImpl(
            context
        ).use { runner ->
            runner.request()
        }.let {
            AdvertisingIdInfo(
                it?.uuid.orEmpty(),
                it?.limitAdTracking ?: false
            )
        }

    /**
     * Same empty-id fallback applies here.
     */
    override suspend fun fetchAmazonAdvertisingIdInfo(): AdvertisingIdInfo =
        AmazonIdentifierRunnerImpl(
            context
        ).use { runner ->
            runner.request()
        }.let {
            AdvertisingIdInfo(
                it?.uuid.orEmpty(),
                it?.limitAdTracking ?: false
            )
        }
}
