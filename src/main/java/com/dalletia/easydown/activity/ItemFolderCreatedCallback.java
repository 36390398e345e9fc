package com.dalletia.easydown.activity;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * 비디오를 그룹에 추가 후 로컬 플레이리스트 아이템의 isInPlaylistGroup 플래그를
 * 즉시 갱신하고 알림 표시하는 콜백
 */
class ItemFolderCreatedCallback implements PlaylistRepository.Callback<Long> {
    /**
     * Callback for adding one video to a group. position is the item's row in playlistAdapter and
     * is used to refresh only that row.
     */
    public final DownloadedVideoPlayerActivity activity;
        public final DownloadedItem item;
        public final int position;
        public final String message;

        public ItemFolderCreatedCallback(DownloadedVideoPlayerActivity activity, DownloadedItem item, int position, String message) {
            this.activity = activity;
            this.item = item;
            this.position = position;
            this.message = message;
        }

        @Override
        public final void onSuccess(Long groupId) {
            // 해당 아이템 즉시 갱신
            item.isInPlaylistGroup = true;
            // Only the row at position is redrawn, so position must still point at item when this
            // runs.
            activity.playlistAdapter.notifyItemChanged(position);
            CustomToast.showTruncatedToast(activity, message, R.string.added_to_playlist_format);
        }

        /**
         * On an error the flag stays as it was and an error toast appears.
         */
        @Override
        public final void onError(String err) {
            CustomToast.showToastRes(activity, R.string.encountered_error);
        }
}
