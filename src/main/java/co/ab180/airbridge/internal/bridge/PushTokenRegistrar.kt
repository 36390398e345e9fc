package co.ab180.airbridge.internal.bridge

/**
 * Implementations receive the push token; PushTokenBridge forwards it to PushManager unchanged.
 */
interface PushTokenRegistrar {
    /**
     * Register the push token
     *
     * @param token push token
     */
    fun registerPushToken(token: String)
}
