/*
 * Meets the ViewBinding interface for a single view: the constructor keeps the View it is given
 * and getRoot hands that same reference back untyped.
 */
package com.dalletia.easydown.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view.
 */
public final class CustomRadioItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    public CustomRadioItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
