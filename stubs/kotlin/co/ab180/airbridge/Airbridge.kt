// Stand-in for the airbridge SDK's static entry point (the SDK is not served by any registry).
// It holds one AirbridgeInterface of the first commit and hands each of the app's calls to it.
package co.ab180.airbridge

import android.app.Application
import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import com.google.firebase.messaging.RemoteMessage

object Airbridge {
    private val instance = AirbridgeInterface()

    @JvmStatic
    fun initializeSDK(application: Application, option: AirbridgeOption) =
        instance.initializeSDK(application, option)

    @JvmStatic
    fun trackEvent(category: String, semanticAttributes: Map<String, Any>?, customAttributes: Map<String, Any>?) =
        instance.trackEvent(category, semanticAttributes, customAttributes)

    @JvmStatic
    fun handleDeeplink(intent: Intent, onDeeplinkHandled: OnSuccess<Uri>, onFailure: OnFailure?): Boolean =
        instance.handleDeeplink(intent, onDeeplinkHandled, onFailure)

    @JvmStatic
    fun handleDeferredDeeplink(onDeeplinkHandled: OnSuccess<Uri?>): Boolean =
        instance.handleDeferredDeeplink(onDeeplinkHandled)

    @JvmStatic
    fun createTrackingLink(
        channel: String,
        option: Map<String, Any>,
        onSuccess: OnSuccess<AirbridgeTrackingLink>,
        onFailure: OnFailure?,
    ) = instance.createTrackingLink(channel, option, onSuccess, onFailure)

    @JvmStatic
    fun isUninstallTrackingNotification(remoteMessage: RemoteMessage): Boolean =
        instance.isUninstallTrackingNotification(remoteMessage)

    @JvmStatic
    fun registerPushToken(token: String) = instance.registerPushToken(token)
}
