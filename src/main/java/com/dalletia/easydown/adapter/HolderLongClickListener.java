/*
 * Handles a long press on a recycler row, with an integer kind choosing which adapter the held
 * view holder belongs to. Kind 0 treats the holder as a playlist folder holder and, if selection
 * mode is off, turns it on with the pressed folder selected. Any other kind treats it as a search
 * history holder and forwards the pressed item to that adapter's listener. The row is looked up by
 * its current binding position, so a holder that is no longer bound is skipped.
 */
package com.dalletia.easydown.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.retrofit.response.SearchListResponse;

public final class HolderLongClickListener implements View.OnLongClickListener {
    /**
     * Chooses the branch in onLongClick: 0 for folder holders, any other value for search history
     * holders. The holder must match the kind, or the cast fails.
     */
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public HolderLongClickListener(RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Stays true, so the press counts as consumed, unless the history branch finds no position
        // or no listener.
        boolean result = true;
        switch (kind) {
            case 0:
                PlaylistFolderAdapter.ViewHolder folderHolder = (PlaylistFolderAdapter.ViewHolder) holder;
                PlaylistFolderAdapter adapter = folderHolder.adapter;
                int pos = folderHolder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    PlaylistFolderItem item = adapter.items.get(pos);
                    // Only the first long press starts selection mode. Later presses change
                    // nothing but are still reported as handled.
                    if (!adapter.selectionMode) {
                        adapter.selectionMode = true;
                        item.isSelected = true;
                        // Refreshes every row, not just the pressed one, so all rows redraw for
                        // selection mode.
                        adapter.notifyDataSetChanged();
                        if (adapter.listener != null) adapter.listener.onAddFolderClick();
                    }
                }
                break;
            default:
                SearchHistoryAdapter.ViewHolder historyHolder = (SearchHistoryAdapter.ViewHolder) holder;
                int viewTypeDefault = SearchHistoryAdapter.ViewHolder.VIEW_TYPE_DEFAULT;
                int position = historyHolder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    SearchHistoryAdapter historyAdapter = historyHolder.adapter;
                    if (historyAdapter.listener != null) {
                        SearchListResponse.SearchItem item = historyAdapter.items.get(position);
                        historyAdapter.listener.onItemLongClick(item);
                        // Breaking here skips the reset below, so the press is consumed only when
                        // the listener was told.
                        break;
                    }
                }
                result = false;
                break;
        }
        return result;
    }
}
