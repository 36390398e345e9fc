/*
 * Wraps callback-style APIs in cancellable suspensions, with a guarded resume and a time limit.
 */
package co.ab180.airbridge.core.common.coroutine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

inline fun <T> CancellableContinuation<T>.resume(value: T) {
    if (isActive) {
        resumeWith(Result.success(value))
    }
}

suspend fun <T> suspendCoroutineWithTimeout(
    timeMillis: Long,
    function: (CancellableContinuation<T?>) -> Unit
): T? {
    var result: T? = null
    // When time runs out, withTimeout throws TimeoutCancellationException rather than returning
    // null, so null comes only from the callback itself.
    withTimeout(timeMillis) {
        result = suspendCancellableCoroutine(function)
    }
    return result
}
