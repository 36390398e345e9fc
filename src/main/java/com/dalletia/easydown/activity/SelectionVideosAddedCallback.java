/*
 * Counts replies to the per-folder add requests started by SelectionFolderPickerListener. All its
 * instances share one counter array. The reply that brings the count to the total refreshes the
 * list and leaves selection mode, whether it is a success or an error. Only a success at that
 * point flags the items.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

class SelectionVideosAddedCallback implements PlaylistRepository.Callback<Void> {
    public final SelectionFolderPickerListener parent;
        public SelectionVideosAddedCallback(SelectionFolderPickerListener parent, int[] counter, int total) {
            this.parent = parent; this.counter = counter; this.total = total;
        }
        public final int[] counter;
        public final int total;
        @Override public final void onSuccess(Void v) {
            // Pre-increment then compare: with total 2 the first reply makes 1 and does nothing,
            // the second makes 2 and finishes.
            if (++counter[0] >= total) {
                DownloadedVideoPlayerActivity activity = parent.owner.activity;
                // Only the videos sent are flagged.
                for (DownloadedItem item : parent.owner.items) item.isInPlaylistGroup = true;
                activity.playlistAdapter.notifyDataSetChanged();
                activity.exitSelectionMode();
            }
        }
        @Override public final void onError(String e) {
            // Errors count toward the total too, so a failed folder still lets the batch finish.
            if (++counter[0] >= total) {
                DownloadedVideoPlayerActivity activity = parent.owner.activity;
                activity.playlistAdapter.notifyDataSetChanged();
                activity.exitSelectionMode();
            }
        }
}
