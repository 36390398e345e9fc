package com.dalletia.easydown.fragment;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

// 라이프사이클 종료 시 선택 해제 및 바텀시트 정리를 수행하는 콜백
class SelectedDownloadsSheetObserver implements DefaultLifecycleObserver {

    public final OfflineSecondFragment fragment;

    public SelectedDownloadsSheetObserver(OfflineSecondFragment offlineSecondFragment) {
        this.fragment = offlineSecondFragment;
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        // 프레그먼트 종료 시 선택 해제 및 바텀시트 닫기
        if (this.fragment.adapter != null) {
            this.fragment.adapter.clearSelection();
        }
        this.fragment.dismissDownloadingSheet();
    }
}
