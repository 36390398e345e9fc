/*
 * Keeps references to a list row's FrameLayout root and thirteen views found under it. inflate
 * builds R.layout.custom_list_item and passes the root to bind, which checks fifteen ids in a
 * fixed order. btn_delete and overlay_icon must be present but are not kept as fields. Several
 * fields hold views whose ids differ from the field names, and the field comments below give the
 * id each one holds. A missing id stops bind with a NullPointerException that names it.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.view.EqualizerView;

/**
 * Views of a row of the downloaded list: thumbnail, title, duration, the playlist and repeat
 * controls and the equalizer of the playing item.
 */
public final class CustomListItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    /**
     * Holds the RelativeLayout with id content_layout; the view with id
     * downloaded_list_content_layout goes to contentLayout instead.
     */
    @NonNull
    public final RelativeLayout moreLayout;
    /**
     * Holds the view with id drag_handle.
     */
    @NonNull
    public final ImageView playlistIcon;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView fileIcon;
    /**
     * Holds the view with id selection_check.
     */
    @NonNull
    public final ImageView sideIcon;
    /**
     * Typed as the app's EqualizerView, so the view at equalizer_view must be that class or
     * assigning the lookup result throws ClassCastException.
     */
    @NonNull
    public final EqualizerView equalizerView;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final FrameLayout wrapperLayout;
    /**
     * Holds the ConstraintLayout with id downloaded_list_content_layout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView thumbnailView;
    /**
     * Holds the view with id message_text.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView repeatCountText;
    /**
     * Holds the view with id menu_icon.
     */
    @NonNull
    public final ImageView thumbnailTypeIcon;

    /**
     * Stores the given views without checks; the first parameter becomes root, the field getRoot
     * returns.
     */
    public CustomListItemBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout moreLayout,
            @NonNull ImageView playlistIcon,
            @NonNull TextView durationText,
            @NonNull ImageView fileIcon,
            @NonNull ImageView sideIcon,
            @NonNull EqualizerView equalizerView,
            @NonNull LinearLayout actionLayout,
            @NonNull FrameLayout wrapperLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView thumbnailView,
            @NonNull TextView titleText,
            @NonNull TextView repeatCountText,
            @NonNull ImageView thumbnailTypeIcon) {
        this.root = rootView;
        this.moreLayout = moreLayout;
        this.playlistIcon = playlistIcon;
        this.durationText = durationText;
        this.fileIcon = fileIcon;
        this.sideIcon = sideIcon;
        this.equalizerView = equalizerView;
        this.actionLayout = actionLayout;
        this.wrapperLayout = wrapperLayout;
        this.contentLayout = contentLayout;
        this.thumbnailView = thumbnailView;
        this.titleText = titleText;
        this.repeatCountText = repeatCountText;
        this.thumbnailTypeIcon = thumbnailTypeIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static CustomListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent with attachToRoot false so the row receives layout params for
     * parent. With attachToParent true, addView runs afterwards and needs a non-null parent.
     */
    @NonNull
    public static CustomListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.custom_list_item, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * Lookups run in the listed order, and the first one that returns null breaks out of the
     * labeled block with id naming that view.
     */
    @NonNull
    public static CustomListItemBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // Checked only for presence. A row without btn_delete fails here, yet the binding
            // keeps no reference to it, so code that needs this view must find it by id itself.
            id = R.id.btn_delete;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.content_layout;
            RelativeLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
            if (moreLayout == null) {
                break bind;
            }
            id = R.id.drag_handle;
            ImageView playlistIcon = ViewBindings.findChildViewById(rootView, id);
            if (playlistIcon == null) {
                break bind;
            }
            id = R.id.duration_text;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break bind;
            }
            id = R.id.file_icon;
            ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
            if (fileIcon == null) {
                break bind;
            }
            id = R.id.selection_check;
            ImageView sideIcon = ViewBindings.findChildViewById(rootView, id);
            if (sideIcon == null) {
                break bind;
            }
            id = R.id.equalizer_view;
            EqualizerView equalizerView = ViewBindings.findChildViewById(rootView, id);
            if (equalizerView == null) {
                break bind;
            }
            id = R.id.action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break bind;
            }
            id = R.id.wrapper_layout;
            FrameLayout wrapperLayout = ViewBindings.findChildViewById(rootView, id);
            if (wrapperLayout == null) {
                break bind;
            }
            // Another presence-only check, like btn_delete: required in the layout but not exposed
            // as a field.
            id = R.id.overlay_icon;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.downloaded_list_content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break bind;
            }
            id = R.id.thumbnail_image;
            ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) {
                break bind;
            }
            id = R.id.message_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break bind;
            }
            id = R.id.repeat_count_text;
            TextView repeatCountText = ViewBindings.findChildViewById(rootView, id);
            if (repeatCountText == null) {
                break bind;
            }
            id = R.id.menu_icon;
            ImageView thumbnailTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailTypeIcon == null) {
                break bind;
            }
            // Reached only when all fifteen lookups succeed. The root itself must be a FrameLayout
            // or this cast throws ClassCastException.
            return new CustomListItemBinding((FrameLayout) rootView, moreLayout, playlistIcon,
                    durationText, fileIcon, sideIcon, equalizerView, actionLayout, wrapperLayout,
                    contentLayout, thumbnailView, titleText, repeatCountText, thumbnailTypeIcon);
        }
        // If, say, only overlay_icon is missing, every earlier check passes and the message ends
        // in id/overlay_icon, although no field refers to that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
