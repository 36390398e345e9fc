/*
 * Inflates or binds the fragment_general_settings layout and keeps typed references to its root
 * and fourteen of its views. bind checks twenty-two ids in a fixed order, eight of them only for
 * presence, and throws a NullPointerException naming the first id it cannot find below the root.
 * Otherwise it passes the fourteen kept views and the root, cast to ConstraintLayout, to the
 * constructor, which only stores them. Several fields take views from ids of other names, such as
 * languageSpinner from quality_spinner, settingContainer from back_icon, and backButton and
 * applyButton from left_button and right_button.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the general settings screen: the language and mode spinners, each setting's toggle and
 * status text, and the save overlay.
 */
public final class FragmentGeneralSettingsBinding implements ViewBinding {
    /**
     * Named rootLayout although the constructor parameter is rootView; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView notiStatusText;
    @NonNull
    public final ImageView notiToggleImage;
    @NonNull
    public final TextView battStatusText;
    @NonNull
    public final ImageView battToggleImage;
    /**
     * An ImageView found under R.id.back_icon; the field name does not follow the id.
     */
    @NonNull
    public final ImageView settingContainer;
    /**
     * The TextView found under R.id.left_button.
     */
    @NonNull
    public final TextView backButton;
    /**
     * The TextView found under R.id.right_button.
     */
    @NonNull
    public final TextView applyButton;
    /**
     * The Spinner found under R.id.quality_spinner.
     */
    @NonNull
    public final Spinner languageSpinner;
    @NonNull
    public final TextView overlayStatusText;
    @NonNull
    public final ImageView overlayToggleImage;
    /**
     * The LinearLayout found under R.id.save_overlay.
     */
    @NonNull
    public final LinearLayout saveOverlay;
    @NonNull
    public final TextView autoSaveStatusText;
    @NonNull
    public final ImageView autoSaveToggleImage;
    @NonNull
    public final Spinner modeSpinner;

    /**
     * Only assigns the references; bind is the one place that checks each view exists, so a direct
     * caller must pass views of this layout itself.
     */
    public FragmentGeneralSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView notiStatusText,
            @NonNull ImageView notiToggleImage,
            @NonNull TextView battStatusText,
            @NonNull ImageView battToggleImage,
            @NonNull ImageView settingContainer,
            @NonNull TextView backButton,
            @NonNull TextView applyButton,
            @NonNull Spinner languageSpinner,
            @NonNull TextView overlayStatusText,
            @NonNull ImageView overlayToggleImage,
            @NonNull LinearLayout saveOverlay,
            @NonNull TextView autoSaveStatusText,
            @NonNull ImageView autoSaveToggleImage,
            @NonNull Spinner modeSpinner) {
        this.rootLayout = rootView;
        this.notiStatusText = notiStatusText;
        this.notiToggleImage = notiToggleImage;
        this.battStatusText = battStatusText;
        this.battToggleImage = battToggleImage;
        this.settingContainer = settingContainer;
        this.backButton = backButton;
        this.applyButton = applyButton;
        this.languageSpinner = languageSpinner;
        this.overlayStatusText = overlayStatusText;
        this.overlayToggleImage = overlayToggleImage;
        this.saveOverlay = saveOverlay;
        this.autoSaveStatusText = autoSaveStatusText;
        this.autoSaveToggleImage = autoSaveToggleImage;
        this.modeSpinner = modeSpinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns rootLayout, the view that was passed to bind.
        return rootLayout;
    }

    @NonNull
    public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and without attaching, so root layout attributes that need a
        // parent to be read are not turned into layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGeneralSettingsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false and adds the view itself, so the binding's root is the layout's own root,
        // while parent still shapes the root's layout parameters.
        View resource = inflater.inflate(R.layout.fragment_general_settings, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        // bind runs after any addView, so a layout missing a view throws only after it has already
        // been added to parent.
        return bind(resource);
    }

    /**
     * The labelled block lets every failed check break out to the throw with id still set to the
     * id that failed, skipping the constructor call.
     */
    @NonNull
    public static FragmentGeneralSettingsBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // Existence-only check that keeps no reference; a layout without this id still fails,
            // and the message names general_settings_linear_layout_1.
            id = R.id.general_settings_linear_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.noti_status_text;
            TextView notiStatusText = ViewBindings.findChildViewById(rootView, id);
            if (notiStatusText == null) {
                break bind;
            }
            id = R.id.noti_toggle_image;
            ImageView notiToggleImage = ViewBindings.findChildViewById(rootView, id);
            if (notiToggleImage == null) {
                break bind;
            }
            id = R.id.general_settings_linear_layout_2;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.batt_status_text;
            TextView battStatusText = ViewBindings.findChildViewById(rootView, id);
            if (battStatusText == null) {
                break bind;
            }
            id = R.id.batt_toggle_image;
            ImageView battToggleImage = ViewBindings.findChildViewById(rootView, id);
            if (battToggleImage == null) {
                break bind;
            }
            id = R.id.bottom_action_layout;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // Assigning the generic result to an ImageView casts it, so a view of another type
            // under back_icon fails here with a ClassCastException.
            id = R.id.back_icon;
            ImageView settingContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingContainer == null) {
                break bind;
            }
            id = R.id.left_button;
            TextView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break bind;
            }
            id = R.id.right_button;
            TextView applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break bind;
            }
            // The view under quality_spinner must be a Spinner to pass the assignment cast.
            id = R.id.quality_spinner;
            Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
            if (languageSpinner == null) {
                break bind;
            }
            id = R.id.general_settings_linear_layout_3;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.overlay_status_text;
            TextView overlayStatusText = ViewBindings.findChildViewById(rootView, id);
            if (overlayStatusText == null) {
                break bind;
            }
            id = R.id.overlay_toggle_image;
            ImageView overlayToggleImage = ViewBindings.findChildViewById(rootView, id);
            if (overlayToggleImage == null) {
                break bind;
            }
            id = R.id.save_overlay;
            LinearLayout saveOverlay = ViewBindings.findChildViewById(rootView, id);
            if (saveOverlay == null) {
                break bind;
            }
            // Kept only as a presence check; findChildViewById searches each child's whole
            // subtree, so views nested inside the scroll view are still found from rootView.
            id = R.id.scroll_view;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.general_settings_linear_layout_4;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.auto_save_status_text;
            TextView autoSaveStatusText = ViewBindings.findChildViewById(rootView, id);
            if (autoSaveStatusText == null) {
                break bind;
            }
            id = R.id.auto_save_toggle_image;
            ImageView autoSaveToggleImage = ViewBindings.findChildViewById(rootView, id);
            if (autoSaveToggleImage == null) {
                break bind;
            }
            id = R.id.speed_label;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // mode_spinner is the last kept view; the relative layout after it is checked but not
            // kept.
            id = R.id.mode_spinner;
            Spinner modeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (modeSpinner == null) {
                break bind;
            }
            id = R.id.download_settings_relative_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // Reached only when all twenty-two ids were found; the cast assumes the layout's root
            // is a ConstraintLayout.
            return new FragmentGeneralSettingsBinding((ConstraintLayout) rootView, notiStatusText,
                    notiToggleImage, battStatusText, battToggleImage, settingContainer, backButton,
                    applyButton, languageSpinner, overlayStatusText, overlayToggleImage,
                    saveOverlay, autoSaveStatusText, autoSaveToggleImage, modeSpinner);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, for example
        // ending in id/mode_spinner when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need no try block; only the first missing id is named, even when
        // several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
