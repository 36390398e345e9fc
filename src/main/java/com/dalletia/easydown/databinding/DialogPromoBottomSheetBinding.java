/*
 * Pairs a FrameLayout root with one WebView; getRoot returns the FrameLayout, and the web view is
 * the only other view kept.
 */
package com.dalletia.easydown.databinding;

import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding for the in-app promo sheet content layout.
 */
public final class DialogPromoBottomSheetBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final WebView webView;


    /**
     * promoContent is stored in the webView field; only the field name is visible to callers.
     */
    public DialogPromoBottomSheetBinding(@NonNull FrameLayout rootView, @NonNull WebView promoContent) {
        this.frameLayout = rootView;
        this.webView = promoContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return frameLayout;
    }
}
