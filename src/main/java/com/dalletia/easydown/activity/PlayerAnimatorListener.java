/*
 * Applies each animation frame's integer value as the floating panel's top margin and elevation on
 * DownloadedVideoPlayerActivity. Both kinds behave the same.
 */
package com.dalletia.easydown.activity;

import android.animation.ValueAnimator;

/** Animates the floating panel margin. */
public final class PlayerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final DownloadedVideoPlayerActivity activity;

    public PlayerAnimatorListener(DownloadedVideoPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
        case 0: {
            if (activity.binding == null) return;
            // The cast requires an animator that produces Integer values. Frames arriving after
            // binding is cleared are dropped.
            int margin = (Integer) animator.getAnimatedValue();
            activity.setPanelTopMargin(margin);
            activity.updateElevation(margin);
            return;
        }
        default: {
            if (activity.binding == null) return;
            int margin = (Integer) animator.getAnimatedValue();
            activity.setPanelTopMargin(margin);
            activity.updateElevation(margin);
            return;
        }
        }
    }
}
