/*
 * Casts each received WebView value to String, throwing ClassCastException otherwise; neither
 * branch of the switch acts on it.
 */
package com.dalletia.easydown.fragment;

import android.webkit.ValueCallback;

public final class WebValueCallback implements ValueCallback {

    public final int action;

    public WebValueCallback(int action) {
        this.action = action;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String value = (String) obj;
        switch (action) {
            case 0:
                break;
            default:
                break;
        }
    }
}
