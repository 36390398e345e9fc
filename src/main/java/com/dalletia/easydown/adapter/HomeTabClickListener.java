/*
 * Tab click handler: moves the adapter's highlight to the tapped tab, then reports the tab to the
 * listener.
 */
package com.dalletia.easydown.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HomeTabClickListener implements View.OnClickListener {
    public final HomeTabAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    /**
     * Fixed at construction and passed to onTabSelected, while the highlight uses the live adapter
     * position.
     */
    public final int position;

    public HomeTabClickListener(
            HomeTabAdapter adapter,
            RecyclerView.ViewHolder holder,
            int position
    ) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {
            HomeTabAdapter adapter = this.adapter;
            int oldPosition = adapter.selectedPosition;
            // Tapping the already selected tab skips the rebind but still notifies the listener,
            // so a reselection can be handled. Otherwise the old and the new tab are each redrawn.
            if (adapterPosition != oldPosition) {
                adapter.selectedPosition = adapterPosition;
                adapter.notifyItemChanged(oldPosition);
                adapter.notifyItemChanged(adapter.selectedPosition);
            }

            if (adapter.listener != null) {
                adapter.listener.onTabSelected(position);
            }
        }
    }
}
