package com.dalletia.easydown.activity;

import com.dalletia.easydown.common.Common;

/**
 * Kind 0 continues the intro slide-in. Other kinds place the speed label over the seek bar.
 */
public final class OverlayPositionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final float progress;

    public OverlayPositionRunnable(Object target, float progress, int kind) {
        this.kind = kind;
        this.target = target;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    IntroActivity introactivity = ((SlideInAnimatorListener) target).activity;
                    // The slide-in is skipped if the intro was destroyed before this ran.
                    if (!introactivity.destroyed) {
                        introactivity.animateSlideIn(progress);
                    }
                    return;
                }
            default:
                {
                    // Place the speed label above the seek bar, following the thumb position.
                    DownloadedVideoPlayerActivity downloadedvideoplayeractivity = (DownloadedVideoPlayerActivity) target;
                    float seekBarX = downloadedvideoplayeractivity.speedSeekBar.getX();
                    int width = downloadedvideoplayeractivity.speedSeekBar.getWidth();
                    int seekBarPaddingLeft = downloadedvideoplayeractivity.speedSeekBar.getPaddingLeft();
                    float trackWidth = width - seekBarPaddingLeft - downloadedvideoplayeractivity.speedSeekBar.getPaddingRight();
                    // Maps speed 0.5–2.0 onto 0–1 of the track: 0.5→0, 1.25→0.5, 2.0→1. Values
                    // outside that range are clamped.
                    float fraction = (progress - 0.5F) / 1.5F;
                    if (fraction < 0.0F) {
                        fraction = 0.0F;
                    }
                    // For example, track 300, x 20, left padding 16, label width 40, fraction 0.5:
                    // 150 + 36 − 20 = 166, centering the label on the thumb.
                    float left = trackWidth * (fraction > 1.0F ? 1.0F : fraction) + (seekBarX + seekBarPaddingLeft)
                            - downloadedvideoplayeractivity.speedValueText.getWidth() / 2.0F;
                    // The label sits 4 dp above the seek bar's top edge.
                    float top = downloadedvideoplayeractivity.speedSeekBar.getY() - downloadedvideoplayeractivity.speedValueText.getHeight()
                            - Common.dpToPx(downloadedvideoplayeractivity, 4.0F);
                    downloadedvideoplayeractivity.speedValueText.setX(left);
                    downloadedvideoplayeractivity.speedValueText.setY(top);
                    return;
                }
        }
    }
}
