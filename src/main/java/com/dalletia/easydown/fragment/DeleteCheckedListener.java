/*
 * Handles the two-checkbox confirm callback of a DownloadingStopDialog for a fixed list of
 * selected items from the owning fragment. If delete is checked, each active item gets a cancel
 * request sent to DownloadService and is then removed from the adapter's list. If stop is checked,
 * only the stopped items are removed. In every case the fragment's bottom bar and empty view are
 * refreshed at the end.
 */
package com.dalletia.easydown.fragment;

import android.content.Intent;

import com.dalletia.easydown.adapter.DownloadAdapter;
import com.dalletia.easydown.common.DownloadingStopDialog;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.service.DownloadService;

import java.util.ArrayList;

class DeleteCheckedListener implements DownloadingStopDialog.OnDialogClickListener {
    public final OfflineFirstFragment fragment;
    public final ArrayList<DownloadItem> items;

    public DeleteCheckedListener(OfflineFirstFragment fragment, ArrayList<DownloadItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onConfirm(boolean isStopChecked, boolean isDeleteChecked) {
        // Cancel and remove the active items
        if (isDeleteChecked) {
            // Cancel requests go only to items not marked stopped. The service gets the videoId
            // with the title alongside.
            for (DownloadItem item : items) {
                if (!item.isStopped) {
                    Intent serviceIntent = new Intent(fragment.requireContext(), DownloadService.class);
                    serviceIntent.setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD");
                    serviceIntent.putExtra("videoId", item.videoId);
                    serviceIntent.putExtra("title", item.title);
                    fragment.requireContext().startService(serviceIntent);
                }
            }
            DownloadAdapter adapter = fragment.adapter;
            boolean removed = false;
            // This removal pass skips stopped items, so only the isStopChecked branch below can
            // remove those.
            for (DownloadItem item : items) {
                if (item.isStopped) {
                    continue;
                }
                // isSelected is cleared even when remove returns false, that is, when the item was
                // already gone from the adapter.
                item.isSelected = false;
                if (adapter.items.remove(item)) {
                    removed = true;
                }
            }
            // notifyDataSetChanged runs once, and only if at least one remove succeeded;
            // refreshFragment runs either way.
            if (removed) {
                adapter.notifyDataSetChanged();
            }
            adapter.refreshFragment();
        }

        // Remove the stopped items
        if (isStopChecked) {
            DownloadAdapter adapter = fragment.adapter;
            boolean removed = false;
            for (DownloadItem item : items) {
                if (!item.isStopped) {
                    continue;
                }
                item.isSelected = false;
                if (adapter.items.remove(item)) {
                    removed = true;
                }
            }
            if (removed) {
                adapter.notifyDataSetChanged();
            }
            adapter.refreshFragment();
        }

        fragment.updateBottomButtons();
        fragment.updateEmptyState();
    }
}
