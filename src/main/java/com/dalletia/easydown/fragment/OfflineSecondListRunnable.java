/*
 * Delivers a list result back to the offline fragment on run, selected by type. Type 0 puts the
 * list into the grouped adapter, then brings selection, list visibility and the select-all button
 * in line with it. Any other type treats the list as a batch of redownload failures, showing it
 * now or queuing it behind a dialog already on screen.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.adapter.DownloadCompletedGroupedAdapter;

import java.util.ArrayList;

public final class OfflineSecondListRunnable implements Runnable {

    public final int type;

    public final OfflineSecondFragment fragment;

    public final ArrayList list;

    public OfflineSecondListRunnable(OfflineSecondFragment offlineSecondFragment, ArrayList arrayList, int i) {
        this.type = i;
        this.fragment = offlineSecondFragment;
        this.list = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                OfflineSecondFragment offlineSecondFragment = this.fragment;
                // Skipped when the fragment is detached or its adapter or binding is gone, so a
                // late result changes nothing.
                if (offlineSecondFragment.isAdded()) {
                    DownloadCompletedGroupedAdapter downloadCompletedGroupedAdapter = offlineSecondFragment.groupedAdapter;
                    if (downloadCompletedGroupedAdapter != null && offlineSecondFragment.binding != null) {
                        ArrayList arrayList = this.list;
                        downloadCompletedGroupedAdapter.setItems(arrayList);
                        offlineSecondFragment.removeSelected(arrayList);
                        offlineSecondFragment.updateListVisibility();
                        offlineSecondFragment.updateSelectAllButton();
                    }
                }
                break;
            default:
                OfflineSecondFragment offlineSecondFragment2 = this.fragment;
                // Queue the batch while a failure dialog is already showing.
                if (offlineSecondFragment2.failureDialogShown) {
                    offlineSecondFragment2.resultBatches.add(this.list);
                } else {
                    // Queued batches are shown later by OfflineSecondRunnable type 2, oldest
                    // first.
                    offlineSecondFragment2.showRedownloadFailures(this.list);
                }
                break;
        }
    }
}
