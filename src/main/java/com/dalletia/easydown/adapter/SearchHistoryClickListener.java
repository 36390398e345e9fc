/*
 * Routes clicks on a search history row to the adapter's listener. Kind 0 reports a plain item
 * click. Any other kind is the row's action control, whose callback depends on the adapter's
 * display mode: mode 0 reports an action click and mode 1 reports a long click. Items are looked
 * up at the holder's current binding position, and unbound holders or a missing listener are
 * ignored.
 */
package com.dalletia.easydown.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.retrofit.response.SearchListResponse;

import java.util.ArrayList;

public final class SearchHistoryClickListener implements View.OnClickListener {
    public final int kind;
    public final SearchHistoryAdapter.ViewHolder holder;

    public SearchHistoryClickListener(SearchHistoryAdapter.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                int viewTypeDefault = SearchHistoryAdapter.ViewHolder.VIEW_TYPE_DEFAULT;
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    SearchHistoryAdapter adapter = holder.adapter;
                    SearchHistoryAdapter.OnItemClickListener listener = adapter.listener;
                    if (listener != null) {
                        listener.onItemClick(adapter.items.get(pos));
                    }
                }
                break;
            default:
                int viewTypeDefault2 = SearchHistoryAdapter.ViewHolder.VIEW_TYPE_DEFAULT;
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    SearchHistoryAdapter adapter = holder.adapter;
                    SearchHistoryAdapter.OnItemClickListener listener = adapter.listener;
                    // The list is a raw ArrayList, so each item is cast to SearchItem when it is
                    // read.
                    ArrayList items = adapter.items;
                    if (listener != null) {
                        int displayMode = adapter.displayMode;
                        // Display modes other than 0 and 1 make this click do nothing.
                        if (displayMode == 0) {
                            listener.onItemActionClick((SearchListResponse.SearchItem) items.get(position));
                        } else if (displayMode == 1) {
                            listener.onItemLongClick((SearchListResponse.SearchItem) items.get(position));
                        }
                    }
                }
                break;
        }
    }
}
