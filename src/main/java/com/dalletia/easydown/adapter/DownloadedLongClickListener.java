/*
 * Long-press handler for a downloaded-list row. When the equalizer panel is visible it starts a
 * drag for this holder; otherwise it enters selection mode with only this row selected. It returns
 * true in every case, so the long press is consumed and never also handled as a click.
 */
package com.dalletia.easydown.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.activity.DownloadedVideoPlayerCallbacks;

import java.util.HashSet;

public final class DownloadedLongClickListener implements View.OnLongClickListener {
    public final DownloadedListAdapter adapter;
    public final DownloadedListAdapter.ViewHolder holder;

    public DownloadedLongClickListener(
            DownloadedListAdapter adapter,
            DownloadedListAdapter.ViewHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        DownloadedListAdapter adapter = this.adapter;
        HashSet<Integer> selectedPositions = adapter.selectedPositions;
        int adapterPosition = holder.getAdapterPosition();
        boolean equalizerVisible = adapter.equalizerVisible;
        DownloadedVideoPlayerCallbacks dragStartListener = adapter.dragStartListener;
        boolean selectionMode = adapter.selectionMode;
        // Equalizer visibility is checked first, so while it is shown a long press can only drag
        // and never selects.
        if (equalizerVisible) {
            if (dragStartListener != null) {
                dragStartListener.onDragStart(this.holder);
            }
        } else if (adapterPosition != RecyclerView.NO_POSITION && !selectionMode) {
            selectedPositions.clear();
            selectedPositions.add(adapterPosition);
            adapter.notifyDataSetChanged();
            DownloadedVideoPlayerCallbacks listener =
                    adapter.itemLongClickListener;
            if (listener != null) {
                listener.onSelectionChange();
            }
        }
        return true;
    }
}
