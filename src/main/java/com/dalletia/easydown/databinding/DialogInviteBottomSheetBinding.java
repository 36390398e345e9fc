/*
 * Keeps references to the invite sheet's FrameLayout root and four views under it. inflate builds
 * R.layout.dialog_invite_bottom_sheet and hands the root to bind. bind checks eleven ids in a
 * fixed order, seven of which are required but kept as no field. The first missing id ends bind
 * with a NullPointerException naming it.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the invite sheet: the points, the message and the close and confirm buttons.
 */
public final class DialogInviteBottomSheetBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final TextView pointsText;
    /**
     * An ImageView, while confirmButton is a TextView, so the two buttons differ in type.
     */
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final TextView messageText;

    public DialogInviteBottomSheetBinding(@NonNull FrameLayout rootView,
            @NonNull TextView pointsText,
            @NonNull ImageView closeButton,
            @NonNull TextView confirmButton,
            @NonNull TextView messageText) {
        this.root = rootView;
        this.pointsText = pointsText;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogInviteBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because the view is added to it with
     * addView after inflation.
     */
    @NonNull
    public static DialogInviteBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.dialog_invite_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * Each null lookup breaks out of the labeled block with id holding the failed lookup, which
     * the code after the block turns into the exception message.
     */
    @NonNull
    public static DialogInviteBottomSheetBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // The first three checks are presence-only, so a layout lacking invite_view_1 fails
            // before pointsText or any other stored view is looked up.
            id = R.id.invite_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.invite_view_2;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.invite_view_3;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.points_text_view;
            TextView pointsText = ViewBindings.findChildViewById(rootView, id);
            if (pointsText == null) {
                break bind;
            }
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break bind;
            }
            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break bind;
            }
            id = R.id.invite_message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break bind;
            }
            // These last four checks, through bottom_divider, still run after every stored view
            // was found, so a missing one fails the whole bind.
            id = R.id.invite_view_4;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.invite_view_5;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.invite_view_6;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.bottom_divider;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            // Reached only when all eleven lookups succeed; the root must be a FrameLayout or the
            // cast throws ClassCastException.
            return new DialogInviteBottomSheetBinding((FrameLayout) rootView, pointsText,
                    closeButton, confirmButton, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
