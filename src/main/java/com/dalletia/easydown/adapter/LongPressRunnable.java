/*
 * Delayed task that turns a held press from the swipe touch listener into a long press. It acts
 * only when no swipe has started and the row rests at translationX 0. It then sets gestureIgnored
 * so the touch listener disregards the rest of the gesture. It starts a drag when the equalizer is
 * visible, and otherwise enters selection mode with only this row selected.
 */
package com.dalletia.easydown.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.dalletia.easydown.activity.DownloadedVideoPlayerCallbacks;

import java.util.HashSet;

public final class LongPressRunnable implements Runnable {
    public final DownloadedListAdapter.SwipeTouchListener adapter;
    /**
     * Captured when the task was scheduled and not read again when it runs.
     */
    public final int position;
    public final View view;
    public final MotionEvent event;
    public final DownloadedListAdapter.ViewHolder holder;

    public LongPressRunnable(
            DownloadedListAdapter.SwipeTouchListener adapter,
            long downTime,
            int position,
            View view,
            MotionEvent event,
            DownloadedListAdapter.ViewHolder holder
    ) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
        this.event = event;
        this.holder = holder;
    }

    @Override
    public final void run() {
        long l = System.currentTimeMillis();
        view.getTranslationX();
        DownloadedListAdapter.SwipeTouchListener adapter = this.adapter;
        DownloadedListAdapter downloadedAdapter = adapter.adapter;
        HashSet<Integer> selectedPositions = downloadedAdapter.selectedPositions;
        event.getRawY();
        // A row that has moved sideways is mid-swipe, so the long press is abandoned.
        if (!adapter.swiping && view.getTranslationX() == 0.0F) {
            adapter.gestureIgnored = true;
            if (downloadedAdapter.equalizerVisible) {
                DownloadedVideoPlayerCallbacks dragStartListener = downloadedAdapter.dragStartListener;
                if (dragStartListener != null) {
                    dragStartListener.onDragStart(this.holder);
                }
            } else if (!downloadedAdapter.selectionMode && downloadedAdapter.itemLongClickListener != null) {
                selectedPositions.clear();
                selectedPositions.add(this.position);
                downloadedAdapter.notifyDataSetChanged();
                downloadedAdapter.itemLongClickListener.onSelectionChange();
            }
        }
    }
}
