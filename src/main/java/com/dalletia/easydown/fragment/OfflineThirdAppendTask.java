/*
 * Appends a batch of items to OfflineThirdFragment's DownloadImportAdapter, refreshes the list
 * visibility and optionally shows a refresh toast. It changes the adapter and views, so it belongs
 * on the UI thread.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.DownloadImportAdapter;
import com.dalletia.easydown.common.CustomToast;

import java.util.ArrayList;

public final class OfflineThirdAppendTask implements Runnable {
    public final OfflineThirdFragment fragment;
    public final ArrayList newItems;
    public final boolean showToast;

    public OfflineThirdAppendTask(OfflineThirdFragment offlineThirdFragment, ArrayList newItems, boolean showToast) {
        this.fragment = offlineThirdFragment;
        this.newItems = newItems;
        this.showToast = showToast;
    }

    @Override
    public final void run() {
        OfflineThirdFragment offlineThirdFragment = this.fragment;
        DownloadImportAdapter downloadImportAdapter = offlineThirdFragment.adapter;
        ArrayList adapterItems = downloadImportAdapter.items;
        ArrayList arrayList = this.newItems;
        // Items go to the end, and only the inserted range is notified, starting at the old size.
        // Example: 5 existing items and 3 new ones notify start 5, count 3.
        if (!arrayList.isEmpty()) {
            int size = adapterItems.size();
            adapterItems.addAll(arrayList);
            downloadImportAdapter.notifyItemRangeInserted(size, arrayList.size());
        }
        // Runs even for an empty batch, so visibility still matches the list.
        offlineThirdFragment.updateListVisibility();
        if (this.showToast) {
            CustomToast.showToast(offlineThirdFragment.getActivity(), offlineThirdFragment.getString(R.string.refresh_toast), false);
        }
    }
}
