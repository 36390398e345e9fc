/*
 * Moves the offline panel by setting its top margin to each animated int and passes the same value
 * to updateHeaderElevation. It does nothing for frames that arrive after the view binding is null.
 */
package com.dalletia.easydown.fragment;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Applies the animated value as the top margin of the offline list header.
 */
public final class OfflineToolbarAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final OfflineSecondFragment fragment;

    public OfflineToolbarAnimatorListener(final OfflineSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator anim) {
        if (fragment.binding == null) return;
            // The cast requires the animator to produce Integer values, such as one built with
            // ValueAnimator.ofInt. A float animator would throw ClassCastException here.
            int animatedValue = (int) anim.getAnimatedValue();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fragment.binding.panel.getLayoutParams();
            params.topMargin = animatedValue;
            fragment.binding.panel.setLayoutParams(params);
            fragment.updateHeaderElevation(animatedValue);
    }
}
