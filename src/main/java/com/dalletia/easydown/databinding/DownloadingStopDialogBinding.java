/*
 * Gives typed access to the views of the stop-downloading dialog. inflate creates
 * R.layout.downloading_stop_dialog and passes its root to bind, which looks up eight children in a
 * fixed order and throws, naming the first one missing. Once every lookup succeeds, bind calls the
 * constructor, which keeps seven of those children plus the root LinearLayout that getRoot
 * returns.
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
 * Views of the stop-downloading dialog: the message, the two options (delete the files, delete the
 * records) with their check icons and the cancel and confirm buttons.
 */
public final class DownloadingStopDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView confirmButton;
    /**
     * deleteRecordsCheck is bound from second_option_icon and deleteFilesCheck from
     * first_option_icon. The first option row therefore goes with files and the second with
     * records; change the ids in bind to change that pairing.
     */
    @NonNull
    public final ImageView deleteRecordsCheck;
    @NonNull
    public final ImageView deleteFilesCheck;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView secondOptionText;
    @NonNull
    public final TextView firstOptionText;

    /**
     * Stores each view as given, without checks. Use bind to get the id lookups and the
     * missing-view error.
     */
    public DownloadingStopDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancelButton,
            @NonNull TextView confirmButton,
            @NonNull ImageView deleteRecordsCheck,
            @NonNull ImageView deleteFilesCheck,
            @NonNull TextView messageText,
            @NonNull TextView secondOptionText,
            @NonNull TextView firstOptionText) {
        this.rootLayout = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.deleteRecordsCheck = deleteRecordsCheck;
        this.deleteFilesCheck = deleteFilesCheck;
        this.messageText = messageText;
        this.secondOptionText = secondOptionText;
        this.firstOptionText = firstOptionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DownloadingStopDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadingStopDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so that bind receives the root itself rather than the
        // parent. When attachToParent is true, parent must be non-null.
        View resource = inflater.inflate(R.layout.downloading_stop_dialog, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static DownloadingStopDialogBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // cancelButton comes from left_button and confirmButton from right_button.
            id = R.id.left_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break bind;
            }
            id = R.id.right_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break bind;
            }
            id = R.id.second_option_icon;
            ImageView deleteRecordsCheck = ViewBindings.findChildViewById(rootView, id);
            if (deleteRecordsCheck == null) {
                break bind;
            }
            id = R.id.first_option_icon;
            ImageView deleteFilesCheck = ViewBindings.findChildViewById(rootView, id);
            if (deleteFilesCheck == null) {
                break bind;
            }
            // version_name_view must exist or bind throws, but no field keeps it. Callers that
            // need it must find it themselves.
            id = R.id.version_name_view;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break bind;
            }
            id = R.id.second_option_text;
            TextView secondOptionText = ViewBindings.findChildViewById(rootView, id);
            if (secondOptionText == null) {
                break bind;
            }
            id = R.id.first_option_text;
            TextView firstOptionText = ViewBindings.findChildViewById(rootView, id);
            if (firstOptionText == null) {
                break bind;
            }
            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new DownloadingStopDialogBinding((LinearLayout) rootView, cancelButton,
                    confirmButton, deleteRecordsCheck, deleteFilesCheck, messageText,
                    secondOptionText, firstOptionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
