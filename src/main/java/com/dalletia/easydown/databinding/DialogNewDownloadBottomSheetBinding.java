/*
 * Keeps references to the new-download sheet's root ConstraintLayout and eleven views under it.
 * inflate builds R.layout.dialog_new_download_bottom_sheet and passes the root to bind. bind
 * checks fourteen ids in a fixed order. bottom_action_layout, download_new_view_1 and message_text
 * must exist but are not stored. Several fields hold views whose ids differ from their names, as
 * noted at each field. A missing id ends bind with a NullPointerException naming it.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the new-download sheet: the resolution and subtitle-language spinners, the audio and
 * subtitle toggles and the start and cancel buttons.
 */
public final class DialogNewDownloadBottomSheetBinding implements ViewBinding {
    /**
     * The root that getRoot returns; bind casts the inflated root to ConstraintLayout, so another
     * root type throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView audioStateText;
    /**
     * Holds the view with id left_button.
     */
    @NonNull
    public final TextView startButton;
    /**
     * Holds the view with id right_button.
     */
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final Spinner resolutionSpinner;
    /**
     * Holds the Spinner with id download_new_language_spinner.
     */
    @NonNull
    public final Spinner languageSpinner;
    @NonNull
    public final TextView subtitleStateText;
    @NonNull
    public final ImageView audioToggle;
    @NonNull
    public final ImageView subtitleToggle;
    @NonNull
    public final ImageView iconButton;
    @NonNull
    public final LinearLayout optionLayout;
    @NonNull
    public final ImageView previewImage;

    /**
     * Stores the views as passed, without checking them; the first parameter becomes rootLayout.
     */
    public DialogNewDownloadBottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView audioStateText,
            @NonNull TextView startButton,
            @NonNull TextView cancelButton,
            @NonNull Spinner resolutionSpinner,
            @NonNull Spinner languageSpinner,
            @NonNull TextView subtitleStateText,
            @NonNull ImageView audioToggle,
            @NonNull ImageView subtitleToggle,
            @NonNull ImageView iconButton,
            @NonNull LinearLayout optionLayout,
            @NonNull ImageView previewImage) {
        this.rootLayout = rootView;
        this.audioStateText = audioStateText;
        this.startButton = startButton;
        this.cancelButton = cancelButton;
        this.resolutionSpinner = resolutionSpinner;
        this.languageSpinner = languageSpinner;
        this.subtitleStateText = subtitleStateText;
        this.audioToggle = audioToggle;
        this.subtitleToggle = subtitleToggle;
        this.iconButton = iconButton;
        this.optionLayout = optionLayout;
        this.previewImage = previewImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogNewDownloadBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only for layout params. The view is added with addView when
     * attachToParent is true, which then needs a non-null parent.
     */
    @NonNull
    public static DialogNewDownloadBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.dialog_new_download_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * Lookups run in the order below and stop at the first null, which breaks out of the labeled
     * block with id naming that view.
     */
    @NonNull
    public static DialogNewDownloadBottomSheetBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            id = R.id.audio_state_text;
            TextView audioStateText = ViewBindings.findChildViewById(rootView, id);
            if (audioStateText == null) {
                break bind;
            }
            // Presence-only: a layout without bottom_action_layout fails here, after
            // audio_state_text was found but before left_button is checked.
            id = R.id.bottom_action_layout;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.left_button;
            TextView startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break bind;
            }
            id = R.id.right_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break bind;
            }
            id = R.id.resolution_spinner;
            Spinner resolutionSpinner = ViewBindings.findChildViewById(rootView, id);
            if (resolutionSpinner == null) {
                break bind;
            }
            // Another required view kept as no field; if it alone is missing, the message names
            // download_new_view_1 after the resolution spinner was found.
            id = R.id.download_new_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.download_new_language_spinner;
            Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
            if (languageSpinner == null) {
                break bind;
            }
            id = R.id.subtitle_state_text;
            TextView subtitleStateText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleStateText == null) {
                break bind;
            }
            // message_text must exist in this layout too, but this binding keeps no reference to
            // it.
            id = R.id.message_text;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.audio_toggle;
            ImageView audioToggle = ViewBindings.findChildViewById(rootView, id);
            if (audioToggle == null) {
                break bind;
            }
            id = R.id.subtitle_toggle;
            ImageView subtitleToggle = ViewBindings.findChildViewById(rootView, id);
            if (subtitleToggle == null) {
                break bind;
            }
            id = R.id.icon_button;
            ImageView iconButton = ViewBindings.findChildViewById(rootView, id);
            if (iconButton == null) {
                break bind;
            }
            id = R.id.option_layout;
            LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionLayout == null) {
                break bind;
            }
            id = R.id.preview_image;
            ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break bind;
            }
            // Reached only when all fourteen lookups succeed, so every field of the new binding
            // refers to a view in this tree.
            return new DialogNewDownloadBottomSheetBinding((ConstraintLayout) rootView,
                    audioStateText, startButton, cancelButton, resolutionSpinner, languageSpinner,
                    subtitleStateText, audioToggle, subtitleToggle, iconButton, optionLayout,
                    previewImage);
        }
        // For example, if only preview_image is missing, all thirteen earlier checks pass and the
        // message ends in id/preview_image.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
