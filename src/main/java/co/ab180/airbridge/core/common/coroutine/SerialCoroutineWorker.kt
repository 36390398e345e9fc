/*
 * Runs submitted blocks one at a time, in the order they were submitted. launch queues each block
 * with its own Job on an unbounded channel. A single processor coroutine, started at construction,
 * takes the items in turn, runs each one and waits for it before taking the next. dealloc closes
 * the queue, so any later launch is cancelled at once.
 */
package co.ab180.airbridge.core.common.coroutine

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

public class SerialCoroutineWorker(name: String, parentScope: CoroutineScope? = null) :
    CoroutineWorker(name, parentScope) {

    private var processorJob: Job? = null
    private val workQueue = Channel<WorkItem>(Channel.UNLIMITED)

    data class WorkItem(val block: suspend CoroutineScope.() -> Unit, val job: Job)

    init {
        startProcessorJob()
    }

    private fun startProcessorJob() {
        processorJob = getScope().launch {
            Log.d("SerialCoroutineWorker", "processorJob loop start")
            for (workItem in workQueue) {
                Log.d("SerialCoroutineWorker", " - workQueue run")
                // Items whose Job was cancelled while still queued are skipped and never run.
                if (!workItem.job.isCancelled) {
                    // Passing the item's Job as context makes it the parent of the child, so
                    // cancelling the Job returned by launch also cancels the running block.
                    val childJob = this.launch(workItem.job) {
                        try {
                            workItem.block(this)
                        } catch (e: Exception) {
                            Log.w("SerialCoroutineWorker", " - workQueue block failed", e)
                        }
                    }
                    try {
                        childJob.join()
                    } catch (e: Throwable) {
                        // Keep processing the remaining work items
                    }
                    (workItem.job as? CompletableJob)?.complete()
                }
            }
            Log.d("SerialCoroutineWorker", "processorJob loop end")
        }
    }

    override fun dealloc() {
        workQueue.close()
        super.dealloc()
    }

    override fun launch(function: suspend CoroutineScope.() -> Unit): Job {
        val job = Job(getScope().coroutineContext[Job])
        // On an unlimited channel, trySend fails only after dealloc has closed the queue.
        if (workQueue.trySend(WorkItem(function, job)).isClosed) {
            job.cancel(CancellationException("Worker is shutting down."))
        }
        return job
    }
}
