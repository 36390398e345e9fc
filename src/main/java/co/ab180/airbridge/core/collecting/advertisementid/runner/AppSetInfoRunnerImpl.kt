/*
 * Fetches the app set ID and scope through the Play services AppSet client, and turns its
 * callback-based task into a suspending call. Success resumes the wait with the DTO. Cancellation,
 * failure and any error thrown while starting the request each resume it with null. If none of
 * these happens within ten seconds, the timeout ends the wait and the result is null.
 */
package co.ab180.airbridge.core.collecting.advertisementid.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.advertisementid.dto.AppSetInfoDto
import co.ab180.airbridge.core.common.coroutine.resume
import com.google.android.gms.appset.AppSet
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class AppSetInfoRunnerImpl(private val context: Context) : AppSetInfoRunner {
    companion object {
        private const val timeoutMillis = 10_000L
    }

    override fun close() = Unit

    override suspend fun request(): AppSetInfoDto? {
        // Stays null when the lookup does not finish in time
        var appSetInfo: AppSetInfoDto? = null
        // On timeout, withTimeoutOrNull cancels the suspended wait, and appSetInfo keeps its
        // initial null.
        withTimeoutOrNull(timeoutMillis) {
            appSetInfo = suspendCancellableCoroutine<AppSetInfoDto?> { continuation ->
                try {
                    AppSet.getClient(context.applicationContext).appSetIdInfo
                        .addOnSuccessListener { info ->
                            continuation.resume(AppSetInfoDto(info.scope, info.id))
                        }
                        .addOnCanceledListener {
                            continuation.resume(null)
                        }
                        .addOnFailureListener {
                            continuation.resume(null)
                        }
                } catch (throwable: Throwable) {
                    // Resuming here means an error during client setup ends the wait at once
                    // rather than after the timeout.
                    continuation.resume(null)
                }
            }
        }
        return appSetInfo
    }
}
