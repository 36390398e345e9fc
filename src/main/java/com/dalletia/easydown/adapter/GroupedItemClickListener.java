/*
 * Click handler for item rows of the grouped completed-downloads list. Action 0 toggles the item's
 * selection, and any other action opens the item through the adapter's listener. Items whose
 * download id is in selectedIds ignore both actions. Items whose id is in excludedIds show a "file
 * already in use" toast when toggled and are ignored when opened.
 */
package com.dalletia.easydown.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;

import java.util.List;

public final class GroupedItemClickListener implements View.OnClickListener {
    public final int action;
    public final DownloadCompletedGroupedAdapter.ItemVH holder;

    public GroupedItemClickListener(
            DownloadCompletedGroupedAdapter.ItemVH holder,
            int action
    ) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: { {
                DownloadCompletedGroupedAdapter adapter = holder.adapter;
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                DownloadCompletedGroupedAdapter.Row row = adapter.rows.get(position);
                int id = row.item.mo_download_id;

                // Ids already in selectedIds are locked, and the tap is dropped without feedback.
                if (adapter.selectedIds.contains(id)) return;

                if (adapter.excludedIds.contains(id)) {
                    CustomToast.showToastRes(
                            (Activity) adapter.context,
                            R.string.file_already_in_use
                    );
                    return;
                }

                // The flag lives on the item, and only this row is redrawn before the optional
                // listener is told.
                row.item.isSelected = !row.item.isSelected;
                adapter.notifyItemChanged(position);

                if (adapter.listener != null) {
                    adapter.listener.onSelectionChanged();
                }
            }
            }
            break;
            default: { {
                DownloadCompletedGroupedAdapter adapter = holder.adapter;
                List<DownloadCompletedGroupedAdapter.Row> rows = adapter.rows;

                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;

                int id = rows.get(adapterPosition).item.mo_download_id;
                if (adapter.selectedIds.contains(id) ||
                        adapter.excludedIds.contains(id)) return;

                // The listener is used here without a null check, so it must be set whenever this
                // branch can run.
                adapter.listener.onItemClicked(rows.get(adapterPosition).item);
            }
            }
            break;
        }
    }
}
