/*
 * Exposes the SDK's public calls and passes each one to a single AirbridgeCore after writing an
 * info-level log line. The line names the call and often its arguments. Overloads that take fewer
 * callbacks pass null for the missing ones and call the fullest overload, so each call is logged
 * and forwarded only once. Some methods reshape their input before forwarding: a Uri becomes its
 * string form, and a provider name string picks the fetch source. Clearing calls become setter
 * calls with null, and trackEvent wraps its arguments in an Event. The init block must register
 * the tag and plant the log tree before any method runs, because every logging method looks the
 * tree up by that same tag.
 */
package co.ab180.airbridge

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.Event
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.core.common.log.AbTimber
import co.ab180.airbridge.internal.AirbridgeCore
import co.ab180.airbridge.internal.AirbridgeFunctions
import co.ab180.airbridge.internal.logging.TagFactory
import co.ab180.airbridge.internal.network.model.RequestTarget
import co.ab180.airbridge.internal.util.LogTags
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException

/**
 * The class is open, but every override is final, so a subclass cannot change how a call is logged
 * or forwarded. The core comes from the constructor, which lets callers supply their own.
 */
open class AirbridgeInterface(
    private val core: AirbridgeCore,
) : AirbridgeFunctions {

    /**
     * Builds a new AirbridgeCore, so two instances created this way share no core state with each
     * other.
     */
    constructor() : this(AirbridgeCore())

    /**
     * Runs after the primary constructor has assigned core, so core can be used here.
     */
    init {
        // The tag comes from LogTags.tagOf(this), and every AbTimber.getTree call below uses the
        // same expression to find the tree planted on the next line.
        core.registerTag(LogTags.tagOf(this))
        // The tree's display tag comes from the runtime javaClass, so a subclass instance logs
        // under the subclass's tag.
        AbTimber.plant(LogTags.tagOf(this), AbTimber.Tree(TagFactory.tagFor(javaClass)))
    }

    /**
     * Returns the same core object that was passed to the constructor. It is visible only inside
     * the module.
     */
    internal val instance: AirbridgeCore
        get() = core

    /**
     * Both short click overloads pass null for their missing callbacks, so only the three-argument
     * version logs and forwards.
     */
    final override fun click(uri: Uri) = click(uri, null, null)

    final override fun click(uri: Uri, onSuccess: OnSuccess<Unit>?) = click(uri, onSuccess, null)

    /**
     * The Boolean from core.click is returned unchanged. The Uri reaches the core as a string
     * produced by toString().
     */
    final override fun click(uri: Uri, onSuccess: OnSuccess<Unit>?, onFailure: OnFailure?): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{click} is called")

        return core.click(uri.toString(), onSuccess, onFailure)
    }

    /**
     * Unlike click, this has no return value, and onSuccess cannot be null. Only onFailure is
     * optional.
     */
    final override fun createTrackingLink(
        channel: String,
        option: Map<String, Any>,
        onSuccess: OnSuccess<AirbridgeTrackingLink>,
    ) {
        createTrackingLink(channel, option, onSuccess, null)
    }

    /**
     * Passes its arguments by name, so reordering parameters in the core's signature cannot
     * silently swap them here.
     */
    final override fun createTrackingLink(
        channel: String,
        option: Map<String, Any>,
        onSuccess: OnSuccess<AirbridgeTrackingLink>,
        onFailure: OnFailure?,
    ) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{createTrackingLink} is called")

        core.createTrackingLink(
            channel = channel,
            option = option,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * Like all the fetch methods, this returns whatever Boolean the core returns for the request.
     */
    final override fun fetchAirbridgeGeneratedUUID(onSuccess: OnSuccess<String?>): Boolean {
        return fetchAirbridgeGeneratedUUID(onSuccess, null)
    }

    final override fun fetchAirbridgeGeneratedUUID(onSuccess: OnSuccess<String?>, onFailure: OnFailure?): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{fetchAirbridgeGeneratedUUID} is called")

        return core.fetchAirbridgeGeneratedUUID(onSuccess, onFailure)
    }

    final override fun fetchAmazonAdvertisingIdInfo(onSuccess: OnSuccess<AdvertisingIdInfo?>): Boolean {
        return fetchAmazonAdvertisingIdInfo(onSuccess, null)
    }

    final override fun fetchAmazonAdvertisingIdInfo(
        onSuccess: OnSuccess<AdvertisingIdInfo?>,
        onFailure: OnFailure?
    ): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{fetchAmazonAdvertisingIdInfo} is called")

        // The Amazon, Google and Huawei ad-ID fetchers all call one core method. Only the provider
        // string passed first tells them apart.
        return core.fetchAdvertisingIdInfo("amazon", onSuccess, onFailure)
    }

    final override fun fetchDeviceUUID(onSuccess: OnSuccess<String?>): Boolean {
        return fetchDeviceUUID(onSuccess, null)
    }

    final override fun fetchDeviceUUID(onSuccess: OnSuccess<String?>, onFailure: OnFailure?): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{fetchDeviceUUID} is called")

        return core.fetchDeviceUUID(onSuccess, onFailure)
    }

    final override fun fetchGalaxyStoreInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>): Boolean {
        return fetchGalaxyStoreInstallReferrerDetails(onSuccess, null)
    }

    final override fun fetchGalaxyStoreInstallReferrerDetails(
        onSuccess: OnSuccess<ReferrerDetails?>,
        onFailure: OnFailure?
    ): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{fetchGalaxyStoreInstallReferrerDetails} is called")

        // The install-referrer fetchers work the same way, picking the source by the string passed
        // first: "galaxy_store", "google", "huawei" or "meta".
        return core.fetchInstallReferrerDetails("galaxy_store", onSuccess, onFailure)
    }

    final override fun fetchGoogleAdvertisingIdInfo(onSuccess: OnSuccess<AdvertisingIdInfo?>): Boolean {
        return fetchGoogleAdvertisingIdInfo(onSuccess, null)
    }

    final override fun fetchGoogleAdvertisingIdInfo(
        onSuccess: OnSuccess<AdvertisingIdInfo?>,
        onFailure: OnFailure?
    ): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{fetchGoogleAdvertisingIdInfo} is called")

        // Passes "google", the same string that fetchGoogleInstallReferrerDetails passes to a
        // different core method.
        return core.fetchAdvertisingIdInfo("google", onSuccess, onFailure)
    }

    final override fun fetchGoogleInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>): Boolean {
        return fetchGoogleInstallReferrerDetails(onSuccess, null)
    }

    final override fun fetchGoogleInstallReferrerDetails(
        onSuccess: OnSuccess<ReferrerDetails?>,
        onFailure: OnFailure?
    ): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{fetchGoogleInstallReferrerDetails} is called")

        // Same selector string as the Google ad-ID fetch, but it goes to
        // fetchInstallReferrerDetails.
        return core.fetchInstallReferrerDetails("google", onSuccess, onFailure)
    }

    final override fun fetchHuaweiAdvertisingIdInfo(onSuccess: OnSuccess<AdvertisingIdInfo?>): Boolean {
        return fetchHuaweiAdvertisingIdInfo(onSuccess, null)
    }

    final override fun fetchHuaweiAdvertisingIdInfo(
        onSuccess: OnSuccess<AdvertisingIdInfo?>,
        onFailure: OnFailure?
    ): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{fetchHuaweiAdvertisingIdInfo} is called")

        // Passes "huawei", matching the Huawei referrer fetch below, but to the ad-ID method.
        return core.fetchAdvertisingIdInfo("huawei", onSuccess, onFailure)
    }

    final override fun fetchHuaweiInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>): Boolean {
        return fetchHuaweiInstallReferrerDetails(onSuccess, null)
    }

    final override fun fetchHuaweiInstallReferrerDetails(
        onSuccess: OnSuccess<ReferrerDetails?>,
        onFailure: OnFailure?
    ): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{fetchHuaweiInstallReferrerDetails} is called")

        return core.fetchInstallReferrerDetails("huawei", onSuccess, onFailure)
    }

    final override fun fetchMetaInstallReferrerDetails(onSuccess: OnSuccess<ReferrerDetails?>): Boolean {
        return fetchMetaInstallReferrerDetails(onSuccess, null)
    }

    final override fun fetchMetaInstallReferrerDetails(
        onSuccess: OnSuccess<ReferrerDetails?>,
        onFailure: OnFailure?
    ): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{fetchMetaInstallReferrerDetails} is called")

        // Passes "meta". No ad-ID fetch exists for this provider.
        return core.fetchInstallReferrerDetails("meta", onSuccess, onFailure)
    }

    /**
     * onDeeplinkHandled takes a non-null Uri. The deferred variant below takes Uri? instead.
     */
    final override fun handleDeeplink(intent: Intent, onDeeplinkHandled: OnSuccess<Uri>): Boolean {
        return handleDeeplink(intent, onDeeplinkHandled, null)
    }

    final override fun handleDeeplink(
        intent: Intent,
        onDeeplinkHandled: OnSuccess<Uri>,
        onFailure: OnFailure?
    ): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{handleDeeplink} is called")

        // Passes the Intent itself, not a string taken from it, and returns the core's Boolean.
        return core.handleDeeplink(intent, onDeeplinkHandled, onFailure)
    }

    /**
     * The Uri? callback type lets the core report a deferred deeplink with a null value.
     */
    final override fun handleDeferredDeeplink(onDeeplinkHandled: OnSuccess<Uri?>): Boolean {
        return handleDeferredDeeplink(onDeeplinkHandled, null)
    }

    final override fun handleDeferredDeeplink(
        onDeeplinkHandled: OnSuccess<Uri?>,
        onFailure: OnFailure?
    ): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{handleDeferredDeeplink} is called")

        return core.handleDeferredDeeplink(onDeeplinkHandled, onFailure)
    }

    /**
     * impression follows the same pattern as click: the short overloads pass null callbacks, and
     * the Uri is turned into a string before forwarding.
     */
    final override fun impression(uri: Uri): Boolean {
        return impression(uri, null, null)
    }

    final override fun impression(uri: Uri, onSuccess: OnSuccess<Unit>?): Boolean {
        return impression(uri, onSuccess, null)
    }

    final override fun impression(
        uri: Uri,
        onSuccess: OnSuccess<Unit>?,
        onFailure: OnFailure?
    ): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{impression} is called")

        // Returns the core's Boolean unchanged.
        return core.impression(uri.toString(), onSuccess, onFailure)
    }

    /**
     * There is one overload for each value type: Double, Float, Int, Long, String and Boolean.
     * Each logs the key and value through string templates, then forwards the value with its type
     * kept.
     */
    final override fun setUserAttribute(key: String, value: Double) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setUserAttribute} is called: {$key} {$value}")

        core.setUserAttribute(key, value)
    }

    final override fun setUserAttribute(key: String, value: Float) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setUserAttribute} is called: {$key} {$value}")

        core.setUserAttribute(key, value)
    }

    final override fun setUserAttribute(key: String, value: Int) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setUserAttribute} is called: {$key} {$value}")

        core.setUserAttribute(key, value)
    }

    final override fun setUserAttribute(key: String, value: Long) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setUserAttribute} is called: {$key} {$value}")

        core.setUserAttribute(key, value)
    }

    /**
     * Calls the same core method as the numeric overloads. Overload resolution on the declared
     * type decides which core variant receives the value.
     */
    final override fun setUserAttribute(key: String, value: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setUserAttribute} is called: {$key} {$value}")

        core.setUserAttribute(key, value)
    }

    final override fun setUserAttribute(key: String, value: Boolean) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setUserAttribute} is called: {$key} {$value}")

        core.setUserAttribute(key, value)
    }

    /**
     * trackEvent(category) is the same as trackEvent(category, null, null). Both attribute maps
     * are nullable, so the call carries no attributes.
     */
    final override fun trackEvent(category: String) {
        trackEvent(category, null, null)
    }

    final override fun trackEvent(category: String, semanticAttributes: Map<String, Any>?) {
        trackEvent(category, semanticAttributes, null)
    }

    /**
     * The log line prints both maps with their toString output, which shows "null" for a missing
     * map.
     */
    final override fun trackEvent(
        category: String,
        semanticAttributes: Map<String, Any>?,
        customAttributes: Map<String, Any>?
    ) {
        AbTimber.getTree(LogTags.tagOf(this))
            .i("{trackEvent} is called: {$category} {$semanticAttributes} {$customAttributes}")

        // Wraps the category and both maps in one Event and always dispatches it with
        // RequestTarget.USER. No other target is used from this class.
        core.dispatch(RequestTarget.USER, Event(category, semanticAttributes, customAttributes))
    }

    /**
     * Logs the blocklist entry's value property, not the object itself.
     */
    final override fun allowTrackingItem(trackingBlocklist: AirbridgeTrackingBlocklist) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{allowTrackingItem} is called: {${trackingBlocklist.value}}")

        core.allowTrackingItem(trackingBlocklist)
    }

    final override fun blockTrackingItem(trackingBlocklist: AirbridgeTrackingBlocklist) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{blockTrackingItem} is called: {${trackingBlocklist.value}}")

        core.blockTrackingItem(trackingBlocklist)
    }

    /**
     * clearDeviceAlias and clearUserAlias call matching clear methods on the core. Removing a
     * single user alias goes through setUserAlias with null instead.
     */
    final override fun clearDeviceAlias() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{clearDeviceAlias} is called")

        core.clearDeviceAlias()
    }

    final override fun clearUser() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{clearUser} is called")

        core.clearUser()
    }

    final override fun clearUserAlias() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{clearUserAlias} is called")

        core.clearUserAlias()
    }

    final override fun clearUserAttributes() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{clearUserAttributes} is called")

        core.clearUserAttributes()
    }

    /**
     * Clearing the email calls the setter with null, so setting and clearing take the same core
     * path. clearUserID and clearUserPhone work the same way.
     */
    final override fun clearUserEmail() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{clearUserEmail} is called")

        core.setUserEmail(null)
    }

    final override fun clearUserID() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{clearUserID} is called")

        core.setUserID(null)
    }

    final override fun clearUserPhone() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{clearUserPhone} is called")

        core.setUserPhone(null)
    }

    /**
     * Returns the script string built by the core. The app name and web token are both written to
     * the log line first.
     */
    final override fun createWebInterfaceScript(appName: String, webToken: String): String {
        AbTimber.getTree(LogTags.tagOf(this)).i("{createWebInterfaceScript} is called: {$appName} {$webToken}")

        return core.createWebInterfaceScript(appName, webToken)
    }

    /**
     * In Kotlin no exception is checked, so this annotation is what tells Java callers they must
     * catch or declare IOException. enableSDK carries no such annotation.
     */
    @Throws(IOException::class)
    final override fun disableSDK() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{disableSDK} is called")

        core.disableSDK()
    }

    final override fun enableSDK() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{enableSDK} is called")

        core.enableSDK()
    }

    final override fun handleWebInterfaceCommand(command: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{handleWebInterfaceCommand} is called: {$command}")

        core.handleWebInterfaceCommand(command)
    }

    /**
     * Hands the Application and the option object to the core. This class keeps no state from
     * them.
     */
    final override fun initializeSDK(application: Application, option: AirbridgeOption) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{initializeSDK} is called")

        core.initializeSDK(application, option)
    }

    /**
     * The query methods also write a log line, so each call to them adds one log entry.
     */
    final override fun isInAppPurchaseTrackingEnabled(): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{isInAppPurchaseTrackingEnabled} is called")

        return core.isInAppPurchaseTrackingEnabled()
    }

    final override fun isSDKEnabled(): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{isSDKEnabled} is called")

        return core.isSDKEnabled()
    }

    final override fun isTrackingEnabled(): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{isTrackingEnabled} is called")

        return core.isTrackingEnabled()
    }

    /**
     * The RemoteMessage is logged through string interpolation, which uses its toString.
     */
    final override fun isUninstallTrackingNotification(remoteMessage: RemoteMessage): Boolean {
        AbTimber.getTree(LogTags.tagOf(this)).i("{isUninstallTrackingNotification} is called: {$remoteMessage}")

        return core.isUninstallTrackingNotification(remoteMessage)
    }

    /**
     * The token is logged as is, before the core receives it.
     */
    final override fun registerPushToken(token: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{registerPushToken} is called: {$token}")

        core.registerPushToken(token)
    }

    final override fun removeDeviceAlias(aliasLabel: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{removeDeviceAlias} is called: {$aliasLabel}")

        core.removeDeviceAlias(aliasLabel)
    }

    /**
     * Removes the alias by setting its value to null. This differs from removeDeviceAlias, which
     * has its own core method.
     */
    final override fun removeUserAlias(aliasLabel: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{removeUserAlias} is called: {$aliasLabel}")

        core.setUserAlias(aliasLabel, null)
    }

    /**
     * Passes null through the same setUserAttribute core path as the typed setters, so the core's
     * value parameter must accept null.
     */
    final override fun removeUserAttribute(key: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{removeUserAttribute} is called: {$key}")

        core.setUserAttribute(key, null)
    }

    /**
     * Both the label and the value appear in the log line.
     */
    final override fun setDeviceAlias(aliasLabel: String, aliasValue: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setDeviceAlias} is called: {$aliasLabel} {$aliasValue}")

        core.setDeviceAlias(aliasLabel, aliasValue)
    }

    final override fun setUserAlias(aliasLabel: String, aliasValue: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setUserAlias} is called: {$aliasLabel} {$aliasValue}")

        core.setUserAlias(aliasLabel, aliasValue)
    }

    final override fun setUserEmail(email: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setUserEmail} is called: {$email}")

        core.setUserEmail(email)
    }

    final override fun setUserID(userID: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setUserID} is called: {$userID}")

        core.setUserID(userID)
    }

    final override fun setUserPhone(phoneNumber: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setUserPhone} is called: {$phoneNumber}")

        core.setUserPhone(phoneNumber)
    }

    /**
     * The WebView is logged by its toString, and the web token is logged in plain form.
     */
    final override fun setWebInterface(webView: WebView, webToken: String) {
        AbTimber.getTree(LogTags.tagOf(this)).i("{setWebInterface} is called: {$webView} {$webToken}")

        core.setWebInterface(webView, webToken)
    }

    /**
     * startInAppPurchaseTracking and stopInAppPurchaseTracking form a pair whose state the core
     * reports through isInAppPurchaseTrackingEnabled.
     */
    final override fun startInAppPurchaseTracking() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{startInAppPurchaseTracking} is called")

        core.startInAppPurchaseTracking()
    }

    /**
     * startTracking and stopTracking form a pair whose state the core reports through
     * isTrackingEnabled.
     */
    final override fun startTracking() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{startTracking} is called")

        core.startTracking()
    }

    final override fun stopInAppPurchaseTracking() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{stopInAppPurchaseTracking} is called")

        core.stopInAppPurchaseTracking()
    }

    final override fun stopTracking() {
        AbTimber.getTree(LogTags.tagOf(this)).i("{stopTracking} is called")

        core.stopTracking()
    }
}
