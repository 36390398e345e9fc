/*
 * WebView client that, each time a page finishes loading, schedules a runnable on the main thread
 * to run five seconds later.
 */
package com.dalletia.easydown.activity;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainActivity$7 extends WebViewClient {
    public static final int UNSET_VALUE;

    static {
        UNSET_VALUE = 0;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // The handler is bound to the main looper, so the runnable runs on the UI thread; the
        // delay is in milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityTaskRunnable2(this, 4), 5000L);
    }
}
