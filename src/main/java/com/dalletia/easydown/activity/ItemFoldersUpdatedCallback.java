/*
 * Applies the outcome of a successful folder update to the video's row: it recomputes whether the
 * item sits in any playlist, redraws only that row, and shows a toast naming the folders it was
 * added to.
 */
package com.dalletia.easydown.activity;

import android.text.TextUtils;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;

class ItemFoldersUpdatedCallback implements PlaylistRepository.Callback<Void> {
    public final ItemFolderPickerListener outer;
    public final ArrayList added;
    public final ArrayList removed;
    public final ArrayList addedNames;

    public ItemFoldersUpdatedCallback(ItemFolderPickerListener outer, ArrayList added, ArrayList removed, ArrayList addedNames) {
        this.outer = outer;
        this.added = added;
        this.removed = removed;
        this.addedNames = addedNames;
    }

    /**
     * The item counts as in a playlist if anything was added, or if fewer folders were removed
     * than were checked at the start: checked {4, 7} with removed [7] gives 2 > 1, true; removed
     * [4, 7] gives false.
     */
    @Override
    public final void onSuccess(Void data) {
        // Update item trạng thái: đang trong playlist nào không
        // (update item state: whether currently in any playlist)
        outer.outer.outer.item.isInPlaylistGroup = !added.isEmpty()
                || outer.selected.size() > removed.size();
        outer.outer.outer.activity.playlistAdapter.notifyItemChanged(outer.outer.outer.position);
        if (!addedNames.isEmpty()) {
            String msg = TextUtils.join(", ", addedNames);
            CustomToast.showTruncatedToast(outer.outer.outer.activity, msg, R.string.added_to_playlist_format);
        }
    }

    /**
     * Failures leave the item flag and the row unchanged and show nothing.
     */
    @Override
    public final void onError(String message) {
    }
}
