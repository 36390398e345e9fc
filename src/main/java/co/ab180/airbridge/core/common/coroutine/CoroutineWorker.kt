/*
 * Lazily builds a coroutine scope with a SupervisorJob, so one failing child does not cancel its
 * siblings, and with a handler that logs uncaught exceptions. dealloc cancels the scope, and a
 * later getScope or launch builds a new one.
 */
package co.ab180.airbridge.core.common.coroutine

import co.ab180.airbridge.core.common.log.AbTimber
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

public open class CoroutineWorker(val name: String, private val parentScope: CoroutineScope? = null) {

    private var scope: CoroutineScope? = null

    public fun getScope(): CoroutineScope {
        if (scope == null) {
            val handler = CoroutineExceptionHandler { context, throwable ->
                AbTimber.wtf(throwable, "Unexpected exception emitted in $name")
            }
            // The new SupervisorJob replaces the parent's Job, so cancelling the parent does not
            // reach this scope.
            scope = if (parentScope != null) {
                CoroutineScope(parentScope.coroutineContext + SupervisorJob() + handler)
            } else {
                CoroutineScope(SupervisorJob() + handler)
            }
        }

        return scope!!
    }

    public open fun dealloc() {
        scope?.cancel()
        scope = null
    }

    public open fun launch(function: suspend CoroutineScope.() -> Unit): Job = getScope().launch(block = function)
}
