package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.DownloadItem;

// 다운로드 재개 확인 다이얼로그 동작용 인터페이스 구현
class DownloadItemResumeConfirmListener implements CustomDialog.OnDialogClickListener {

    public final DownloadItem item;

    public final DownloadItemActionListener outer;

    public DownloadItemResumeConfirmListener(DownloadItemActionListener offlineSecondFragment$15, DownloadItem downloadItem) {
        this.outer = offlineSecondFragment$15;
        this.item = downloadItem;
    }

    /**
     * The right (resume) button: marks the item DOWNLOADING before handing it to startDownload.
     * Cancel triggers no action.
     */
    @Override
    public final void onLeftClick() {
        this.item.downloadState = DownloadItem.DownloadState.DOWNLOADING;
        OfflineSecondFragment.startDownload(this.outer.fragment, this.item);
    }

    @Override
    public final void onRightClick() {
    }
}
