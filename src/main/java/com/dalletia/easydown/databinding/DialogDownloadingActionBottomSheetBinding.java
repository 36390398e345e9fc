/*
 * Stores a ConstraintLayout root and a CustomRadioGroup from the app's common package; getRoot
 * returns the root with its concrete type, and the radio group is a public field.
 */
package com.dalletia.easydown.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalletia.easydown.common.CustomRadioGroup;

/**
 * Keeps the root layout and the radio group.
 */
public final class DialogDownloadingActionBottomSheetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CustomRadioGroup radioGroup;


    /**
     * Both views come from the caller; nothing here checks that radioGroup sits inside rootView.
     */
    public DialogDownloadingActionBottomSheetBinding(
            @NonNull ConstraintLayout rootView, @NonNull CustomRadioGroup radioGroup) {
        this.rootLayout = rootView;
        this.radioGroup = radioGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
