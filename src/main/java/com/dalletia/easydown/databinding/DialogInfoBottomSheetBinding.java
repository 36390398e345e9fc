/*
 * Keeps references to the info sheet's root ConstraintLayout and nine views under it: one EditText
 * and eight TextViews. inflate builds R.layout.dialog_info_bottom_sheet and passes the root to
 * bind. bind checks seventeen ids in a fixed order. Eight of them, bottom_action_layout,
 * info_view_1 to info_view_6 and message_text, must exist but are not stored. A missing id ends
 * bind with a NullPointerException naming it, so the binding is either complete or never created.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the file information sheet: the editable title and the origin, channel, size, date,
 * device and subtitle lines.
 */
public final class DialogInfoBottomSheetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView closeButton;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final TextView channelText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView deviceText;
    @NonNull
    public final TextView subtitleText;
    /**
     * The only editable field; every other non-root field is a TextView.
     */
    @NonNull
    public final EditText titleInput;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final TextView originNameText;

    /**
     * Stores the views as passed, without checks; bind is the path that verifies each first.
     */
    public DialogInfoBottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView closeButton,
            @NonNull TextView confirmButton,
            @NonNull TextView channelText,
            @NonNull TextView dateText,
            @NonNull TextView deviceText,
            @NonNull TextView subtitleText,
            @NonNull EditText titleInput,
            @NonNull TextView sizeText,
            @NonNull TextView originNameText) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.channelText = channelText;
        this.dateText = dateText;
        this.deviceText = deviceText;
        this.subtitleText = subtitleText;
        this.titleInput = titleInput;
        this.sizeText = sizeText;
        this.originNameText = originNameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogInfoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false for the inflater, so layout params come from parent while
     * adding is left to addView. That step needs a non-null parent when attachToParent is true.
     */
    @NonNull
    public static DialogInfoBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.dialog_info_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * Presence-only checks are interleaved with the stored ones, so the reported id follows this
     * exact order rather than field order.
     */
    @NonNull
    public static DialogInfoBottomSheetBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // Must exist but is not kept. A sheet without bottom_action_layout fails here, before
            // any stored view is looked up.
            id = R.id.bottom_action_layout;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.button_close;
            TextView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break bind;
            }
            id = R.id.button_confirm;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break bind;
            }
            id = R.id.channel_text;
            TextView channelText = ViewBindings.findChildViewById(rootView, id);
            if (channelText == null) {
                break bind;
            }
            // If info_view_1 is the only missing view, the checks for button_close, button_confirm
            // and channel_text pass first. The exception then names info_view_1, though no field
            // uses it.
            id = R.id.info_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break bind;
            }
            id = R.id.device_text;
            TextView deviceText = ViewBindings.findChildViewById(rootView, id);
            if (deviceText == null) {
                break bind;
            }
            id = R.id.info_view_2;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break bind;
            }
            id = R.id.info_view_3;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.title_input;
            EditText titleInput = ViewBindings.findChildViewById(rootView, id);
            if (titleInput == null) {
                break bind;
            }
            id = R.id.size_text;
            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
            if (sizeText == null) {
                break bind;
            }
            id = R.id.info_view_4;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.origin_name_text;
            TextView originNameText = ViewBindings.findChildViewById(rootView, id);
            if (originNameText == null) {
                break bind;
            }
            id = R.id.info_view_5;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // message_text is required here but, unlike in the list row binding where it becomes
            // titleText, no field refers to it.
            id = R.id.message_text;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.info_view_6;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // Reached only after all seventeen lookups succeed; the root must be a
            // ConstraintLayout or the cast throws ClassCastException.
            return new DialogInfoBottomSheetBinding((ConstraintLayout) rootView, closeButton,
                    confirmButton, channelText, dateText, deviceText, subtitleText, titleInput,
                    sizeText, originNameText);
        }
        // The message carries the full resource name of the first missing id, such as one ending
        // in id/info_view_6 when only that check failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
