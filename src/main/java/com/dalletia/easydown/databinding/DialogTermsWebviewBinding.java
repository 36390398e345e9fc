/*
 * Bundles a LinearLayout root with an ImageView and a WebView given by the caller; getRoot returns
 * the root as LinearLayout, and the two public fields give direct access to the other views.
 */
package com.dalletia.easydown.databinding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps the root, the image and the web view.
 */
public final class DialogTermsWebviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final WebView webView;


    public DialogTermsWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
                                      @NonNull WebView webView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
