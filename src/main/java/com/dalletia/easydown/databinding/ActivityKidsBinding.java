package com.dalletia.easydown.databinding;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root layout and the web view.
 */
public final class ActivityKidsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final WebView webView;


    public ActivityKidsBinding(@NonNull RelativeLayout rootView, @NonNull WebView webView) {
        // The root is kept as rootLayout.
        this.rootLayout = rootView;
        this.webView = webView;
    }

}
