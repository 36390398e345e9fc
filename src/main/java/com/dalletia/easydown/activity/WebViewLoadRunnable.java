/*
 * Runs a WebView action picked by kind: 0 calls the page's setIsDownloader(true) through a
 * javascript: URL, and any other value injects login_checker.txt through Common.injectScripts.
 */
package com.dalletia.easydown.activity;

import android.webkit.WebView;

import com.dalletia.easydown.common.Common;

import java.util.Arrays;

public final class WebViewLoadRunnable implements Runnable {
    public final int kind;
    public final WebView webView;

    public WebViewLoadRunnable(WebView webView, int i) {
        this.kind = i;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                this.webView.loadUrl("javascript:setIsDownloader(true)");
                break;
            }
            default: {
                // Arrays.asList wraps the single file name into the list form injectScripts takes.
                Common.injectScripts(this.webView, Arrays.asList("login_checker.txt"));
                break;
            }
        }
    }
}
