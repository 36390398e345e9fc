/*
 * Resets the intro text when the slide-in and fade-out sequence ends: the text goes back to its
 * starting offset, fully transparent. After one second it posts OverlayPositionRunnable on the
 * activity's handler, which onDestroy clears.
 */
package com.dalletia.easydown.activity;

class SlideInAnimatorListener extends android.animation.AnimatorListenerAdapter {
    public final IntroActivity activity;
    public final float slideDistance;

    public SlideInAnimatorListener(IntroActivity act, float dist) {
        this.activity = act;
        this.slideDistance = dist;
    }

    @Override
    public final void onAnimationEnd(android.animation.Animator animation) {
        IntroActivity act = activity;
        act.binding.introText.setTranslationX(-slideDistance);
        act.binding.introText.setAlpha(0f);
        act.handler.postDelayed(new OverlayPositionRunnable(this, slideDistance, 0), 1000);
    }
}
