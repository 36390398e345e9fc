/*
 * Turns touches on OfflineSecondFragment's drag handle and its two lists into drags of a panel, or
 * closes DownloadSettingsFragment's info popup, depending on kind. The drag kinds share state on
 * the fragment. touchOffset holds the raw Y of the last event, so each move gives a delta for
 * onDrag. slideOffset holds where the gesture started, for the touch-slop test. dirty is true
 * while a drag runs. Every ACTION_DOWN first calls cancelAnimator so a running settle animation
 * can't fight a new drag, and a drag ends on up or cancel with animateTopMargin.
 */
package com.dalletia.easydown.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

public final class FragmentTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentTouchListener(Fragment initiator, int i) {
        this.kind = i;
        this.fragment = initiator;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
        switch (this.kind) {
            // Kind 0 treats the view as a handle: the gesture is consumed from the first touch,
            // and every move drags the panel.
            case 0: {
                OfflineSecondFragment offlineSecondFragment = (OfflineSecondFragment) this.fragment;
                int action = event.getAction();
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            if (offlineSecondFragment.dirty) {
                                // The delta is measured from the previous event, not the gesture
                                // start, so onDrag gets increments; a move from 400 to 390 passes
                                // -10.
                                float delta = event.getRawY() - offlineSecondFragment.touchOffset;
                                offlineSecondFragment.touchOffset = event.getRawY();
                                offlineSecondFragment.onDrag(delta);
                                return true;
                            }
                            return false;
                        }
                        if (action != 3) {
                            return false;
                        }
                    }
                    offlineSecondFragment.dirty = false;
                    offlineSecondFragment.animateTopMargin();
                    return true;
                } else {
                    offlineSecondFragment.cancelAnimator();
                    offlineSecondFragment.touchOffset = event.getRawY();
                    offlineSecondFragment.dirty = true;
                    return true;
                }
            }
            case 1: {
                OfflineSecondFragment offlineSecondFragment = (OfflineSecondFragment) this.fragment;
                int scaledTouchSlop = ViewConfiguration.get(offlineSecondFragment.requireContext()).getScaledTouchSlop();
                int action = event.getAction();
                // Down returns false so the list still receives the gesture and can scroll; a drag
                // is claimed only by a later move.
                if (action == 0) {
                    offlineSecondFragment.cancelAnimator();
                    offlineSecondFragment.touchOffset = event.getRawY();
                    offlineSecondFragment.slideOffset = event.getRawY();
                    offlineSecondFragment.dirty = false;
                    int topMargin = ((ConstraintLayout.LayoutParams) offlineSecondFragment.binding.panel.getLayoutParams()).topMargin;
                    offlineSecondFragment.binding.completedList.canScrollVertically(-1);
                    offlineSecondFragment.binding.completedList.canScrollVertically(1);
                    return false;
                }
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            return false;
                        }
                    } else {
                        float delta = event.getRawY() - offlineSecondFragment.touchOffset;
                        boolean wasExpanded = offlineSecondFragment.expanded;
                        // The condition is false only for a collapsed panel with no drag yet and
                        // upward movement, and that case falls through to the slop test below.
                        if (wasExpanded || offlineSecondFragment.dirty || delta >= 0.0f) {
                            // An expanded panel is pulled down only once the list is already
                            // scrolled to its top.
                            if (wasExpanded && delta > 0.0f && !offlineSecondFragment.binding.completedList.canScrollVertically(-1)) {
                                offlineSecondFragment.dirty = true;
                                offlineSecondFragment.onDrag(delta);
                                offlineSecondFragment.touchOffset = event.getRawY();
                                return true;
                            }
                            // An expanded panel is pushed up only once the list can't scroll
                            // further down.
                            if (offlineSecondFragment.expanded && delta < 0.0f && !offlineSecondFragment.binding.completedList.canScrollVertically(1)) {
                                offlineSecondFragment.dirty = true;
                                offlineSecondFragment.onDrag(delta);
                                offlineSecondFragment.touchOffset = event.getRawY();
                                return true;
                            }
                            if (offlineSecondFragment.dirty) {
                                offlineSecondFragment.onDrag(delta);
                                offlineSecondFragment.touchOffset = event.getRawY();
                                return true;
                            }
                            if (!offlineSecondFragment.expanded && !offlineSecondFragment.dirty) {
                                offlineSecondFragment.binding.completedList.canScrollVertically(-1);
                                offlineSecondFragment.binding.completedList.canScrollVertically(1);
                            }
                            // Returning false lets the list scroll. The offset is still updated so
                            // that a drag starting later begins with a fresh delta.
                            offlineSecondFragment.touchOffset = event.getRawY();
                            return false;
                        }
                        // Start dragging up only once the finger has moved past the touch slop.
                        if (event.getRawY() - offlineSecondFragment.slideOffset >= (-scaledTouchSlop)) {
                            offlineSecondFragment.touchOffset = event.getRawY();
                            return false;
                        }
                        // With a slop of 16 px and the finger down at 500, a move to 490 (-10)
                        // still scrolls the list, while 480 (-20) starts the drag.
                        offlineSecondFragment.dirty = true;
                        offlineSecondFragment.onDrag(delta);
                        offlineSecondFragment.touchOffset = event.getRawY();
                        return true;
                    }
                }
                event.getAction();
                // Up or cancel without a drag is left to the list, so taps and flings still reach
                // it.
                if (!offlineSecondFragment.dirty) {
                    return false;
                }
                offlineSecondFragment.dirty = false;
                offlineSecondFragment.animateTopMargin();
                return true;
            }
            case 2: {
                OfflineSecondFragment offlineSecondFragment = (OfflineSecondFragment) this.fragment;
                int scaledTouchSlop = ViewConfiguration.get(offlineSecondFragment.requireContext()).getScaledTouchSlop();
                int action = event.getAction();
                if (action == 0) {
                    offlineSecondFragment.cancelAnimator();
                    offlineSecondFragment.touchOffset = event.getRawY();
                    offlineSecondFragment.slideOffset = event.getRawY();
                    offlineSecondFragment.dirty = false;
                    return false;
                }
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            return false;
                        }
                    } else {
                        float delta = event.getRawY() - offlineSecondFragment.touchOffset;
                        offlineSecondFragment.binding.downloadingList.canScrollVertically(-1);
                        boolean canScrollDown = offlineSecondFragment.binding.downloadingList.canScrollVertically(1);
                        // The downloading list starts a drag only for upward movement, when it
                        // can't scroll further down and the finger is past the slop. Otherwise it
                        // keeps scrolling unless a drag is already running.
                        if (offlineSecondFragment.dirty || delta >= 0.0f || canScrollDown || event.getRawY() - offlineSecondFragment.slideOffset >= (-scaledTouchSlop)) {
                            if (offlineSecondFragment.dirty) {
                                offlineSecondFragment.onDrag(delta);
                                offlineSecondFragment.touchOffset = event.getRawY();
                                return true;
                            }
                            offlineSecondFragment.touchOffset = event.getRawY();
                            return false;
                        }
                        offlineSecondFragment.dirty = true;
                        offlineSecondFragment.onDrag(delta);
                        offlineSecondFragment.touchOffset = event.getRawY();
                        return true;
                    }
                }
                if (!offlineSecondFragment.dirty) {
                    return false;
                }
                offlineSecondFragment.dirty = false;
                offlineSecondFragment.animateTopMargin();
                return true;
            }
            default: {
                DownloadSettingsFragment downloadSettingsFragment = (DownloadSettingsFragment) this.fragment;
                // Any touch hides a visible info popup. False is returned in every case, so the
                // touch still reaches the underlying views.
                if (downloadSettingsFragment.binding.infoPopup.getVisibility() == View.VISIBLE) {
                    downloadSettingsFragment.binding.infoPopup.setVisibility(View.GONE);
                    return false;
                }
                return false;
            }
        }
    }
}
