package com.dalletia.easydown.fragment;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

// 라이프사이클 종료 시 선택 해제 및 바텀시트 정리를 수행하는 콜백
class DownloadItemSheetObserver implements DefaultLifecycleObserver {

    public final OfflineSecondFragment fragment;

    public DownloadItemSheetObserver(OfflineSecondFragment offlineSecondFragment) {
        this.fragment = offlineSecondFragment;
    }

    /**
     * Runs when the observed lifecycle is destroyed. It clears the selection and closes the
     * downloading sheet so the sheet does not outlive this fragment.
     */
    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        // 프레그먼트 종료 시 선택 해제 및 바텀시트 닫기
        if (this.fragment.adapter != null) {
            this.fragment.adapter.clearSelection();
        }
        this.fragment.dismissDownloadingSheet();
    }
}
