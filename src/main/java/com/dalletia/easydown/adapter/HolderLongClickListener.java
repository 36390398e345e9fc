package com.dalletia.easydown.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.retrofit.response.SearchListResponse;

/**
 * Long-press handler shared by two adapters. kind picks the holder type the stored holder is cast
 * to, so pairing a kind with the wrong holder throws ClassCastException.
 */
public final class HolderLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public HolderLongClickListener(RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        boolean result = true;
        RecyclerView.ViewHolder viewHolder = this.holder;
        switch (kind) {
            case 0:
                PlaylistFolderAdapter.ViewHolder holder = (PlaylistFolderAdapter.ViewHolder) viewHolder;
                PlaylistFolderAdapter adapter = holder.adapter;
                // The position is read at press time, so a moved row still maps to its current
                // item. NO_POSITION means the row is being removed or unbound, and the press is
                // skipped.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    PlaylistFolderItem item = adapter.items.get(pos);
                    // Only the first long press enters selection mode and marks this item; presses
                    // while already selecting change nothing but are still consumed.
                    if (!adapter.selectionMode) {
                        adapter.selectionMode = true;
                        item.isSelected = true;
                        adapter.notifyDataSetChanged();
                        if (adapter.listener != null) adapter.listener.onAddFolderClick();
                    }
                }
                break;
            default:
                SearchHistoryAdapter.ViewHolder holder2 = (SearchHistoryAdapter.ViewHolder) viewHolder;
                int viewTypeDefault = SearchHistoryAdapter.ViewHolder.VIEW_TYPE_DEFAULT;
                int pos2 = holder2.getBindingAdapterPosition();
                if (pos2 != RecyclerView.NO_POSITION) {
                    SearchHistoryAdapter adapter2 = holder2.adapter;
                    if (adapter2.listener != null) {
                        SearchListResponse.SearchItem item2 = adapter2.items.get(pos2);
                        adapter2.listener.onItemLongClick(item2);
                        break;
                    }
                }
                // Reached when the position is invalid or no listener is set. Returning false
                // leaves the long press unconsumed.
                result = false;
                break;
        }
        return result;
    }
}
