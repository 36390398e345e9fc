/*
 * Resolves the views of a playlist folder tile and exposes five of them, plus the root, as final
 * fields. inflate builds R.layout.item_playlist_folder and delegates to bind. bind checks six ids
 * in order, one of which is a required view that is verified but not kept. If any is missing, it
 * throws a NullPointerException naming that id; otherwise it constructs the binding.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of a playlist folder tile: thumbnail, card background, title, item count and menu button.
 */
public final class ItemPlaylistFolderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Filled from the RelativeLayout with id content_layout.
     */
    @NonNull
    public final RelativeLayout menuButton;
    /**
     * Typed as plain View, so any view class with id card_background satisfies the lookup.
     */
    @NonNull
    public final View cardBackground;
    @NonNull
    public final TextView countView;
    /**
     * Filled from the view with id thumbnail_image.
     */
    @NonNull
    public final ImageView thumbnailView;
    @NonNull
    public final TextView titleView;

    public ItemPlaylistFolderBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout menuButton,
            @NonNull View cardBackground,
            @NonNull TextView countView,
            @NonNull ImageView thumbnailView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.menuButton = menuButton;
        this.cardBackground = cardBackground;
        this.countView = countView;
        this.thumbnailView = thumbnailView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPlaylistFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPlaylistFolderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the tile root, which bind needs. parent is
        // still used for layout params.
        View resource = inflater.inflate(R.layout.item_playlist_folder, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ItemPlaylistFolderBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            id = R.id.content_layout;
            // The lookup casts to RelativeLayout, so a content_layout of another class throws
            // ClassCastException rather than returning null.
            RelativeLayout menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break bind;
            }
            id = R.id.card_background;
            View cardBackground = ViewBindings.findChildViewById(rootView, id);
            if (cardBackground == null) {
                break bind;
            }
            id = R.id.count_view;
            TextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break bind;
            }
            id = R.id.thumbnail_image;
            ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) {
                break bind;
            }
            // Checked for presence only. Removing thumbnail_play_frame from the layout makes bind
            // throw, even though no field refers to it.
            id = R.id.thumbnail_play_frame;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.message_text;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break bind;
            }
            // Throws ClassCastException if the tile root is not a ConstraintLayout.
            return new ItemPlaylistFolderBinding((ConstraintLayout) rootView, menuButton,
                    cardBackground, countView, thumbnailView, titleView);
        }
        // Reached only via break bind, with id naming the view that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
