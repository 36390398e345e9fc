/*
 * Forwards each push token it receives, unchanged, to the PushManager that DebrisComponent
 * resolves under the name given to the constructor.
 */
package co.ab180.airbridge.internal.bridge

import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.internal.PushManager

class PushTokenBridge(name: String) : PushTokenRegistrar {
    private val pushManager: PushManager by DebrisComponent.inject(PushManager::class.java, named(name))

    override fun registerPushToken(token: String) {
        pushManager.registerPushToken(token)
    }
}
