/*
 * Handles the results of the two click scripts in the theme sequence and posts the next
 * ThemeSetStep on success. Stage 0 checks the General click and posts stage 1 after 700 ms. Stage
 * 1 checks the Appearance click, sets failed and posts stage 3 after 700 ms. Unlike
 * LanguageResultCallback, a miss runs nothing, so the sequence just stops.
 */
package com.dalletia.easydown.common;

import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public final class ThemeResultCallback implements ValueCallback {
    public final int stage;
    public final com.dalletia.easydown.common.YoutubeThemeSetter.Flags flags;
    public final int index;
    public final WebView webView;
    public final WebView secondaryWebView;
    public final boolean[] doneFlags;
    public final Handler handler;
    public final com.dalletia.easydown.common.YoutubeThemeSetter.ThemeSetListener listener;

    /**
     * The argument order (flags, webView, index) selects stage 0, used after the General-category
     * click script.
     */
    public ThemeResultCallback(com.dalletia.easydown.common.YoutubeThemeSetter.Flags flags,
                               WebView webView, int index, WebView secondaryWebView,
                               boolean[] doneFlags, Handler handler,
                               com.dalletia.easydown.common.YoutubeThemeSetter.ThemeSetListener listener) {
        this.stage = 0;
        this.flags = flags;
        this.webView = webView;
        this.index = index;
        this.secondaryWebView = secondaryWebView;
        this.doneFlags = doneFlags;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * The argument order (flags, index, webView) selects stage 1, used after the Appearance click
     * script.
     */
    public ThemeResultCallback(com.dalletia.easydown.common.YoutubeThemeSetter.Flags flags, int index,
                               WebView webView, WebView secondaryWebView,
                               boolean[] doneFlags, Handler handler,
                               com.dalletia.easydown.common.YoutubeThemeSetter.ThemeSetListener listener) {
        this.stage = 1;
        this.flags = flags;
        this.index = index;
        this.webView = webView;
        this.secondaryWebView = secondaryWebView;
        this.doneFlags = doneFlags;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String value = (String) obj;
        switch (this.stage) {
            case 0:
                // The result arrives JSON-encoded with surrounding quotes, so contains is used
                // instead of equals.
                if (value.contains("clicked_general")) {
                    this.flags.finished = true;
                    // The explicit-stage constructor with 1 scrolls down. new Handler() binds to
                    // the callback's thread, which evaluateJavascript makes the UI thread.
                    new Handler().postDelayed(new com.dalletia.easydown.common.ThemeSetStep(this.webView, this.flags, this.index, this.secondaryWebView, this.doneFlags, this.handler, this.listener, 1), 700);
                    return;
                }
                return;
            default:
                if (value.contains("clicked_design")) {
                    // Setting failed here makes any later stage-2 run skip the Appearance click.
                    this.flags.failed = true;
                    // This overload builds stage 3, which clicks the theme option.
                    new Handler().postDelayed(new com.dalletia.easydown.common.ThemeSetStep(this.flags, this.index, this.webView, this.secondaryWebView, this.doneFlags, this.handler, this.listener), 700);
                    return;
                }
                return;
        }
    }
}
