/*
 * Gives typed access to the views of the general dialog layout R.layout.en_custom_dialog. inflate
 * creates the layout and bind checks five children in a fixed order, throwing with the first
 * missing id before the constructor stores them. The constructor also finds one more view under
 * the root by itself, so descriptionText is set whether the binding comes from bind or is built
 * directly.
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
 * Views of the app's general dialog: icon, title, message, a description below it and the left
 * and right buttons. The description is looked up here, since CustomDialog binds the other five.
 */
public final class EnCustomDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView leftButton;
    @NonNull
    public final TextView rightButton;
    /**
     * messageText is bound from description_text and titleText from message_text. descriptionText
     * comes from a third id, custom_dialog_description.
     */
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView descriptionText;

    /**
     * Takes five children but sets six fields. The sixth is found under rootView when the
     * constructor runs.
     */
    public EnCustomDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView leftButton,
            @NonNull TextView rightButton,
            @NonNull TextView messageText,
            @NonNull TextView titleText,
            @NonNull ImageView iconView) {
        this.root = rootView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.messageText = messageText;
        this.titleText = titleText;
        this.iconView = iconView;
        // View.findViewById searches rootView itself and all of its descendants. This id is not
        // among bind's checks, so it plays no part in whether binding throws.
        this.descriptionText = rootView.findViewById(R.id.custom_dialog_description);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static EnCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EnCustomDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.en_custom_dialog, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static EnCustomDialogBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // The first null among these five lookups ends the block. For example, with both
            // buttons absent, only left_button is reported.
            id = R.id.left_button;
            TextView leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break bind;
            }
            id = R.id.right_button;
            TextView rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break bind;
            }
            id = R.id.description_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break bind;
            }
            id = R.id.message_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break bind;
            }
            // iconView is bound from edit_icon.
            id = R.id.edit_icon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break bind;
            }
            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new EnCustomDialogBinding((LinearLayout) rootView, leftButton, rightButton,
                    messageText, titleText, iconView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
