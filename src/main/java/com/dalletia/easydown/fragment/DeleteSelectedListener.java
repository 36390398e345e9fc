/*
 * Runs on the click callback of a DownloadingStop1Dialog to delete the selected items. Each item
 * still active gets a cancel request sent to DownloadService. Then every given item, active or
 * stopped, is deselected and removed from the fragment's adapter, and the fragment's bottom bar
 * and empty view are refreshed.
 */
package com.dalletia.easydown.fragment;

import android.content.Intent;

import com.dalletia.easydown.adapter.DownloadAdapter;
import com.dalletia.easydown.common.DownloadingStop1Dialog;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.service.DownloadService;

import java.util.ArrayList;

// listener for delete
class DeleteSelectedListener implements DownloadingStop1Dialog.OnDialogClickListener {
    public final OfflineFirstFragment fragment;
    public final ArrayList<DownloadItem> items;

    public DeleteSelectedListener(OfflineFirstFragment fragment, ArrayList<DownloadItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onDialogClick() {
        // Cancel active items
        for (DownloadItem item : items) {
            // Stopped items need no cancel request, but they are still removed below.
            if (!item.isStopped) {
                Intent serviceIntent = new Intent(fragment.requireContext(), DownloadService.class);
                serviceIntent.setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD");
                serviceIntent.putExtra("videoId", item.videoId);
                serviceIntent.putExtra("title", item.title);
                fragment.requireContext().startService(serviceIntent);
            }
        }

        // Remove from adapter
        DownloadAdapter adapter = fragment.adapter;
        boolean removed = false;
        // Unlike the cancel loop, this pass covers stopped items too.
        for (DownloadItem item : items) {
            item.isSelected = false;
            if (adapter.items.remove(item)) {
                removed = true;
            }
        }
        // The adapter is notified only if some item was actually in its list; refreshFragment
        // always runs.
        if (removed) {
            adapter.notifyDataSetChanged();
        }
        adapter.refreshFragment();
        fragment.updateBottomButtons();
        fragment.updateEmptyState();
    }
}
