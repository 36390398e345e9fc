/*
 * Carries out the three actions of the multi-selection download sheet on the items the adapter
 * reports as selected: the primary action stops active or queued downloads, the secondary action
 * restarts stopped or failed ones, and the tertiary action cancels and removes every selected
 * item. Stop and remove send a CANCEL_DOWNLOAD intent to DownloadService, update the item and the
 * fragment's selectedIds, and leave further work to a CancelDownloadTask on a new thread. The
 * selection is then synced back to the adapter.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.content.Intent;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadingActionBottomSheetDialog;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.service.DownloadService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

// 멀티 선택 다운로드 시트의 모든 액션을 처리하는 콜백
class SelectedDownloadsActionListener implements DownloadingActionBottomSheetDialog.OnMultiActionListener {

    public final OfflineSecondFragment fragment;

    public SelectedDownloadsActionListener(OfflineSecondFragment offlineSecondFragment) {
        this.fragment = offlineSecondFragment;
    }

    @Override
    public final void onPrimaryAction() {
        HashSet set = this.fragment.selectedIds;
        OfflineSecondFragment offlineSecondFragment = this.fragment;
        if (!offlineSecondFragment.isAdded()) {
            return;
        }

        // 일시중지/취소 처리용 Context 전달
        Context appContext = offlineSecondFragment.requireContext();
        Iterator<DownloadItem> iterator = offlineSecondFragment.adapter.getSelectedItems().iterator();
        while (iterator.hasNext()) {
            DownloadItem downloadItem = iterator.next();
            // Only DOWNLOADING and QUEUED items are stopped; items in other states stay selected.
            if (downloadItem.downloadState == DownloadItem.DownloadState.DOWNLOADING || downloadItem.downloadState == DownloadItem.DownloadState.QUEUED) {
                Intent intent = new Intent(appContext, DownloadService.class);
                intent.setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD");
                intent.putExtra("videoId", downloadItem.videoId);
                intent.putExtra("title", downloadItem.title);
                appContext.startService(intent);

                // 상태 업데이트
                downloadItem.isStopped = true;
                downloadItem.downloadState = DownloadItem.DownloadState.STOPPED;
                // The item is marked STOPPED with its progress reset to 0 without waiting for the
                // service, so the list shows the change as soon as notifyDataSetChanged runs.
                downloadItem.progress = 0;

                // 선택 해제
                set.remove(downloadItem.mo_download_id);

                // 백그라운드 스레드에서 후속 처리
                new Thread(new CancelDownloadTask(appContext, downloadItem, 2)).start();
            }
        }

        // 목록 새로고침
        offlineSecondFragment.adapter.notifyDataSetChanged();
        offlineSecondFragment.syncSelectionToAdapter();
        // The grouped adapter may be null, and its selection is cleared only when nothing remains
        // selected; if a queued item was stopped while a finished one stays selected, the
        // selection is kept.
        if (set.isEmpty() && offlineSecondFragment.groupedAdapter != null) {
            offlineSecondFragment.groupedAdapter.clearSelection();
        }

        // The paused toast appears even when no selected item was active.
        CustomToast.showToastRes(offlineSecondFragment.getActivity(), R.string.download_paused);
    }

    @Override
    public final void onSecondaryAction() {
        OfflineSecondFragment offlineSecondFragment = this.fragment;
        if (offlineSecondFragment.isAdded()) {
            Iterator<DownloadItem> iterator = offlineSecondFragment.adapter.getSelectedItems().iterator();
            while (iterator.hasNext()) {
                DownloadItem downloadItem = iterator.next();
                if (downloadItem.downloadState == DownloadItem.DownloadState.STOPPED || downloadItem.downloadState == DownloadItem.DownloadState.FAILED) {
                    // The state is set to DOWNLOADING before startDownload, so the refresh below
                    // shows these items as running.
                    downloadItem.downloadState = DownloadItem.DownloadState.DOWNLOADING;
                    OfflineSecondFragment.startDownload(offlineSecondFragment, downloadItem);
                }
            }
            // Restarted items keep their selection because selectedIds is not changed here.
            offlineSecondFragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onTertiaryAction() {
        HashSet set = this.fragment.selectedIds;
        OfflineSecondFragment offlineSecondFragment = this.fragment;
        if (!offlineSecondFragment.isAdded()) {
            return;
        }

        // 취소/삭제 처리용 Context 전달
        Context appContext = offlineSecondFragment.requireContext();

        // 선택 복사본을 통해 순회 중 변동 방지
        List<DownloadItem> list = new ArrayList<>(offlineSecondFragment.adapter.getSelectedItems());
        Iterator<DownloadItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            DownloadItem downloadItem = iterator.next();

            // 진행 중 항목이면 서비스에 취소 전달
            if (!downloadItem.isStopped) {
                Intent intent = new Intent(appContext, DownloadService.class);
                intent.setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD");
                intent.putExtra("videoId", downloadItem.videoId);
                intent.putExtra("title", downloadItem.title);
                // isDelete marks this cancel as a removal; the pause path sends no such extra.
                intent.putExtra("isDelete", true);
                appContext.startService(intent);
            }

            String str2 = downloadItem.videoId;
            if (str2 != null) {
                offlineSecondFragment.pendingVideoIds.add(str2);
            }

            // 목록에서 삭제
            offlineSecondFragment.adapter.removeItem(downloadItem);

            // 선택 해제
            set.remove(downloadItem.mo_download_id);

            // 백그라운드 스레드에서 후속 처리
            new Thread(new CancelDownloadTask(appContext, downloadItem, 3)).start();
        }

        // updateEmptyState runs once after all removals instead of once per item.
        offlineSecondFragment.updateEmptyState();
        offlineSecondFragment.syncSelectionToAdapter();
        if (set.isEmpty() && offlineSecondFragment.groupedAdapter != null) {
            offlineSecondFragment.groupedAdapter.clearSelection();
        }

        // The deleted toast is shown whatever number of items was selected, even none.
        CustomToast.showToastRes(offlineSecondFragment.getActivity(), R.string.download_deleted);
    }
}
