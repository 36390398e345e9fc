/*
 * Receives an evaluateJavascript result and discards it, since both modes do nothing. Scripts use
 * it when their return value is not needed.
 */
package com.dalletia.easydown.common;

import android.webkit.ValueCallback;

public final class EmptyValueCallback implements ValueCallback {
    public final int mode;

    public EmptyValueCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // This cast throws ClassCastException if the value is not a String.
        String value = (String) obj;
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
