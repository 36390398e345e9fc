/*
 * Routes a click on a playlist video row to the adapter's listener, with kind choosing the
 * callback: 0 reports a thumbnail click and any other value a click on the row's more action. Both
 * branches read the item at the holder's current binding position. Nothing happens if the holder
 * is unbound or no listener is set.
 */
package com.dalletia.easydown.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.model.DownloadedItem;

public final class PlaylistVideoClickListener implements View.OnClickListener {
    public final int kind;
    public final PlaylistVideoAdapter.ViewHolder holder;

    public PlaylistVideoClickListener(PlaylistVideoAdapter.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PlaylistVideoAdapter adapter = holder.adapter;
                // The position is read at click time, not at bind time, so the item still matches
                // the row after earlier rows are inserted or removed.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    DownloadedItem item = adapter.items.get(pos);
                    if (adapter.listener != null) adapter.listener.onThumbnailClick(item);
                }
                break;
            default:
                PlaylistVideoAdapter itemAdapter = holder.adapter;
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    DownloadedItem item = itemAdapter.items.get(position);
                    if (itemAdapter.listener != null) itemAdapter.listener.onItemMoreClick(item);
                }
                break;
        }
    }
}
