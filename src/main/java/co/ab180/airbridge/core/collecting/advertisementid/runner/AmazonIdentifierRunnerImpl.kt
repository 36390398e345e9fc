/*
 * Reads the advertising ID and the limit-ad-tracking flag from the system secure settings. It
 * returns an ID only when tracking is not limited and the stored value passes the UUID check;
 * otherwise it returns null.
 */
package co.ab180.airbridge.core.collecting.advertisementid.runner

import android.content.Context
import android.provider.Settings
import co.ab180.airbridge.core.collecting.advertisementid.dto.IdentifierInfoDto
import co.ab180.airbridge.core.common.extension.isUUID

internal class AmazonIdentifierRunnerImpl(
    private val context: Context
) :
    AmazonIdentifierRunner {
    override fun close() = Unit

    val tag = "AmazonIdentifier"

    override suspend fun request(): IdentifierInfoDto? {
        return try {
            val contentResolver = context.contentResolver
            // A nonzero flag means tracking is limited, so no ID is reported. If the setting is
            // missing, getInt throws, and the catch below turns that into null.
            if (Settings.Secure.getInt(contentResolver, "limit_ad_tracking") != 0) return null
            val advertisingId = Settings.Secure.getString(contentResolver, "advertising_id")
            // limitAdTracking is always false here, because the limited case has already returned.
            advertisingId.takeIf { it?.isUUID() == true }
                ?.let { IdentifierInfoDto(advertisingId, false) }
        } catch (throwable: Throwable) {
            null
        }
    }
}
