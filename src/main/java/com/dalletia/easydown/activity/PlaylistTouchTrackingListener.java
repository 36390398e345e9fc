/*
 * Watches touches on the playlist list without consuming any, so the list still scrolls and
 * handles taps. It records each gesture's start position and velocity into shared state held on
 * the activity.
 */
package com.dalletia.easydown.activity;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.recyclerview.widget.RecyclerView;

// =========================================================
// Records the touch start and velocity of gestures on the playlist list
// =========================================================
class PlaylistTouchTrackingListener implements RecyclerView.OnItemTouchListener {
    public final DownloadedVideoPlayerActivity activity;

    public PlaylistTouchTrackingListener(DownloadedVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Nothing is recorded while a row is being dragged or while the panel is unavailable.
        if (activity.movedToFloating || !activity.isPanelAvailable()) return false;

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            activity.cancelMarginAnimation();
            // Raw Y is in screen coordinates, so the values stay comparable while the list
            // scrolls; a new gesture recycles the old tracker before obtaining another.
            activity.lastTouchY = e.getRawY();
            activity.downTouchY = e.getRawY();
            activity.dragging = false;

            activity.recycleVelocityTracker();
            activity.velocityTracker = VelocityTracker.obtain();
            activity.velocityTracker.addMovement(e);

        } else if (activity.velocityTracker != null) {
            activity.velocityTracker.addMovement(e);
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean b) {
    }
}
