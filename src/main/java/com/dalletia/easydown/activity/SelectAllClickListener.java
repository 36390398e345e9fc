/*
 * Toggles select-all in the downloaded list of DownloadedVideoPlayerActivity. If everything is
 * already selected it leaves selection mode. Otherwise, with a non-empty playlist, it marks every
 * adapter position selected. An empty playlist does nothing.
 */
package com.dalletia.easydown.activity;

import android.view.View;

import com.dalletia.easydown.adapter.DownloadedListAdapter;

import java.util.HashSet;

class SelectAllClickListener implements View.OnClickListener {
    public final DownloadedVideoPlayerActivity activity;
        public SelectAllClickListener(DownloadedVideoPlayerActivity activity) {
            this.activity = activity;
        }
        @Override
        public final void onClick(View v) {
            // Checked first, so a second tap on the button clears the selection.
            if (activity.allSelected) {
                activity.exitSelectionMode();
            } else if (!activity.playlist.isEmpty()) {
                activity.allSelected = true;
                // Enters selection mode only when not already in it, keeping an existing mode as
                // is.
                if (!activity.selectionMode) activity.enterSelectionMode();
                // 전체 선택
                DownloadedListAdapter adapter = activity.playlistAdapter;
                HashSet<Integer> selected = adapter.selectedPositions;
                // Clearing first drops positions from an earlier partial pick; with 3 items the
                // set ends as {0, 1, 2}.
                selected.clear();
                for (int i = 0; i < adapter.items.size(); i++) {
                    selected.add(i);
                }
                adapter.notifyDataSetChanged();
                // The listener is told once, after the full refresh, not once per added position.
                if (adapter.selectionChangeListener != null) {
                    adapter.selectionChangeListener.onSelectionChanged();
                }
            }
        }
}
