/*
 * Handles the trash bottom sheet's results. Deletion clears the selection and then runs
 * DownloadBatchTask on a background thread for a non-empty list while the fragment is added. A
 * restore fetches the list again from the server through fetchRemoteList, keeping the sort label
 * now shown.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.dalletia.easydown.common.TrashBottomSheetDialog;

import java.util.ArrayList;

// 휴지통 다이얼로그 결과를 처리하는 콜백
class MemberTrashResultListener implements TrashBottomSheetDialog.OnResultListener {

    public final OfflineSecondFragment fragment;

    public MemberTrashResultListener(OfflineSecondFragment offlineSecondFragment) {
        this.fragment = offlineSecondFragment;
    }

    @Override
    public final void onItemsDeleted(ArrayList deleteItems) {
        if (this.fragment.groupedAdapter != null) {
            this.fragment.groupedAdapter.deselectAll();
        }
        // An empty list or a detached fragment skips the work; isAdded comes first because
        // requireContext throws when detached.
        if (!deleteItems.isEmpty() && this.fragment.isAdded()) {
            int itemCount = deleteItems.size();
            Context appContext = this.fragment.requireContext();
            new Thread(new DownloadBatchTask(this.fragment, appContext, deleteItems)).start();
        }
    }

    @Override
    public final void onRestored() {
        if (this.fragment.binding.sortText != null) {
            // The label now shown is sent again, so the refetched list keeps the same sort.
            this.fragment.fetchRemoteList(this.fragment.binding.sortText.getText().toString());
        }
        if (this.fragment.groupedAdapter != null) {
            this.fragment.groupedAdapter.deselectAll();
        }
    }
}
