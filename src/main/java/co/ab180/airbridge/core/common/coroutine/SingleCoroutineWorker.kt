/*
 * Keeps at most one job running, and cancel or dealloc clears it so that the next launch starts
 * afresh.
 */
package co.ab180.airbridge.core.common.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

public class SingleCoroutineWorker(name: String, parentScope: CoroutineScope? = null) :
    CoroutineWorker(name, parentScope) {

    private var job: Job? = null

    public fun cancel() {
        job?.cancel()
        job = null
    }

    override fun dealloc() {
        cancel()
        super.dealloc()
    }

    public val isJobActive: Boolean
        get() = job != null && job!!.isActive

    public override fun launch(function: suspend CoroutineScope.() -> Unit): Job {
        // While the stored job is active, the new block is dropped and the existing job is
        // returned.
        if (isJobActive) {
            return job!!
        }

        job = super.launch(function)
        return job!!
    }
}
