/*
 * Stops the given downloads on the click callback of a DownloadingStop1Dialog. Each item not
 * already stopped gets a cancel request sent to DownloadService and is marked stopped with zero
 * progress. Then the adapter's selection is cleared. Unlike the delete listeners, this one leaves
 * the items in the list.
 */
package com.dalletia.easydown.fragment;

import android.content.Intent;

import com.dalletia.easydown.common.DownloadingStop1Dialog;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.service.DownloadService;

import java.util.ArrayList;

class StopSelectedListener implements DownloadingStop1Dialog.OnDialogClickListener {
    public final OfflineFirstFragment fragment;
    public final ArrayList<DownloadItem> items;

    public StopSelectedListener(OfflineFirstFragment fragment, ArrayList<DownloadItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onDialogClick() {
        for (DownloadItem item : items) {
            if (!item.isStopped) {
                Intent serviceIntent = new Intent(fragment.requireContext(), DownloadService.class);
                serviceIntent.setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD");
                serviceIntent.putExtra("videoId", item.videoId);
                serviceIntent.putExtra("title", item.title);
                fragment.requireContext().startService(serviceIntent);

                // Update UI state
                item.isStopped = true;
                // The item is marked stopped locally right after its request is sent, without
                // waiting for the service.
                item.progress = 0;
            }
        }

        // Items already stopped are left as they were, but they are still deselected here.
        fragment.adapter.clearSelection();
    }
}
