/*
 * Lets the user reorder a playlist's videos by dragging rows up or down. Each move swaps the two
 * entries in the adapter's list at once, and when the drag ends a copy of the list is saved by a
 * PlaylistOrderTask on a new thread.
 */
package com.dalletia.easydown.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.adapter.PlaylistVideoAdapter;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistOrderTask;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;
import java.util.Collections;

class PlaylistVideoDragCallback extends ItemTouchHelper.SimpleCallback {
    public final EzDownPlaylistFragment fragment;

    public PlaylistVideoDragCallback(EzDownPlaylistFragment fragment) {
        // Up and down are the drag directions, and 0 swipe directions turn swiping off.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder2) {
        int from = viewHolder.getBindingAdapterPosition();
        int to = viewHolder2.getBindingAdapterPosition();
        PlaylistVideoAdapter adapter = fragment.videoAdapter;
        ArrayList<DownloadedItem> items = adapter.items;
        // Positions can be NO_POSITION (-1) while the adapter updates; such moves are ignored but
        // still return true.
        if (from >= 0 && from < items.size() && to >= 0 && to < items.size()) {
            // A long drag arrives as a series of onMove calls, so repeated swaps carry the row
            // along: 0→1 then 1→2 moves the first item to third place.
            Collections.swap(items, from, to);
            adapter.notifyItemMoved(from, to);
        }
        return true;
    }

    /**
     * Swiping is off (no swipe directions), so this is never called.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            // Dimming to 0.8 marks the dragged row, and clearView sets it back to 1.
            viewHolder.itemView.setAlpha(0.8f);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
        EzDownPlaylistFragment fragment = this.fragment;
        // The list is copied before another thread gets it, so later drags on the UI thread do not
        // change what is being saved.
        ArrayList<DownloadedItem> items = new ArrayList<>(fragment.videoAdapter.items);
        PlaylistRepository localRepo = fragment.repository;
        long folderId = fragment.downloadId;

        // Persist the new order in the background
        if (localRepo.isOnline()) {
            // A copy of the adapter's list goes to another thread. The task gets mode 0 when online and
            // 1 otherwise.
            new Thread(new PlaylistOrderTask(localRepo, items, folderId, 0)).start();
            return;
        }
        new Thread(new PlaylistOrderTask(localRepo, items, folderId, 1)).start();
    }
}
