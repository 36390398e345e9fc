/*
 * Groups a row's root with three TextViews for version name, version code and date, all passed in
 * ready-made by the caller.
 */
package com.dalletia.easydown.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 버전 정보 항목
 */
public final class VersionInfoItemBinding implements ViewBinding{
    /**
     * Public as well as returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView versionNameView;

    @NonNull
    public final TextView versionCodeView;

    @NonNull
    public final TextView dateView;

    /**
     * All three children are TextView, so argument order is not type-checked and must match the
     * parameter names.
     */
    public VersionInfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView versionNameView, @NonNull TextView versionCodeView, @NonNull TextView dateView) {
        this.rootView = rootView;
        this.versionNameView = versionNameView;
        this.versionCodeView = versionCodeView;
        this.dateView = dateView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
