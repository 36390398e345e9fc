/*
 * Runs the pause-all action when the dialog's left button is clicked. Each running or queued item
 * gets a cancel request to DownloadService without isDelete, is marked stopped with its progress
 * reset to 0, leaves the selection and gets a CancelDownloadTask on a new thread.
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

// 일시중지 확인 다이얼로그를 처리하는 콜백
class AllDownloadsPauseConfirmListener implements CustomDialog.OnDialogClickListener {

    public final AllDownloadsActionListener outer;

    /**
     * Holds the DOWNLOADING and QUEUED items that onPrimaryAction collected when the sheet action
     * was chosen.
     */
    public final ArrayList items;

    public AllDownloadsPauseConfirmListener(AllDownloadsActionListener offlineSecondFragment$19, ArrayList arrayList) {
        this.outer = offlineSecondFragment$19;
        this.items = arrayList;
    }

    @Override
    public final void onLeftClick() {
        OfflineSecondFragment fragment = this.outer.fragment;
        // 일시중지/취소 처리용 Context 전달
        Context appContext = fragment.requireContext();
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            DownloadItem next = (DownloadItem) iterator.next();
            Intent intent = new Intent(appContext, DownloadService.class);
            intent.setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD");
            intent.putExtra("videoId", next.videoId);
            intent.putExtra("title", next.title);
            appContext.startService(intent);

            // 상태/선택 동기화
            next.isStopped = true;
            next.downloadState = DownloadItem.DownloadState.STOPPED;
            next.progress = 0;

            fragment.selectedIds.remove(next.mo_download_id);

            // 백그라운드 스레드에서 후속 처리
            new Thread(new CancelDownloadTask(appContext, next, 4)).start();
        }
        // The rows stay in the list, so one full refresh after the loop shows every changed state
        // at once.
        fragment.adapter.notifyDataSetChanged();
        fragment.syncSelectionToAdapter();
        // This is checked after the loop, so the grouped selection is cleared only once nothing is
        // selected.
        if (fragment.selectedIds.isEmpty() && fragment.groupedAdapter != null) {
            fragment.groupedAdapter.clearSelection();
        }
        CustomToast.showToastRes(fragment.getActivity(), R.string.download_paused);
    }

    @Override
    public final void onRightClick() {
    }
}
