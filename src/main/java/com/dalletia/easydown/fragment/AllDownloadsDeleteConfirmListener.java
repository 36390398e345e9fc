/*
 * Runs the delete-all action when the dialog's left button is clicked. Each item that is still
 * running gets a cancel request to DownloadService, and every item is taken out of the list and
 * the selection and handed to a CancelDownloadTask on its own thread. The empty view, the
 * selection and the toast are updated once, after the loop.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.content.Intent;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.service.DownloadService;

import java.util.ArrayList;
import java.util.Iterator;

// 삭제 확인 다이얼로그에서 삭제 실행하는 콜백
class AllDownloadsDeleteConfirmListener implements CustomDialog.OnDialogClickListener {

    public final AllDownloadsActionListener outer;

    /**
     * onTertiaryAction builds this as a copy of the adapter's items, so removing rows from the
     * adapter inside the loop leaves this list unchanged while it is walked.
     */
    public final ArrayList items;

    public AllDownloadsDeleteConfirmListener(AllDownloadsActionListener offlineSecondFragment$19, ArrayList arrayList) {
        this.outer = offlineSecondFragment$19;
        this.items = arrayList;
    }

    @Override
    public final void onLeftClick() {
        OfflineSecondFragment fragment = this.outer.fragment;
        // 삭제/취소 처리용 Context 전달
        Context appContext = fragment.requireContext();
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            DownloadItem next = (DownloadItem) iterator.next();
            // Stopped items get no service call; only running ones are cancelled, with isDelete
            // set.
            if (!next.isStopped) {
                Intent intent = new Intent(appContext, DownloadService.class);
                intent.setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD");
                intent.putExtra("videoId", next.videoId);
                intent.putExtra("title", next.title);
                intent.putExtra("isDelete", true);
                appContext.startService(intent);
            }

            // UI/상태 동기화
            String str2 = next.videoId;
            if (str2 != null) {
                fragment.pendingVideoIds.add(str2);
            }
            fragment.adapter.removeItem(next);
            fragment.selectedIds.remove(next.mo_download_id);

            // 백그라운드 스레드에서 후속 처리
            new Thread(new CancelDownloadTask(appContext, next, 5)).start();
        }
        fragment.updateEmptyState();
        fragment.syncSelectionToAdapter();
        // This is checked after the loop, so the grouped adapter's selection is cleared only when
        // nothing is left selected.
        if (fragment.selectedIds.isEmpty() && fragment.groupedAdapter != null) {
            fragment.groupedAdapter.clearSelection();
        }
        CustomToast.showToastRes(fragment.getActivity(), R.string.download_deleted);
    }

    @Override
    public final void onRightClick() {
    }
}
