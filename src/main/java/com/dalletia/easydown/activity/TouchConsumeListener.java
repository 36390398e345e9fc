/*
 * Returns true for each touch, marking it handled, so the view's own touch handling never receives
 * it.
 */
package com.dalletia.easydown.activity;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumeListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean inPip = DownloadedVideoPlayerActivity.inPictureInPicture;
        return true;
    }
}
