/*
 * Drives a collapse animation: on each animator frame it stores the animated value as the owner's
 * drag offset and passes offset divided by dragProgress to the downloading fragment as the
 * collapse fraction.
 */
package com.dalletia.easydown.fragment;

import android.animation.ValueAnimator;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final OfflineSecondFragment owner;
    public final EzDownDownloadFragment downloadingFragment;
    public final int dragProgress;

    public ProgressAnimatorListener(OfflineSecondFragment offlineSecondFragment, EzDownDownloadFragment ezDownDownloadFragment, int dragProgress) {
        this.owner = offlineSecondFragment;
        this.downloadingFragment = ezDownDownloadFragment;
        this.dragProgress = dragProgress;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        OfflineSecondFragment owner = this.owner;
        // The animator must produce Float values, or this cast fails.
        owner.dragOffset = (Float) valueAnimator.getAnimatedValue();
        int i = this.dragProgress;
        EzDownDownloadFragment ezDownDownloadFragment = this.downloadingFragment;
        // A dragProgress of zero or less pins the fraction at 0 instead of dividing by it. For
        // example, an offset of 150 with dragProgress 300 gives 0.5.
        if (i > 0) {
            ezDownDownloadFragment.applyCollapseProgress(((float) owner.dragOffset) / ((float) i));
        } else {
            ezDownDownloadFragment.applyCollapseProgress(0.0f);
        }
    }
}
