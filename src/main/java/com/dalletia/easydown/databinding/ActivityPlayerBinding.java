package com.dalletia.easydown.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalletia.easydown.webview.PlayerWebView;

/**
 * Holds the root layout, a frame, a controller layout and the player web view.
 */
public final class ActivityPlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final PlayerWebView playerWebView;


    public ActivityPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout,
                                  @NonNull ConstraintLayout controller, @NonNull PlayerWebView playerWebView) {
        this.rootLayout = rootView;
        this.frameLayout = frameLayout;
        // The field named constraintLayout holds the controller argument.
        this.constraintLayout = controller;
        this.playerWebView = playerWebView;
    }

}
