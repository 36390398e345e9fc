/*
 * Binds the activity_login layout: a ConstraintLayout root with a required overlay view and web
 * view. inflate creates and optionally attaches the tree, then bind looks up both views in order
 * and builds the binding; the first one not found stops the search and is named in a
 * NullPointerException.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Held as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View overlayView;
    @NonNull
    public final WebView webView;


    public ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull View overlayView,
                                 @NonNull WebView webView) {
        this.rootLayout = rootView;
        this.overlayView = overlayView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that it always names the view whose lookup just failed.
        int id;
        missingId: {
            id = R.id.overlay_view;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }
            // Searched only after the overlay is found; with both views absent, the message names
            // overlay_view.
            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            // Unchecked cast of the root to ConstraintLayout.
            return new ActivityLoginBinding((ConstraintLayout) rootView, overlayView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
