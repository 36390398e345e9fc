package com.dalletia.easydown.activity;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;

/**
 * 그룹에 추가 후 선택 모드를 종료하고 아이템의 isInPlaylistGroup 플래그를 갱신하는 콜백
 */
class SelectionFolderCreatedCallback implements PlaylistRepository.Callback<Long> {
    /**
     * Callback for adding the current selection to a group.
     */
    public final DownloadedVideoPlayerActivity activity;
        public final String message;
        public final ArrayList<DownloadedItem> items;

        public SelectionFolderCreatedCallback(DownloadedVideoPlayerActivity activity, String message, ArrayList<DownloadedItem> items) {
            this.activity = activity;
            this.message = message;
            this.items = items;
        }

        @Override
        public final void onSuccess(Long groupId) {
            // 추가 성공 시 아이템의 isInPlaylistGroup 즉시 갱신
            for (DownloadedItem item : items) {
                item.isInPlaylistGroup = true;
            }
            // One full refresh covers every flagged row.
            activity.playlistAdapter.notifyDataSetChanged();
            // Selection mode ends only on success, and the toast follows the refresh.
            activity.exitSelectionMode();
            CustomToast.showTruncatedToast(activity, message, R.string.added_to_playlist_format);
        }

        @Override
        public final void onError(String err) {
            // 실패 시에는 선택 모드 유지 (사용자가 다시 시도 가능)
            CustomToast.showToastRes(activity, R.string.encountered_error);
        }
}
