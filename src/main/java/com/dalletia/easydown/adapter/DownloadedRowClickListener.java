/*
 * Handles clicks on a downloaded-list row in two roles chosen by the action code. Action 0 toggles
 * selection in selection mode and otherwise opens the item. Any other action removes the row's
 * entry from the player activity's playlist. The removal keeps the playlist list, its adapter, the
 * current index, the saved store and PlayerController in step.
 */
package com.dalletia.easydown.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.DownloadedVideoPlayerActivity;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.PlayerController;

public final class DownloadedRowClickListener implements View.OnClickListener {
    /**
     * 0 is the row tap, and any other value is the remove-from-playlist action.
     */
    public final int action;
    public final DownloadedListAdapter adapter;
    public final DownloadedListAdapter.ViewHolder holder;

    public DownloadedRowClickListener(
            DownloadedListAdapter adapter,
            DownloadedListAdapter.ViewHolder holder,
            int action
    ) {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        DownloadedListAdapter adapter = this.adapter;
        DownloadedListAdapter.ViewHolder holder = this.holder;
        int action = this.action;
        switch (action) {
            case 0: { {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;

                // In selection mode a tap changes membership instead of opening; outside it,
                // itemClickListener is called without a null check, so it must be set.
                if (adapter.selectionMode) {
                    adapter.toggleSelection(adapterPosition);
                } else {
                    adapter.itemClickListener.onItemClick(adapterPosition);
                }
            }
            }
            break;
            default: { {
                int position = holder.getAdapterPosition();
                // The row at adapter.selectedPosition cannot be removed, and a click on it is
                // ignored.
                if (position == RecyclerView.NO_POSITION ||
                        position == adapter.selectedPosition) return;

                if (adapter.starClickListener != null) {
                    DownloadedVideoPlayerActivity activity = adapter.starClickListener.activity;
                    if (position >= 0 && position < activity.playlist.size()) {
                        activity.playlist.remove(position);
                        activity.playlistAdapter.notifyItemRemoved(position);
                        // Rows after the removed one are rebound so that they show their shifted
                        // indices. For example, removing index 2 from a list left with 5 items
                        // rebinds 3 rows, starting at 2.
                        activity.playlistAdapter.notifyItemRangeChanged(
                                position,
                                activity.playlist.size() - position
                        );

                        // Removing an entry before the current one moves the index down, so
                        // current 4 with index 1 removed becomes 3. Removing the current entry
                        // keeps the index, which then refers to the item that slid into that slot.
                        if (position < activity.currentIndex) {
                            activity.currentIndex--;
                            activity.playlistAdapter.setSelectedPosition(activity.currentIndex);
                        } else if (position == activity.currentIndex) {
                            activity.playlistAdapter.setSelectedPosition(activity.currentIndex);
                        }

                        // The list is saved first and then handed to PlayerController, so the
                        // store and playback both see the same shortened list.
                        DownloadedPlaylistStore.savePlaylist(activity, activity.playlist);
                        PlayerController.setPlaylist(activity.playlist);

                        CustomToast.showToast(
                                activity,
                                activity.getResources().getString(R.string.removed_from_playlist),
                                false
                        );
                    }
                }

                // The swiped holder is cleared even when nothing was removed, so no row is left
                // recorded as swiped open.
                adapter.swipedViewHolder = null;
            }
            }
            break;
        }
    }
}
