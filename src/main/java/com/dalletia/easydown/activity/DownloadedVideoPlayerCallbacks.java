/*
 * Forwards DownloadedListAdapter list events to the DownloadedVideoPlayerActivity it holds.
 * Selection changes refresh the select-all state or enter selection mode, and a click plays that
 * item. A swipe hands the item and its position to PlaylistRepository.refreshLocalState through an
 * ItemFolderListCallback, and a drag start begins an ItemTouchHelper drag.
 */
package com.dalletia.easydown.activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.adapter.DownloadedListAdapter;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.Objects;

public final class DownloadedVideoPlayerCallbacks implements DownloadedListAdapter.OnDragStartListener, DownloadedListAdapter.OnStarClickListener, DownloadedListAdapter.OnRepeatCountClickListener, DownloadedListAdapter.OnSwipeDeleteListener, DownloadedListAdapter.OnItemClick, DownloadedListAdapter.OnItemLongClick, DownloadedListAdapter.OnSelectionChangeListener, DownloadedListAdapter.OnMoreClickListener {

    public final DownloadedVideoPlayerActivity activity;

    public DownloadedVideoPlayerCallbacks(DownloadedVideoPlayerActivity downloadedVideoPlayerActivity) {
        this.activity = downloadedVideoPlayerActivity;
    }

    @Override
    public void onSelectionChanged() {
        // onSelectionChanged only refreshes the select-all state; onSelectionChange below is the
        // one that enters selection mode.
        this.activity.updateSelectAllState();
    }

    @Override
    public void onSelectionChange() {
        this.activity.enterSelectionMode();
    }

    @Override
    public void onSwipeDelete(int i2, DownloadedItem downloadedItem) {
        DownloadedVideoPlayerActivity downloadedVideoPlayerActivity = this.activity;
        PlaylistRepository playlistRepository = PlaylistRepository.getInstance(downloadedVideoPlayerActivity);
        // The swiped item and its adapter position travel inside the callback; nothing is removed
        // from the list here.
        playlistRepository.refreshLocalState(new ItemFolderListCallback(downloadedVideoPlayerActivity, playlistRepository, downloadedItem, i2));
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        viewHolder.getBindingAdapterPosition();
        DownloadedVideoPlayerActivity downloadedVideoPlayerActivity = this.activity;
        Objects.toString(downloadedVideoPlayerActivity.playMode);
        ItemTouchHelper itemTouchHelper = downloadedVideoPlayerActivity.itemTouchHelper;
        // Reordering is refused in SHUFFLE mode and when no ItemTouchHelper is set, so pressing
        // the drag handle then does nothing.
        if (itemTouchHelper != null && downloadedVideoPlayerActivity.playMode != DownloadedVideoPlayerActivity.PlayMode.SHUFFLE) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onItemClick(int i2) {
        // The adapter position is passed unchanged to playItemAt.
        this.activity.playItemAt(i2);
    }
}
