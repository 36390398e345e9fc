/*
 * Handles the trash bottom sheet's results. Deleted items first clear the selection, then are
 * processed by DownloadBatchTask on a background thread. A restore reloads the list locally
 * through loadSorted, using the sort label now shown.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.dalletia.easydown.common.TrashBottomSheetDialog;

import java.util.ArrayList;

// 휴지통 다이얼로그 결과를 처리하는 콜백
class GuestTrashResultListener implements TrashBottomSheetDialog.OnResultListener {

    public final OfflineSecondFragment fragment;

    public GuestTrashResultListener(OfflineSecondFragment offlineSecondFragment) {
        this.fragment = offlineSecondFragment;
    }

    @Override
    public final void onItemsDeleted(ArrayList deleteItems) {
        // The selection is cleared first, even when nothing ends up being deleted.
        if (this.fragment.groupedAdapter != null) {
            this.fragment.groupedAdapter.deselectAll();
        }
        // An empty list or a detached fragment skips the work; isAdded is checked first because
        // requireContext throws when detached.
        if (!deleteItems.isEmpty() && this.fragment.isAdded()) {
            int itemCount = deleteItems.size();
            Context appContext = this.fragment.requireContext();
            new Thread(new DownloadBatchTask(this.fragment, appContext, deleteItems)).start();
        }
    }

    @Override
    public final void onRestored() {
        if (this.fragment.binding != null) {
            // The current sort label is reused, so the reloaded list keeps the order the user
            // chose.
            this.fragment.loadSorted(this.fragment.binding.sortText.getText().toString());
            if (this.fragment.groupedAdapter != null) {
                this.fragment.groupedAdapter.deselectAll();
            }
        }
    }
}
