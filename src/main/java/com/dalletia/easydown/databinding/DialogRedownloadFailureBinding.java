/*
 * Stores a LinearLayout root together with one inner LinearLayout and a ScrollView, all passed in
 * by the caller; getRoot returns the root as LinearLayout.
 */
package com.dalletia.easydown.databinding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps the root and two views. The three text views are taken but not stored.
 */
public final class DialogRedownloadFailureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ScrollView scrollView;


    /**
     * The linearLayout field takes the fourth argument and scrollView the fifth; the TextView
     * arguments can trade places without a compile error.
     */
    public DialogRedownloadFailureBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView titleText,
            @NonNull TextView messageText,
            @NonNull LinearLayout chipRow,
            @NonNull ScrollView bodyScroll,
            @NonNull TextView actionText) {
        this.rootView = rootView;
        this.linearLayout = chipRow;
        this.scrollView = bodyScroll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
