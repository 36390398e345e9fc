/*
 * Stores a ConstraintLayout root, two text views and an image view; the constructor assigns them
 * in argument order, and getRoot returns the root as ConstraintLayout.
 */
package com.dalletia.easydown.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityWelcomeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView subtitleText;


    /**
     * titleText and subtitleText share a type, so swapping those two arguments compiles and
     * silently mislabels the views.
     */
    public ActivityWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
                                   @NonNull ImageView imageView, @NonNull TextView subtitleText) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.imageView = imageView;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
