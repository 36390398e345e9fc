// Stand-in for the airbridge SDK's internal API declaration (the SDK is not served by any registry):
// every call that the first commit's AirbridgeInterface overrides.
package co.ab180.airbridge.internal

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.common.ReferrerDetails
import com.google.firebase.messaging.RemoteMessage

interface AirbridgeFunctions {
    fun click(uri: Uri): Boolean
    fun click(uri: Uri, onSuccess: OnSuccess<Unit>?): Boolean
    fun click(uri: Uri, onSuccess: OnSuccess<Unit>?, onFailure: OnFailure?): Boolean
    fun createTrackingLink(channel: String, option: Map<String, Any>, onSuccess: OnSuccess<AirbridgeTrackingLink>): Unit
    fun createTrackingLink(channel: String, option: Map<String, Any>, onSuccess: OnSuccess<AirbridgeTrackingLink>, onFailure: OnFailure?): Unit
    fun fetchAirbridgeGeneratedUUID(onSuccess: OnSuccess<String?>): Boolean
    fun fetchAirbridgeGeneratedUUID(onSuccess: OnSuccess<String?>, onFailure: OnFailure?): Boolean
    fun fetchAmazonAdvertisingIdInfo(onSuccess: OnSuccess<AdvertisingIdInfo?>): Boolean
    fun fetchAmazonAdvertisingIdInfo(onSuccess: OnSuccess<AdvertisingIdInfo?>, onFailure: OnFailure?): Boolean
    fun fetchDeviceUUID(onSuccess: OnSuccess<String?>): Boolean
    fun fetchDeviceUUID(onSuccess: OnSuccess<String?>, onFailure: OnFailure?): Boolean
    fun fetchGalaxyStoreInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>): Boolean
    fun fetchGalaxyStoreInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>, onFailure: OnFailure?): Boolean
    fun fetchGoogleAdvertisingIdInfo(onSuccess: OnSuccess<AdvertisingIdInfo?>): Boolean
    fun fetchGoogleAdvertisingIdInfo(onSuccess: OnSuccess<AdvertisingIdInfo?>, onFailure: OnFailure?): Boolean
    fun fetchGoogleInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>): Boolean
    fun fetchGoogleInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>, onFailure: OnFailure?): Boolean
    fun fetchHuaweiAdvertisingIdInfo(onSuccess: OnSuccess<AdvertisingIdInfo?>): Boolean
    fun fetchHuaweiAdvertisingIdInfo(onSuccess: OnSuccess<AdvertisingIdInfo?>, onFailure: OnFailure?): Boolean
    fun fetchHuaweiInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>): Boolean
    fun fetchHuaweiInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>, onFailure: OnFailure?): Boolean
    fun fetchMetaInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>): Boolean
    fun fetchMetaInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>, onFailure: OnFailure?): Boolean
    fun handleDeeplink(intent: Intent, onDeeplinkHandled: OnSuccess<Uri>): Boolean
    fun handleDeeplink(intent: Intent, onDeeplinkHandled: OnSuccess<Uri>, onFailure: OnFailure?): Boolean
    fun handleDeferredDeeplink(onDeeplinkHandled: OnSuccess<Uri?>): Boolean
    fun handleDeferredDeeplink(onDeeplinkHandled: OnSuccess<Uri?>, onFailure: OnFailure?): Boolean
    fun impression(uri: Uri): Boolean
    fun impression(uri: Uri, onSuccess: OnSuccess<Unit>?): Boolean
    fun impression(uri: Uri, onSuccess: OnSuccess<Unit>?, onFailure: OnFailure?): Boolean
    fun setUserAttribute(key: String, value: Double): Unit
    fun setUserAttribute(key: String, value: Float): Unit
    fun setUserAttribute(key: String, value: Int): Unit
    fun setUserAttribute(key: String, value: Long): Unit
    fun setUserAttribute(key: String, value: String): Unit
    fun setUserAttribute(key: String, value: Boolean): Unit
    fun trackEvent(category: String): Unit
    fun trackEvent(category: String, semanticAttributes: Map<String, Any>?): Unit
    fun trackEvent(category: String, semanticAttributes: Map<String, Any>?, customAttributes: Map<String, Any>?): Unit
    fun allowTrackingItem(trackingBlocklist: AirbridgeTrackingBlocklist): Unit
    fun blockTrackingItem(trackingBlocklist: AirbridgeTrackingBlocklist): Unit
    fun clearDeviceAlias(): Unit
    fun clearUser(): Unit
    fun clearUserAlias(): Unit
    fun clearUserAttributes(): Unit
    fun clearUserEmail(): Unit
    fun clearUserID(): Unit
    fun clearUserPhone(): Unit
    fun createWebInterfaceScript(appName: String, webToken: String): String
    fun disableSDK(): Unit
    fun enableSDK(): Unit
    fun handleWebInterfaceCommand(command: String): Unit
    fun initializeSDK(application: Application, option: AirbridgeOption): Unit
    fun isInAppPurchaseTrackingEnabled(): Boolean
    fun isSDKEnabled(): Boolean
    fun isTrackingEnabled(): Boolean
    fun isUninstallTrackingNotification(remoteMessage: RemoteMessage): Boolean
    fun registerPushToken(token: String): Unit
    fun removeDeviceAlias(aliasLabel: String): Unit
    fun removeUserAlias(aliasLabel: String): Unit
    fun removeUserAttribute(key: String): Unit
    fun setDeviceAlias(aliasLabel: String, aliasValue: String): Unit
    fun setUserAlias(aliasLabel: String, aliasValue: String): Unit
    fun setUserEmail(email: String): Unit
    fun setUserID(userID: String): Unit
    fun setUserPhone(phoneNumber: String): Unit
    fun setWebInterface(webView: WebView, webToken: String): Unit
    fun startInAppPurchaseTracking(): Unit
    fun startTracking(): Unit
    fun stopInAppPurchaseTracking(): Unit
    fun stopTracking(): Unit
}
