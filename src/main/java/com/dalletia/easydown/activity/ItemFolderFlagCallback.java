/*
 * Sets an item's isInPlaylistGroup flag from a folder lookup: true when the result holds at least
 * one id, false when it is null or empty. The row is then redrawn on the UI thread at the item's
 * current index in the playlist, and nothing is redrawn if the item is no longer in the list.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.List;

class ItemFolderFlagCallback implements PlaylistRepository.Callback<List<Long>> {
    public final DownloadedVideoPlayerActivity activity;
        public final DownloadedItem item;

        public ItemFolderFlagCallback(DownloadedVideoPlayerActivity activity, DownloadedItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public final void onSuccess(List<Long> result) {
            boolean inGroup = result != null && !result.isEmpty();
            item.isInPlaylistGroup = inGroup;
            activity.runOnUiThread(() -> {
                int idx = activity.playlist.indexOf(item);
                if (idx >= 0) activity.playlistAdapter.notifyItemChanged(idx);
            });
        }

        @Override
        public final void onError(String err) { }
}
