package co.ab180.airbridge.internal.bridge

import android.webkit.WebView

/**
 * Installs a script on a WebView and handles the command URIs that script triggers.
 */
interface WebInterfaceBridge {
    /**
     * Set script for webView
     * @param webView the target `WebView`
     * @param scheme the scheme for the `WebView`
     */
    fun setWebInterface(webView: WebView, scheme: String)

    /**
     * Create web interface script
     */
    fun createWebInterfaceScript(scheme: String, airbridgeJS: String): String

    /**
     * Handle command from webView
     * @param uri trigger uri
     */
    fun handleWebInterfaceCommand(uri: String)

}
