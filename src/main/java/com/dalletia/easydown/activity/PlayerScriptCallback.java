/*
 * Handles the result of an evaluateJavascript call: it records whether playback should resume,
 * then pauses the page's first video element.
 */
package com.dalletia.easydown.activity;

import android.webkit.ValueCallback;

/**
 * evaluateJavascript results delivered as the single argument of
 * ValueCallback.onReceiveValue.
 */
public final class PlayerScriptCallback implements ValueCallback {
    public final PlayerActivity activity;

    public PlayerScriptCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(Object rawArg) {
        String paused = (String) rawArg;
        PlayerActivity a = activity;
        // evaluateJavascript returns JSON, so a string result arrives quoted. Only the exact
        // quoted text "true" sets shouldResumePlayback, and anything else, including null, clears
        // it.
        a.shouldResumePlayback = "\"true\"".equals(paused);
        if (a.binding != null && a.binding.playerWebView != null)
            a.binding.playerWebView.loadUrl(
                "javascript:(function(){try{var v=document.querySelector('video'); if(v){v.pause();}}catch(e){}})()");
    }
}
