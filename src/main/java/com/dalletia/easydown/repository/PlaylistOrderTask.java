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
            // Positions are 1-based list indexes, counted over all items. Items with mappingId <=
            // 0 are left out, so gaps remain. Example: A(5), B(0), C(7) gives mapping 5 -> 1 and
            // mapping 7 -> 3.
            case 0:
                PlaylistRepository r0 = (PlaylistRepository) target;
                List<DownloadedItem> videos0 = (List<DownloadedItem>) payload;
                List<PlaylistOrderRequest.OrderItem> orderList = new ArrayList<>();
                for (int i = 0; i < videos0.size(); i++) {
                    DownloadedItem item = videos0.get(i);
                    if (item.mappingId > 0) {
                        orderList.add(new PlaylistOrderRequest.OrderItem(item.mappingId, i + 1));
                    }
                }
                // The order is stored per folder (value) as pending JSON with a timestamp, and is
                // not sent from here.
                PendingPlaylistOrder pending = new PendingPlaylistOrder();
                pending.folderId = value;
                pending.orderJson = r0.gson.toJson(orderList);
                pending.createdAt = System.currentTimeMillis();
                r0.pendingOrderDao.insertOrUpdate(pending);
                orderList.size();
                return;

            // Each video's 1-based list position is written to the local table, one update per
            // item. value is the folder id.
            case 1:
                PlaylistRepository r1 = (PlaylistRepository) target;
                List<DownloadedItem> videos1 = (List<DownloadedItem>) payload;
                int j = 0;
                while (j < videos1.size()) {
                    DownloadedItem item2 = videos1.get(j);
                    PlaylistDao playlistDao = r1.playlistDao;
                    long itemFolderId = value;
                    String videoId = item2.videoId;
                    int sortOrder = j + 1;
                    playlistDao.updateSortOrder(itemFolderId, videoId, sortOrder);
                    j++;
                }
                return;

            // target and payload are cast and passed on as they are, together with value.
            default:
                VideoRendererEventListener.EventDispatcher dispatcher2 = (VideoRendererEventListener.EventDispatcher) target;
                dispatcher2.renderedFirstFrame(payload);
                return;
        }
    }
}
