package com.dalletia.easydown.databinding;

import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps only the spinner; the rootView argument is not stored.
 */
public final class ActivityAllSubscribeBinding implements ViewBinding {
    @NonNull
    public final Spinner spinner;


    public ActivityAllSubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner spinner) {
        this.spinner = spinner;
    }

}
