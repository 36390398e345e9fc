/*
 * Declares a WebView subclass that keeps reporting its window as visible.
 */
package com.dalletia.easydown.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PlayerWebView extends WebView {

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * INVISIBLE is forwarded to the superclass as VISIBLE, while GONE skips the super call
     * entirely.
     */
    @Override
    public final void onWindowVisibilityChanged(int visibility) { if (visibility != GONE) super.onWindowVisibilityChanged(VISIBLE); } // 웹뷰 창이 안 보여도 동영상 플레이 되도록.

}
