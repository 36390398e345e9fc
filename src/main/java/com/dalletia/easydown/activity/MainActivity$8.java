/*
 * Object whose isShow method is exposed to WebView JavaScript via @JavascriptInterface.
 */
package com.dalletia.easydown.activity;

import android.webkit.JavascriptInterface;

class MainActivity$8 {
    @JavascriptInterface
    public void isShow(boolean isShow) {
        throw null;
    }
}
