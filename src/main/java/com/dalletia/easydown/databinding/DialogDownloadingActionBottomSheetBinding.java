package com.dalletia.easydown.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalletia.easydown.common.CustomRadioGroup;

/**
 * Keeps only the root layout. The radioGroup argument is taken but not stored.
 */
public final class DialogDownloadingActionBottomSheetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;


    public DialogDownloadingActionBottomSheetBinding(
            @NonNull ConstraintLayout rootView, @NonNull CustomRadioGroup radioGroup) {
        this.rootLayout = rootView;
    }

}
