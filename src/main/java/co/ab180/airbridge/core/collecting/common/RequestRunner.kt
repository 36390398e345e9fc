package co.ab180.airbridge.core.collecting.common

import java.io.Closeable

/**
 * Runs a request and returns its result.
 */
internal interface RequestRunner<R> : Closeable {
    /**
     * Releases the resources held by the runner.
     */
    override fun close()

    /**
     * Runs the request and returns its result.
     */
    suspend fun request(): R
}
