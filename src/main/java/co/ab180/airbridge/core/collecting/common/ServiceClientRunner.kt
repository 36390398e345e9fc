package co.ab180.airbridge.core.collecting.common

import co.ab180.airbridge.core.thirdparty.common.ipc.ServiceClient

/**
 * Creates a service client for each request and closes it once the request is done.
 */
internal class ServiceClientRunner<T>(
    private val clientFactory: () -> ServiceClient<T>?,
) {
    /**
     * Held during a request so close() can reach the client in use.
     */
    private var client: ServiceClient<T>? = null

    /**
     * Closes the current client.
     */
    fun close() {
        client?.close()
        client = null
    }

    /**
     * Replaces the current client with a new one, runs its request and closes it.
     * Returns null when no client could be created.
     */
    suspend fun request(): T? {
        client?.close()
        val nextClient = clientFactory()
        client = nextClient

        if (nextClient == null) {
            client = null
            return null
        }

        // use closes the client even when its request throws.
        val result = nextClient.use { it.request() }
        client = null
        return result
    }
}
