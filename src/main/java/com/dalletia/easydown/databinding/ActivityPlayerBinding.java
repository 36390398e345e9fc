/*
 * Binds the activity_player layout: a ConstraintLayout root holding a frame, a controller layout
 * and a PlayerWebView from the app's webview package. inflate creates the tree and calls bind,
 * which searches the three views in a fixed order and either builds the binding or throws
 * NullPointerException with the name of the first ID not found.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.webview.PlayerWebView;

public final class ActivityPlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout frameLayout;
    /**
     * Filled from the controller lookup, R.id.controller, not from an ID named after this field.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * A custom view type; the layout must declare PlayerWebView at player_web_view, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PlayerWebView playerWebView;


    public ActivityPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout,
                                  @NonNull ConstraintLayout controller, @NonNull PlayerWebView playerWebView) {
        this.rootLayout = rootView;
        this.frameLayout = frameLayout;
        this.constraintLayout = controller;
        this.playerWebView = playerWebView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ActivityPlayerBinding bind(@NonNull View rootView) {
        // Holds the last ID searched. Example: frame found, controller absent, so the block is
        // left with id = R.id.controller and the message names it; player_web_view is never
        // searched.
        int id;
        missingId: {
            id = R.id.player_frame;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }
            id = R.id.controller;
            ConstraintLayout controller = ViewBindings.findChildViewById(rootView, id);
            if (controller == null) {
                break missingId;
            }
            id = R.id.player_web_view;
            PlayerWebView playerWebView = ViewBindings.findChildViewById(rootView, id);
            if (playerWebView == null) {
                break missingId;
            }
            // The root cast is unchecked; the three found views are passed in lookup order.
            return new ActivityPlayerBinding((ConstraintLayout) rootView, frameLayout, controller, playerWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
