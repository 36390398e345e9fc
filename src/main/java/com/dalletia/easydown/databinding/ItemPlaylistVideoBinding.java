/*
 * Resolves the views of a playlist video row and exposes nine of them, plus the root, as final
 * fields. inflate builds R.layout.item_playlist_video and passes its root to bind. bind checks ten
 * ids in a fixed order; thumbnail_play_frame is required but not stored. The binding is
 * constructed only after every lookup succeeds; otherwise a NullPointerException names the first
 * missing id.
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
 * Views of a video row of a playlist: thumbnail, type icon, duration, title, status, the pending
 * overlay, the selection check and the menu button.
 */
public final class ItemPlaylistVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Filled from the RelativeLayout with id content_layout.
     */
    @NonNull
    public final RelativeLayout thumbnailContainer;
    /**
     * Filled from the ImageView with id drag_handle.
     */
    @NonNull
    public final ImageView menuButton;
    @NonNull
    public final TextView durationView;
    @NonNull
    public final ImageView selectionCheck;
    @NonNull
    public final ImageView statusView;
    /**
     * Typed as plain View, so any view class with id pending_overlay satisfies the lookup.
     */
    @NonNull
    public final View pendingOverlay;
    /**
     * Filled from the view with id thumbnail_image.
     */
    @NonNull
    public final ImageView thumbnailView;
    /**
     * Filled from the view with id message_text.
     */
    @NonNull
    public final TextView titleView;
    /**
     * Filled from the view with id menu_icon.
     */
    @NonNull
    public final ImageView typeIconView;

    public ItemPlaylistVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout thumbnailContainer,
            @NonNull ImageView menuButton,
            @NonNull TextView durationView,
            @NonNull ImageView selectionCheck,
            @NonNull ImageView statusView,
            @NonNull View pendingOverlay,
            @NonNull ImageView thumbnailView,
            @NonNull TextView titleView,
            @NonNull ImageView typeIconView) {
        this.rootView = rootView;
        this.thumbnailContainer = thumbnailContainer;
        this.menuButton = menuButton;
        this.durationView = durationView;
        this.selectionCheck = selectionCheck;
        this.statusView = statusView;
        this.pendingOverlay = pendingOverlay;
        this.thumbnailView = thumbnailView;
        this.titleView = titleView;
        this.typeIconView = typeIconView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPlaylistVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the row gets layout params only once a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPlaylistVideoBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the row root rather than parent, while parent still
        // supplies layout params.
        View resource = inflater.inflate(R.layout.item_playlist_video, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ItemPlaylistVideoBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // Each id is stored in id before its lookup, so when several views are missing the
            // exception names the earliest in this sequence.
            id = R.id.content_layout;
            RelativeLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailContainer == null) {
                break bind;
            }
            id = R.id.drag_handle;
            // The lookup casts to ImageView, so a drag_handle of another class throws
            // ClassCastException instead of breaking out.
            ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break bind;
            }
            id = R.id.duration_text;
            TextView durationView = ViewBindings.findChildViewById(rootView, id);
            if (durationView == null) {
                break bind;
            }
            id = R.id.selection_check;
            ImageView selectionCheck = ViewBindings.findChildViewById(rootView, id);
            if (selectionCheck == null) {
                break bind;
            }
            id = R.id.status_view;
            ImageView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break bind;
            }
            id = R.id.pending_overlay;
            View pendingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (pendingOverlay == null) {
                break bind;
            }
            id = R.id.thumbnail_image;
            ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) {
                break bind;
            }
            // Checked for presence only. Removing thumbnail_play_frame from the layout makes bind
            // throw, although no field holds it.
            id = R.id.thumbnail_play_frame;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.message_text;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break bind;
            }
            id = R.id.menu_icon;
            ImageView typeIconView = ViewBindings.findChildViewById(rootView, id);
            if (typeIconView == null) {
                break bind;
            }
            // Throws ClassCastException if the row root is not a ConstraintLayout.
            return new ItemPlaylistVideoBinding((ConstraintLayout) rootView, thumbnailContainer,
                    menuButton, durationView, selectionCheck, statusView, pendingOverlay,
                    thumbnailView, titleView, typeIconView);
        }
        // Turns the failing id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
