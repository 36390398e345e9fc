/*
 * Resolves the four child views of a subscribed-channel tile and exposes them with the root as
 * final fields. inflate builds R.layout.subscribe_list_item and delegates to bind. bind looks up
 * each id in order and either returns a binding with no null fields or throws a
 * NullPointerException naming the first missing id.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of a subscribed-channel tile: thumbnail, title, the new-video badge and the status icon.
 */
public final class SubscribeListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView thumbnailView;
    @NonNull
    public final TextView titleView;
    /**
     * Typed as plain View, so any view class with id badge_view satisfies the lookup.
     */
    @NonNull
    public final View badgeView;
    /**
     * Filled from the view with id profile_channel_status_view.
     */
    @NonNull
    public final ImageView statusView;

    public SubscribeListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView thumbnailView,
            @NonNull TextView titleView,
            @NonNull View badgeView,
            @NonNull ImageView statusView) {
        this.rootView = rootView;
        this.thumbnailView = thumbnailView;
        this.titleView = titleView;
        this.badgeView = badgeView;
        this.statusView = statusView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscribeListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscribeListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the tile root, not parent, is what bind receives.
        View resource = inflater.inflate(R.layout.subscribe_list_item, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static SubscribeListItemBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            id = R.id.thumbnail_view;
            ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) {
                break bind;
            }
            // Looked up by channel_text, the same id the full channel list row uses for its name
            // text.
            id = R.id.channel_text;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break bind;
            }
            id = R.id.badge_view;
            View badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break bind;
            }
            id = R.id.profile_channel_status_view;
            ImageView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break bind;
            }
            // Throws ClassCastException if the tile root is not a ConstraintLayout.
            return new SubscribeListItemBinding((ConstraintLayout) rootView, thumbnailView,
                    titleView, badgeView, statusView);
        }
        // id still holds the lookup that broke out, so the message names that view's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
