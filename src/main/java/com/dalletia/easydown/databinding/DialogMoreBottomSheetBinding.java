/*
 * Stores a ConstraintLayout root and returns it from getRoot with that concrete type, so callers
 * can reach layout methods without casting; the root is the only view this binding keeps.
 */
package com.dalletia.easydown.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalletia.easydown.common.CustomRadioGroup;

public final class DialogMoreBottomSheetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;


    public DialogMoreBottomSheetBinding(
            @NonNull ConstraintLayout rootView, @NonNull CustomRadioGroup radioGroup) {
        this.rootLayout = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
