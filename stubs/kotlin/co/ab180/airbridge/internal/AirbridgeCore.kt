// Stand-in for the airbridge SDK's core (attribution service; not served by any registry, not rebuilt).
// It contacts no server and sends no event anywhere: events are only logged. A deep link is reported
// only when the intent carries one; a tracking link is made here from the options it is given: the
// fallback_android URL with the channel, campaign and deeplink_url as its query, handed to onSuccess.
package co.ab180.airbridge.internal

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.Event
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.core.common.log.AbTimber
import co.ab180.airbridge.internal.network.model.RequestTarget
import com.google.firebase.messaging.RemoteMessage

class AirbridgeCore : PushManager, UserManager {
    private var tag: String = ""
    private var enabled = true
    private var tracking = true
    private var inAppPurchaseTracking = false
    private val userAttributes = HashMap<String, Any?>()

    fun registerTag(tag: String) {
        this.tag = tag
    }

    fun initializeSDK(application: Application, option: AirbridgeOption) {
        AbTimber.getTree(tag).i("initialized for ${option.appName}")
    }

    /**
     * Only logs the event, and only while the SDK and tracking are both on, whereas the real
     * Airbridge SDK sends events to its servers.
     */
    fun dispatch(target: RequestTarget, event: Event) {
        if (enabled && tracking) AbTimber.getTree(tag).i("event ${event.category} for $target, not sent")
    }

    fun handleDeeplink(intent: Intent, onSuccess: OnSuccess<Uri>, onFailure: OnFailure?): Boolean {
        val uri = intent.data ?: return false
        onSuccess.invoke(uri)
        return true
    }

    /**
     * Always returns false without invoking a callback, whereas the real SDK asks its servers for
     * a deferred deep link.
     */
    fun handleDeferredDeeplink(onSuccess: OnSuccess<Uri?>, onFailure: OnFailure?): Boolean = false

    fun createTrackingLink(
        channel: String,
        option: Map<String, Any>,
        onSuccess: OnSuccess<AirbridgeTrackingLink>,
        onFailure: OnFailure?,
    ) {
        // Built locally rather than by Airbridge's servers; a missing option puts the text "null"
        // in the query, and one URI serves as both the short and the QR-code URL.
        val link = Uri.parse(option["fallback_android"].toString()).buildUpon()
            .appendQueryParameter("channel", channel)
            .appendQueryParameter("campaign", option["campaign"].toString())
            .appendQueryParameter("deeplink_url", option["deeplink_url"].toString())
            .build()
        onSuccess.invoke(AirbridgeTrackingLink(link, link))
    }

    fun isUninstallTrackingNotification(remoteMessage: RemoteMessage): Boolean =
        remoteMessage.data["airbridge-uninstall-tracking"] == "true"

    override fun registerPushToken(token: String) {
        AbTimber.getTree(tag).i("push token kept locally")
    }

    /**
     * Like the fetch calls below it, always returns false without invoking either callback.
     */
    fun click(trackingLink: String, onSuccess: OnSuccess<Unit>?, onFailure: OnFailure?): Boolean = false

    fun impression(trackingLink: String, onSuccess: OnSuccess<Unit>?, onFailure: OnFailure?): Boolean = false

    fun fetchAirbridgeGeneratedUUID(onSuccess: OnSuccess<String?>, onFailure: OnFailure?): Boolean = false

    fun fetchDeviceUUID(onSuccess: OnSuccess<String?>, onFailure: OnFailure?): Boolean = false

    fun fetchAdvertisingIdInfo(key: String, onSuccess: OnSuccess<AdvertisingIdInfo?>, onFailure: OnFailure?): Boolean = false

    fun fetchInstallReferrerDetails(key: String, onSuccess: OnSuccess<ReferrerDetails?>, onFailure: OnFailure?): Boolean = false

    override fun setUserAttribute(key: String, value: Any?) {
        if (value == null) userAttributes.remove(key) else userAttributes[key] = value
    }

    override fun clearUser() = userAttributes.clear()
    override fun clearUserAlias() = Unit
    override fun clearUserAttributes() = userAttributes.clear()
    override fun setUserAlias(category: String, value: String?) = Unit
    override fun setUserEmail(email: String?) = Unit
    override fun setUserID(id: String?) = Unit
    override fun setUserPhone(phone: String?) = Unit
    fun clearDeviceAlias() = Unit
    fun setDeviceAlias(aliasLabel: String, aliasValue: String) = Unit
    fun removeDeviceAlias(aliasLabel: String) = Unit
    fun allowTrackingItem(item: AirbridgeTrackingBlocklist) = Unit
    fun blockTrackingItem(item: AirbridgeTrackingBlocklist) = Unit
    fun createWebInterfaceScript(appName: String, webToken: String): String = ""
    fun handleWebInterfaceCommand(command: String) = Unit
    fun setWebInterface(webView: WebView, webToken: String) = Unit

    fun disableSDK() {
        enabled = false
    }

    fun enableSDK() {
        enabled = true
    }

    fun isSDKEnabled(): Boolean = enabled
    fun isTrackingEnabled(): Boolean = tracking
    fun isInAppPurchaseTrackingEnabled(): Boolean = inAppPurchaseTracking

    fun startTracking() {
        tracking = true
    }

    fun stopTracking() {
        tracking = false
    }

    fun startInAppPurchaseTracking() {
        inAppPurchaseTracking = true
    }

    fun stopInAppPurchaseTracking() {
        inAppPurchaseTracking = false
    }
}

interface PushManager {
    fun registerPushToken(token: String)
}

interface UserManager {
    fun setUserAttribute(key: String, value: Any?)
    fun clearUser()
    fun clearUserAlias()
    fun clearUserAttributes()
    fun setUserAlias(category: String, value: String?)
    fun setUserEmail(email: String?)
    fun setUserID(id: String?)
    fun setUserPhone(phone: String?)
}
