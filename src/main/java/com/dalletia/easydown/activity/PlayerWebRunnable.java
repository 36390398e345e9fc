/*
 * Runs one of two bridge requests for the player: kind 0 loads script into the player WebView, and
 * any other kind passes script to Common.shareUrl.
 */
package com.dalletia.easydown.activity;

import android.webkit.WebView;

import com.dalletia.easydown.common.Common;

public final class PlayerWebRunnable implements Runnable {
    public final String script;

    public final int kind;
    public final PlayerActivity.PlayerJavascriptInterface bridge;

    public PlayerWebRunnable(PlayerActivity.PlayerJavascriptInterface bridge, String script, int kind) {
        this.kind = kind;
        this.bridge = bridge;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PlayerActivity.PlayerJavascriptInterface playerJavascriptInterface = this.bridge;
                // When the binding or its WebView is missing, the script is dropped instead of
                // throwing.
                WebView webView = playerJavascriptInterface.activity.binding != null ? playerJavascriptInterface.activity.binding.playerWebView : null;
                if (webView != null) {
                    webView.loadUrl(this.script);
                }
                break;
            }
            default: {
                // In this branch script holds the URL to share, not code to run.
                Common.shareUrl(this.bridge.activity, this.script);
                break;
            }
        }
    }
}
