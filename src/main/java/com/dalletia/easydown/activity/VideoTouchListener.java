/*
 * Turns touches into either plain video handling or dragging of a panel on the player screen, with
 * the type given at construction choosing the behavior. All gesture state lives on the activity:
 * the last and starting raw Y, the dragging flag and the VelocityTracker. Every listener of one
 * activity therefore reads and writes the same fields. A drag follows a fixed order: ACTION_DOWN
 * resets state and starts a new tracker. ACTION_MOVE crosses touchSlop and then feeds dragPanel
 * the change since the last move. ACTION_UP or ACTION_CANCEL passes the release velocity to
 * settlePanel.
 */
package com.dalletia.easydown.activity;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public final class VideoTouchListener implements View.OnTouchListener {

    public final int type; // 터치 처리 구분용
    public final DownloadedVideoPlayerActivity activity;

    public VideoTouchListener(DownloadedVideoPlayerActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (type) {
            case 0 -> {
                // Type 0 never consumes, leaving every event to the view's own handling.
                return false;
            }
            case 1 -> {
                // When the panel is unavailable every event is declined.
                if (!activity.isPanelAvailable()) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN -> {
                        activity.cancelMarginAnimation();
                        activity.lastTouchY = event.getRawY();
                        activity.downTouchY = event.getRawY();
                        activity.dragging = false;
                        activity.recycleVelocityTracker();
                        // A fresh tracker for each gesture keeps velocity from an earlier gesture
                        // out of the release speed.
                        activity.velocityTracker = VelocityTracker.obtain();
                        activity.velocityTracker.addMovement(event);
                        // Returning true on DOWN claims the gesture, so the MOVE and UP events
                        // that follow reach this listener.
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE -> {
                        if (activity.velocityTracker != null) activity.velocityTracker.addMovement(event);
                        float dy = event.getRawY() - activity.lastTouchY;
                        float totalDy = event.getRawY() - activity.downTouchY;
                        // lastTouchY does not advance until dragging starts, so the first
                        // dragPanel call includes all movement since DOWN. With touchSlop 8, a
                        // move to +5 does nothing, then a move to +12 starts the drag with dy 12.
                        if (!activity.dragging && Math.abs(totalDy) > activity.touchSlop) activity.dragging = true;
                        if (activity.dragging) {
                            activity.lastTouchY = event.getRawY();
                            activity.dragPanel(dy);
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Velocity is computed even for a tap that never became a drag, but only a
                        // drag is settled.
                        float velocityY = activity.computeReleaseVelocity(event);
                        if (activity.dragging) {
                            activity.dragging = false;
                            activity.settlePanel(velocityY);
                        }
                        return true;
                    }
                    default -> {
                        return false;
                    }
                }
            }
            case 2 -> {
                // 스크롤 끝에 닿았을 때만 패널 드래그로 전환
                if (activity.movedToFloating || !activity.isPanelAvailable()) return false;
                int action = event.getAction();
                // DOWN sets up the same state as type 1 but returns false, leaving the gesture to
                // the list.
                if (action == MotionEvent.ACTION_DOWN) {
                    activity.cancelMarginAnimation();
                    activity.lastTouchY = event.getRawY();
                    activity.downTouchY = event.getRawY();
                    activity.dragging = false;
                    activity.recycleVelocityTracker();
                    activity.velocityTracker = VelocityTracker.obtain();
                    activity.velocityTracker.addMovement(event);
                    activity.binding.playlistRecycler.canScrollVertically(-1);
                    activity.binding.playlistRecycler.canScrollVertically(1);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (activity.velocityTracker != null) activity.velocityTracker.addMovement(event);
                    float dy = event.getRawY() - activity.lastTouchY;
                    // An expanded panel starts dragging only on an upward move while the list is
                    // already at its bottom, and totalDy must pass -touchSlop. With touchSlop 8
                    // and DOWN at 100, a move to 97 only updates lastTouchY; a move to 91 gives
                    // totalDy -9 and starts the drag with dy -6.
                    if (!activity.panelCollapsed && !activity.dragging && dy < 0 && !activity.binding.playlistRecycler.canScrollVertically(1)) {
                        float totalDy = event.getRawY() - activity.downTouchY;
                        if (totalDy < -activity.touchSlop) {
                            activity.dragging = true;
                            // The tracker is restarted here so the release velocity reflects only
                            // the panel drag, not the list scroll before it.
                            activity.recycleVelocityTracker();
                            activity.velocityTracker = VelocityTracker.obtain();
                            activity.velocityTracker.addMovement(event);
                            activity.dragPanel(dy);
                            activity.lastTouchY = event.getRawY();
                            return true;
                        }
                        activity.lastTouchY = event.getRawY();
                    } else if (activity.panelCollapsed && !activity.dragging && dy > 0 && !activity.binding.playlistRecycler.canScrollVertically(-1)) {
                        float totalDy = event.getRawY() - activity.downTouchY;
                        if (totalDy > activity.touchSlop) {
                            activity.dragging = true;
                            activity.recycleVelocityTracker();
                            activity.velocityTracker = VelocityTracker.obtain();
                            activity.velocityTracker.addMovement(event);
                            activity.binding.playlistRecycler.canScrollVertically(-1);
                            activity.dragPanel(dy);
                            activity.lastTouchY = event.getRawY();
                            return true;
                        }
                        activity.lastTouchY = event.getRawY();
                    } else if (activity.dragging) {
                        activity.dragPanel(dy);
                        activity.lastTouchY = event.getRawY();
                        return true;
                    } else {
                        activity.binding.playlistRecycler.canScrollVertically(-1);
                        activity.binding.playlistRecycler.canScrollVertically(1);
                        activity.lastTouchY = event.getRawY();
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Only a drag is settled and consumed. Otherwise the tracker is dropped and
                    // the list handles the release.
                    if (activity.dragging) {
                        float velocityY = activity.computeReleaseVelocity(event);
                        activity.dragging = false;
                        activity.settlePanel(velocityY);
                        return true;
                    } else {
                        event.getAction();
                        activity.recycleVelocityTracker();
                    }
                }
                return false;
            }
            case 3 -> {
                // Cases 3 to 5 behave the same. Touches go to handleVideoTouch when the panel
                // cannot be shown and to handlePanelTouch otherwise.
                if (!activity.isPanelAvailable()) return activity.handleVideoTouch(event);
                return activity.handlePanelTouch(event);
            }
            case 4 -> {
                if (!activity.isPanelAvailable()) return activity.handleVideoTouch(event);
                return activity.handlePanelTouch(event);
            }
            case 5 -> {
                if (!activity.isPanelAvailable()) return activity.handleVideoTouch(event);
                return activity.handlePanelTouch(event);
            }
            default -> {
                // The default type repeats type 1's drag handling step for step.
                if (!activity.isPanelAvailable()) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN -> {
                        activity.cancelMarginAnimation();
                        activity.lastTouchY = event.getRawY();
                        activity.downTouchY = event.getRawY();
                        activity.dragging = false;
                        activity.recycleVelocityTracker();
                        activity.velocityTracker = VelocityTracker.obtain();
                        activity.velocityTracker.addMovement(event);
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE -> {
                        if (activity.velocityTracker != null) activity.velocityTracker.addMovement(event);
                        float dy = event.getRawY() - activity.lastTouchY;
                        float totalDy = event.getRawY() - activity.downTouchY;
                        if (!activity.dragging && Math.abs(totalDy) > activity.touchSlop) activity.dragging = true;
                        if (activity.dragging) {
                            activity.lastTouchY = event.getRawY();
                            activity.dragPanel(dy);
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        float velocityY = activity.computeReleaseVelocity(event);
                        if (activity.dragging) {
                            activity.dragging = false;
                            activity.settlePanel(velocityY);
                        }
                        return true;
                    }
                    default -> {
                        return false;
                    }
                }
            }
        }
    }
}
