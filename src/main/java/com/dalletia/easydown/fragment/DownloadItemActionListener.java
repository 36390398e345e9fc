/*
 * Handles the sheet actions of one downloading row. onOpen asks before resuming, with the confirm
 * button disabled when the Wi-Fi-only setting is on and Wi-Fi is not connected, and its click goes
 * to DownloadItemResumeConfirmListener. onPause sends a cancel request to DownloadService and
 * keeps the row as stopped. onDelete cancels only a running download, with isDelete set, and
 * removes the row. Both then drop the item from the selection by its video id, clear the grouped
 * selection once nothing is selected, start a CancelDownloadTask on a new thread and show a toast.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadingActionBottomSheetDialog;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.service.DownloadService;

import java.util.HashSet;

// 다운로드 중 항목의 액션(재개/일시중지/삭제)을 처리하는 콜백
class DownloadItemActionListener implements DownloadingActionBottomSheetDialog.OnActionListener {

    public final OfflineSecondFragment fragment;

    /**
     * Adapter position of the row the sheet was opened for; onPause refreshes only this row.
     */
    public final int position;

    public DownloadItemActionListener(OfflineSecondFragment offlineSecondFragment, int position) {
        this.fragment = offlineSecondFragment;
        this.position = position;
    }

    @Override
    public final void onOpen(DownloadItem downloadItem) {
        Fragment fragment = this.fragment;
        String str = fragment.getString(R.string.download_resume_title);
        int itemCount = 1;
        String replacement2 = fragment.getString(R.string.download_check_open_allowed);
        // With itemCount 1, the first line reads the count as 1, followed by a newline and the
        // download_check_open_allowed text.
        String fullMessage = String.format("• 다운로드 필요 항목: %d개", itemCount) + "\n" + replacement2;
        // Example: with KEY_WIFI_ONLY on while on mobile data, wifiBlocked is true, so the resume
        // button below gets the disabled background, grey text and no clicks; with the setting
        // off, the button is always enabled.
        boolean wifiOnly = EzDownPreference.getBoolean(fragment.requireContext(), "KEY_WIFI_ONLY");
        // Wi-Fi 전용 설정인데 Wi-Fi에 연결되지 않은 경우 재개 불가
        boolean wifiBlocked = wifiOnly && !Common.isWifiConnected(fragment.requireContext());

        CustomDialog customDialog = new CustomDialog(fragment.requireActivity());
        customDialog.show();
        customDialog.setTitleText(str);
        customDialog.setMessageText(fullMessage);

        // 메시지 텍스트 스타일 설정
        int color = Color.parseColor("#8b8b8b");
        customDialog.binding.messageText.setTextColor(color);
        customDialog.setMessageTextSize(16.0f);
        customDialog.setTitleTextSizeDefault();
        customDialog.binding.messageText.setGravity(GravityCompat.START);

        // 왼쪽 버튼: 취소
        customDialog.setLeftButtonText(fragment.getString(R.string.common_cancel));

        // 오른쪽 버튼: 문구/배경/색상/활성
        customDialog.setRightButtonText(fragment.getString(R.string.common_resume));
        customDialog.setRightButtonBackground(wifiBlocked ? R.drawable.bg_button_disabled : R.drawable.bg_button_enabled);
        customDialog.setRightButtonTextColor(wifiBlocked ? R.color.color_999999 : R.color.color_5B65F5);
        customDialog.setRightButtonEnabled(!wifiBlocked);

        // 클릭 리스너
        customDialog.setClickListener(new DownloadItemResumeConfirmListener(this, downloadItem));

        customDialog.showDialog();
    }

    @Override
    public final void onPause(DownloadItem downloadItem) {
        String str = downloadItem.videoId;
        OfflineSecondFragment fragment = this.fragment;
        // set is the same object as fragment.selectedIds, so the isEmpty check below sees the
        // removal done by removeSelectedByVideoId.
        HashSet set = fragment.selectedIds;

        Intent intent = new Intent(fragment.requireContext(), DownloadService.class);
        intent.setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD");
        intent.putExtra("videoId", downloadItem.videoId);
        intent.putExtra("title", downloadItem.title);
        fragment.requireContext().startService(intent);

        // 상태 업데이트 및 목록 새로고침
        downloadItem.isStopped = true;
        // The row stays in the list as STOPPED with progress 0, unlike onDelete, which removes it.
        downloadItem.downloadState = DownloadItem.DownloadState.STOPPED;
        downloadItem.progress = 0;

        fragment.adapter.notifyItemChanged(this.position);

        // Selection is cleared by video id here, while the bulk actions remove the mo_download_id
        // directly.
        OfflineSecondFragment.removeSelectedByVideoId(fragment, downloadItem.videoId);
        fragment.syncSelectionToAdapter();

        if (set.isEmpty() && fragment.groupedAdapter != null) {
            fragment.groupedAdapter.clearSelection();
        }

        // 백그라운드 스레드에서 후속 처리
        Context appContext = fragment.requireContext();
        new Thread(new CancelDownloadTask(appContext, downloadItem, 0)).start();

        CustomToast.showToastRes(fragment.getActivity(), R.string.download_paused);
    }

    @Override
    public final void onDelete(DownloadItem downloadItem) {
        String str = downloadItem.videoId;
        OfflineSecondFragment fragment = this.fragment;
        HashSet set = fragment.selectedIds;

        // 진행 중이면 서비스 취소 송신
        if (!downloadItem.isStopped) {
            Intent intent = new Intent(fragment.requireContext(), DownloadService.class);
            intent.setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD");
            intent.putExtra("videoId", downloadItem.videoId);
            intent.putExtra("title", downloadItem.title);
            intent.putExtra("isDelete", true);
            fragment.requireContext().startService(intent);
        }

        String str2 = downloadItem.videoId;
        if (str2 != null) {
            // The video id is recorded in pendingVideoIds before the row is removed; a null id is
            // not recorded.
            fragment.pendingVideoIds.add(str2);
        }

        fragment.adapter.removeItem(downloadItem);
        // Called right after the removal, so the empty state reflects a list that may now have no
        // rows.
        fragment.updateEmptyState();

        OfflineSecondFragment.removeSelectedByVideoId(fragment, downloadItem.videoId);
        fragment.syncSelectionToAdapter();

        if (set.isEmpty() && fragment.groupedAdapter != null) {
            fragment.groupedAdapter.clearSelection();
        }

        // 백그라운드 스레드에서 후속 처리
        Context appContext = fragment.requireContext();
        new Thread(new CancelDownloadTask(appContext, downloadItem, 1)).start();

        CustomToast.showToastRes(fragment.getActivity(), R.string.download_deleted);
    }

}
