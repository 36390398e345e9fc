/*
 * Handles the keyboard action of a rename field in one of two adapters, chosen by the action code.
 * Action 0 treats the holder as a DownloadCompletedAdapter row and ends editing by clearing the
 * highlight. Any other action treats it as a grouped-adapter ItemVH, reports a non-empty trimmed
 * name to the listener and leaves edit mode. Both branches return true, consuming the action, even
 * when the holder has no position.
 */
package com.dalletia.easydown.adapter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.model.DownloadedItem;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Must match the holder's real class, since each branch casts to a specific holder type and a
     * mismatch throws ClassCastException.
     */
    public final int action;
    public final RecyclerView.ViewHolder holder;

    public EditorActionListener(
            RecyclerView.ViewHolder holder,
            int action
    ) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (action) {
            case 0: {
                DownloadCompletedAdapter adapter = ((DownloadCompletedAdapter.DownloadedVideoViewHolder) holder).adapter;
                DownloadCompletedAdapter.DownloadedVideoViewHolder holder =
                        ((DownloadCompletedAdapter.DownloadedVideoViewHolder) this.holder);
                String name = view.getText().toString().trim();
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return true;
                DownloadedItem item = adapter.items.get(adapterPosition);
                adapter.clearHighlight();
                return true;
            }
            default: {
                DownloadCompletedGroupedAdapter.ItemVH holder =
                        ((DownloadCompletedGroupedAdapter.ItemVH) this.holder);
                DownloadCompletedGroupedAdapter adapter = holder.adapter;
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return true;
                String newName = view.getText().toString().trim();
                // A name that is empty or only whitespace is dropped without notifying the
                // listener, but edit mode still ends.
                if (!TextUtils.isEmpty(newName)) {
                    DownloadCompletedGroupedAdapter.Row row = adapter.rows.get(pos);
                    adapter.listener.onItemRenamed(row.item, newName);
                }

                // -1 marks that no row is in edit mode, and the full rebind lets the edited row
                // redraw in its normal state.
                adapter.selectedId = -1;
                adapter.notifyDataSetChanged();
                return true;
            }
        }
    }
}
