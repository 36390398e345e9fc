package com.dalletia.easydown.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root layout, an overlay view and the web view.
 */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View overlayView;
    @NonNull
    public final WebView webView;


    /**
     * Arguments are stored in the same order as the fields.
     */
    public ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull View overlayView,
                                 @NonNull WebView webView) {
        this.rootLayout = rootView;
        this.overlayView = overlayView;
        this.webView = webView;
    }

}
