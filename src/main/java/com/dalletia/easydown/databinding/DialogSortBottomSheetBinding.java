/*
 * Builds the binding for the dialog_sort_bottom_sheet layout in one step: inflate creates the
 * tree, checks four required IDs in nested order, and returns a binding that keeps the root, the
 * sort title and the radio group. The first ID not found is named in a NullPointerException.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomRadioGroup;

public final class DialogSortBottomSheetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CustomRadioGroup radioGroup;


    public DialogSortBottomSheetBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView sortTitle,
            @NonNull CustomRadioGroup radioGroup) {
        this.rootLayout = rootView;
        this.titleText = sortTitle;
        this.radioGroup = radioGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogSortBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater
            , @Nullable ViewGroup root) {
        // root only supplies layout params and may be null; the tree is never attached to it.
        View resource = inflater.inflate(R.layout.dialog_sort_bottom_sheet, root, false);

        // id tracks the view that is checked, for the error message if it is missing
        int id = R.id.dialog_title_container;
        // dialog_title_container must be present but is not stored.
        if (((LinearLayout) ViewBindings.findChildViewById(resource, R.id.dialog_title_container)) != null) {
            id = R.id.sort_title;
            TextView sortTitle = (TextView) ViewBindings.findChildViewById(resource, R.id.sort_title);
            if (sortTitle != null) {
                id = R.id.radio_group;
                CustomRadioGroup radioGroup = (CustomRadioGroup) ViewBindings.findChildViewById(resource, R.id.radio_group);
                if (radioGroup != null) {
                    id = R.id.sort_title_user_stats;
                    // sort_title_user_stats is the last check and, like the title container, is
                    // required but not kept.
                    if (((TextView) ViewBindings.findChildViewById(resource, R.id.sort_title_user_stats)) != null)
                    {
                        // Unchecked cast; a root other than ConstraintLayout throws
                        // ClassCastException.
                        return new DialogSortBottomSheetBinding(
                                (ConstraintLayout) resource, sortTitle, radioGroup);
                    }
                }
            }
        }
        // Reached when any nested check fails. Example: container and title found, radio group
        // absent, so id is R.id.radio_group and the message names it.
        String missingResourceName = resource.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

}
