/*
 * Click handler for a completed-download row. Action 0 flips the item's isSelected flag, redraws
 * that row and tells the adapter's click listener that the selection changed. Any other action
 * only looks up the item at the row's current position.
 */
package com.dalletia.easydown.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.model.DownloadedItem;

public final class DownloadedVideoClickListener implements View.OnClickListener {
    public final int action;
    public final DownloadCompletedAdapter.DownloadedVideoViewHolder holder;

    public DownloadedVideoClickListener(
            DownloadCompletedAdapter.DownloadedVideoViewHolder holder,
            int action
    ) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: { {
                DownloadCompletedAdapter adapter = holder.adapter;
                // getBindingAdapterPosition gives the index within this adapter's items list,
                // which is the list read below.
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                DownloadedItem item = adapter.items.get(position);
                // The flag is stored on the item, not on the view, so the selection survives
                // rebinding and view recycling.
                item.isSelected = !item.isSelected;
                adapter.notifyItemChanged(position);
                if (adapter.clickListener != null) {
                    adapter.clickListener.onClick();
                }
            }
            }
            break;
        default: { {
            DownloadCompletedAdapter adapter = holder.adapter;
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            DownloadedItem currentItem = adapter.items.get(position);
        }
        }
    }
}
}
