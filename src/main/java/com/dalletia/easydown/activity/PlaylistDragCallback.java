/*
 * Lets rows of the playlist panel be reordered by vertical drag. While dragging, each step swaps
 * two entries in the adapter's list and keeps the adapter's selected position and the activity's
 * currentIndex on the playing entry. Starting a drag switches the panel into selection mode and
 * locks row swipes. Dropping saves the playlist, hands it to PlayerController and leaves the
 * dragged row as the single selection. movedToFloating tells PlaylistTouchTrackingListener to
 * leave drag gestures alone.
 */
package com.dalletia.easydown.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.DownloadedListAdapter;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.PlayerController;

import java.util.Collections;
import java.util.HashSet;

// =========================================================
// Drag & Drop trong Playlist Panel
//       Khi kéo: item mờ đi (alpha 0.8) và bật selection mode
//       Khi drop: lưu lại list mới + sync player
// =========================================================
class PlaylistDragCallback extends ItemTouchHelper.SimpleCallback {
    public final DownloadedVideoPlayerActivity activity;

    public PlaylistDragCallback(DownloadedVideoPlayerActivity activity) {
        // Up and down are the only drag directions, and no swipe directions are set.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.activity = activity;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // A long press does not start a drag, so drags begin only when the helper is asked to
        // start one.
        return false;
    }

    @Override
    public final boolean onMove(@NonNull RecyclerView rv,
                          @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        int fromPos = from.getBindingAdapterPosition();
        int toPos = to.getBindingAdapterPosition();
        // A row that is being removed or not yet bound reports NO_POSITION; refusing the move
        // keeps that value out of the swap.
        if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION)
            return false;

        DownloadedListAdapter adapter = activity.playlistAdapter;
        Collections.swap(adapter.items, fromPos, toPos);
        adapter.notifyItemMoved(fromPos, toPos);

        // Keeps the selection on the same entry after a one-step move: from 2 to 3 with selection
        // at 3 puts that entry at 2; from 3 to 2 with selection at 2 puts it at 3; a selected row
        // at 2 dragged to 3 follows to 3.
        int selectedPos = adapter.selectedPosition;
        if (selectedPos == fromPos) {
            adapter.selectedPosition = toPos;
        } else if (fromPos < toPos) {
            if (selectedPos > fromPos && selectedPos <= toPos)
                adapter.selectedPosition = selectedPos - 1;
        } else {
            if (selectedPos >= toPos && selectedPos < fromPos)
                adapter.selectedPosition = selectedPos + 1;
        }

        activity.currentIndex = adapter.selectedPosition;

        return true;
    }

    @Override
    public final void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            if (!activity.selectionMode) {
                activity.selectionMode = true;
                activity.binding.selectButton.setVisibility(View.GONE);
                activity.binding.selectionCancelButton.setVisibility(View.VISIBLE);
                activity.binding.selectionRemoveButton.setVisibility(View.VISIBLE);
                activity.binding.selectAllText.setText(R.string.select_all_label);
                activity.binding.selectAllButton.setBackgroundResource(R.drawable.bg_select_all_off);
                activity.binding.selectAllText.setTextColor(ContextCompat.getColor(activity, R.color.select_text_inactive));
                activity.allSelected = false;
            }
            // Set on every drag start, even when selection mode was already on, and cleared when
            // the helper goes idle.
            activity.movedToFloating = true;

            DownloadedListAdapter adapter = activity.playlistAdapter;
            // Swipes are locked, and any half-open swipe is closed before the row starts moving.
            adapter.swipeLocked = true;
            adapter.resetSwipe();

            viewHolder.itemView.setAlpha(0.8f);

            DownloadedListAdapter.setEqualizerVisible(viewHolder, true);
            viewHolder.getBindingAdapterPosition();

        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            activity.movedToFloating = false;
            activity.playlistAdapter.swipeLocked = false;
        }
    }

    @Override
    public final void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh) {
        super.clearView(rv, vh);
        vh.itemView.setAlpha(1.0f);

        DownloadedListAdapter.setEqualizerVisible(vh, false);
        int draggedPosition = vh.getBindingAdapterPosition();

        // The order is saved once, on drop, rather than on every onMove step; the store and the
        // player both receive activity.playlist.
        DownloadedPlaylistStore.savePlaylist(activity, activity.playlist);
        PlayerController.setPlaylist(activity.playlist);

        DownloadedListAdapter adapter1 = activity.playlistAdapter;
        adapter1.selectionMode = true;
        adapter1.resetSwipe();
        adapter1.notifyDataSetChanged();

        // Restores the playing-row highlight from currentIndex, which onMove kept in step.
        activity.playlistAdapter.setSelectedPosition(activity.currentIndex);

        activity.updateCounterText();

        // The dropped row becomes the only selected one, so the select-all state computed next
        // reflects a single selection.
        if (draggedPosition != RecyclerView.NO_POSITION) {
            DownloadedListAdapter adapter2 = activity.playlistAdapter;
            HashSet<Integer> positions = adapter2.selectedPositions;
            positions.clear();
            positions.add(draggedPosition);
            adapter2.notifyDataSetChanged();
        }

        activity.updateSelectAllState();
    }

    @Override
    public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // No swipe directions are given to the helper, so this is never called.
    }
}
