/*
 * Wraps a LinearLayout root as a ViewBinding, with no child views resolved.
 */
package com.dalletia.easydown.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 빈화면
 */
public final class LayoutSubscribeVideoEmptyBinding implements ViewBinding {
    /**
     * Public and typed LinearLayout, so callers reach layout methods without a cast.
     */
    @NonNull
    public final LinearLayout rootView;

    public LayoutSubscribeVideoEmptyBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
