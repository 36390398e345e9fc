/*
 * Resumes every stopped or failed item when the dialog's left button is clicked, by setting it to
 * DOWNLOADING and starting it through OfflineSecondFragment.startDownload.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.DownloadItem;

import java.util.ArrayList;
import java.util.Iterator;

// 다운로드 재개 확인 다이얼로그 동작을 처리하는 콜백
class AllDownloadsResumeConfirmListener implements CustomDialog.OnDialogClickListener {

    public final AllDownloadsActionListener outer;

    /**
     * Holds the STOPPED and FAILED items collected by onSecondaryAction.
     */
    public final ArrayList items;

    public AllDownloadsResumeConfirmListener(AllDownloadsActionListener offlineSecondFragment$19, ArrayList arrayList) {
        this.outer = offlineSecondFragment$19;
        this.items = arrayList;
    }

    @Override
    public final void onLeftClick() {
        // 선택 항목을 DOWNLOADING 상태로 되돌리고 다운로드 시작
        OfflineSecondFragment offlineSecondFragment = this.outer.fragment;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            DownloadItem next = (DownloadItem) iterator.next();
            next.downloadState = DownloadItem.DownloadState.DOWNLOADING;
            OfflineSecondFragment.startDownload(offlineSecondFragment, next);
        }
        // One full refresh after the loop redraws all resumed rows with their new state.
        offlineSecondFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRightClick() {
    }
}
