/*
 * Resolves the eight views of a home video row and keeps them, with the LinearLayout root, in
 * final fields. The inflate overloads build R.layout.home_video_list_item and delegate to bind.
 * bind performs eight id lookups in field order and constructs the binding only after all succeed.
 * A missing view stops the block and turns into a NullPointerException that names the failing id.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of a home video row: thumbnail, length, title, meta line, channel avatar, the live and
 * shorts badges and the more button.
 */
public final class HomeVideoListItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final ImageView thumbnailView;
    @NonNull
    public final TextView metaView;
    /**
     * A LinearLayout container rather than a single image or text view; code that shows or hides
     * the badge acts on the whole group.
     */
    @NonNull
    public final LinearLayout liveBadge;
    @NonNull
    public final ImageView shortsBadge;
    @NonNull
    public final TextView lengthView;
    /**
     * Filled from the view with id message_text, an id the imported-item and playlist rows in this
     * package also use.
     */
    @NonNull
    public final TextView titleView;

    public HomeVideoListItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView moreButton,
            @NonNull ImageView avatarView,
            @NonNull ImageView thumbnailView,
            @NonNull TextView metaView,
            @NonNull LinearLayout liveBadge,
            @NonNull ImageView shortsBadge,
            @NonNull TextView lengthView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.moreButton = moreButton;
        this.avatarView = avatarView;
        this.thumbnailView = thumbnailView;
        this.metaView = metaView;
        this.liveBadge = liveBadge;
        this.shortsBadge = shortsBadge;
        this.lengthView = lengthView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeVideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload; equivalent to passing a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeVideoListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the row root, which bind needs. Attachment
        // happens below only when asked for.
        View resource = inflater.inflate(R.layout.home_video_list_item, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static HomeVideoListItemBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // Each lookup records its id before searching, so the failure path always names the
            // view that was not found.
            id = R.id.more_button;
            ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break bind;
            }
            id = R.id.avatar_view;
            ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break bind;
            }
            // The thumbnail is looked up by video_list_thumbnail_view, not thumbnail_view.
            id = R.id.video_list_thumbnail_view;
            ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) {
                break bind;
            }
            id = R.id.meta_view;
            TextView metaView = ViewBindings.findChildViewById(rootView, id);
            if (metaView == null) {
                break bind;
            }
            id = R.id.live_badge;
            // The generic lookup casts to the assigned type, so a live_badge that is not a
            // LinearLayout fails with ClassCastException here rather than returning null.
            LinearLayout liveBadge = ViewBindings.findChildViewById(rootView, id);
            if (liveBadge == null) {
                break bind;
            }
            id = R.id.shorts_badge;
            ImageView shortsBadge = ViewBindings.findChildViewById(rootView, id);
            if (shortsBadge == null) {
                break bind;
            }
            id = R.id.length_view;
            TextView lengthView = ViewBindings.findChildViewById(rootView, id);
            if (lengthView == null) {
                break bind;
            }
            id = R.id.message_text;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break bind;
            }
            // Throws ClassCastException if the row root is not a LinearLayout.
            return new HomeVideoListItemBinding((LinearLayout) rootView, moreButton, avatarView,
                    thumbnailView, metaView, liveBadge, shortsBadge, lengthView, titleView);
        }
        // The message carries the resource name of whichever id last failed, for example the one
        // ending in id/message_text if only the title is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
