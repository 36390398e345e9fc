/*
 * Applies a new order to a playlist's videos, casting target and payload according to kind. Kind 0
 * stores the order of server mappings as a pending record. Kind 1 writes sort orders to local
 * mappings. Any other kind forwards payload to a video renderer event dispatcher's
 * renderedFirstFrame. In kinds 0 and 1, value carries the folder id, and no kind reports through a
 * callback.
 */
package com.dalletia.easydown.repository;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.request.PlaylistOrderRequest;
import com.dalletia.easydown.room.PendingPlaylistOrder;
import com.dalletia.easydown.room.PlaylistDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 플레이리스트 순서 변경 등의 작업을 kind 별로 실행하는 Runnable 구현.
 */
public final class PlaylistOrderTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final long value;

    public PlaylistOrderTask(Object target, Object payload, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (kind) {
            case 0:
                PlaylistRepository repository = (PlaylistRepository) target;
                List<DownloadedItem> videos = (List<DownloadedItem>) payload;
                List<PlaylistOrderRequest.OrderItem> orderList = new ArrayList<>();
                // Positions are 1-based list indexes and are kept even when items are skipped.
                // Mapping ids [5, 0, 7] become (5, 1) and (7, 3).
                for (int i = 0; i < videos.size(); i++) {
                    DownloadedItem item = videos.get(i);
                    if (item.mappingId > 0) {
                        orderList.add(new PlaylistOrderRequest.OrderItem(item.mappingId, i + 1));
                    }
                }
                PendingPlaylistOrder pending = new PendingPlaylistOrder();
                pending.folderId = value;
                pending.orderJson = repository.gson.toJson(orderList);
                pending.createdAt = System.currentTimeMillis();
                // The order is only persisted here as JSON with the folder id and creation time;
                // nothing is sent from this task.
                repository.pendingOrderDao.insertOrUpdate(pending);
                orderList.size();
                return;

            case 1:
                PlaylistRepository localRepository = (PlaylistRepository) target;
                List<DownloadedItem> localVideos = (List<DownloadedItem>) payload;
                int index = 0;
                // Each video's sortOrder becomes its 1-based position, with one DAO update per
                // item, so the list order as passed is what the folder keeps.
                while (index < localVideos.size()) {
                    DownloadedItem item = localVideos.get(index);
                    PlaylistDao playlistDao = localRepository.playlistDao;
                    long itemFolderId = value;
                    String videoId = item.videoId;
                    int sortOrder = index + 1;
                    playlistDao.updateSortOrder(itemFolderId, videoId, sortOrder);
                    index++;
                }
                return;

            default:
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) target;
                dispatcher.renderedFirstFrame(payload);
                return;
        }
    }
}
