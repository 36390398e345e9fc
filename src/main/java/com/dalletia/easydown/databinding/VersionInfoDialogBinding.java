/*
 * Resolves the views of the version dialog and keeps eleven of them, plus the root, in final
 * fields. The inflate overloads build R.layout.version_info_dialog and pass its root to bind. bind
 * walks sixteen ids in a fixed order; five are required but only checked for presence. It
 * constructs the binding only when all are found and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the version dialog: current and latest version, update type, description and the later
 * and update buttons.
 */
public final class VersionInfoDialogBinding implements ViewBinding {
    /**
     * Stored under rootLayout rather than rootView; getRoot returns this field.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout buttonContainer;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView laterButton;
    @NonNull
    public final TextView updateButton;
    /**
     * optionalLayout, optionalIcon and optionalDivider are separate fields, so each can be changed
     * on its own.
     */
    @NonNull
    public final LinearLayout optionalLayout;
    @NonNull
    public final ImageView optionalIcon;
    @NonNull
    public final TextView currentVersionText;
    /**
     * Typed as plain View and filled from the view with id divider.
     */
    @NonNull
    public final View optionalDivider;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView latestVersionText;
    @NonNull
    public final TextView updateTypeText;

    /**
     * The rootView parameter is what ends up in rootLayout.
     */
    public VersionInfoDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout buttonContainer,
            @NonNull ImageView closeButton,
            @NonNull TextView laterButton,
            @NonNull TextView updateButton,
            @NonNull LinearLayout optionalLayout,
            @NonNull ImageView optionalIcon,
            @NonNull TextView currentVersionText,
            @NonNull View optionalDivider,
            @NonNull TextView descriptionText,
            @NonNull TextView latestVersionText,
            @NonNull TextView updateTypeText) {
        this.rootLayout = rootView;
        this.buttonContainer = buttonContainer;
        this.closeButton = closeButton;
        this.laterButton = laterButton;
        this.updateButton = updateButton;
        this.optionalLayout = optionalLayout;
        this.optionalIcon = optionalIcon;
        this.currentVersionText = currentVersionText;
        this.optionalDivider = optionalDivider;
        this.descriptionText = descriptionText;
        this.latestVersionText = latestVersionText;
        this.updateTypeText = updateTypeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static VersionInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the dialog root gets layout params only when it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VersionInfoDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the dialog root, which bind needs;
        // attachment is left to the check below.
        View resource = inflater.inflate(R.layout.version_info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static VersionInfoDialogBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            id = R.id.bottom_action_layout;
            LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break bind;
            }
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break bind;
            }
            // The later button is the TextView with id left_button, and the update button below
            // uses right_button.
            id = R.id.left_button;
            TextView laterButton = ViewBindings.findChildViewById(rootView, id);
            if (laterButton == null) {
                break bind;
            }
            id = R.id.right_button;
            TextView updateButton = ViewBindings.findChildViewById(rootView, id);
            if (updateButton == null) {
                break bind;
            }
            id = R.id.optional_layout;
            LinearLayout optionalLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionalLayout == null) {
                break bind;
            }
            id = R.id.optional_icon;
            ImageView optionalIcon = ViewBindings.findChildViewById(rootView, id);
            if (optionalIcon == null) {
                break bind;
            }
            id = R.id.current_version_text;
            TextView currentVersionText = ViewBindings.findChildViewById(rootView, id);
            if (currentVersionText == null) {
                break bind;
            }
            id = R.id.divider;
            View optionalDivider = ViewBindings.findChildViewById(rootView, id);
            if (optionalDivider == null) {
                break bind;
            }
            // This id, and version_info_text_view_2, scroll_view, edit_icon and
            // version_info_linear_layout_1 further down, are verified but never stored. Removing
            // any of them from the layout makes bind throw, although no field refers to them.
            id = R.id.version_info_text_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.version_info_text_view_2;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break bind;
            }
            id = R.id.latest_version_text;
            TextView latestVersionText = ViewBindings.findChildViewById(rootView, id);
            if (latestVersionText == null) {
                break bind;
            }
            // Checked by id only, so nothing here requires this view to be a ScrollView.
            id = R.id.scroll_view;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.update_type_text;
            TextView updateTypeText = ViewBindings.findChildViewById(rootView, id);
            if (updateTypeText == null) {
                break bind;
            }
            id = R.id.edit_icon;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.version_info_linear_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // Throws ClassCastException if the dialog root is not a LinearLayout.
            return new VersionInfoDialogBinding((LinearLayout) rootView, buttonContainer,
                    closeButton, laterButton, updateButton, optionalLayout, optionalIcon,
                    currentVersionText, optionalDivider, descriptionText, latestVersionText,
                    updateTypeText);
        }
        // Reached only through break bind. For example, if only update_type_text is absent, the
        // message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
