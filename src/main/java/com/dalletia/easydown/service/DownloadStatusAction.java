/*
 * Settles the database row of one active download once its work ends. A cancelled download, or one
 * whose video ID is in DownloadService's shared static deletedKeys set, has its row deleted. Any
 * other download is marked FAILED with the stored reason.
 */
package com.dalletia.easydown.service;

import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;

import io.reactivex.functions.Action;

import java.util.concurrent.ConcurrentHashMap;

public final class DownloadStatusAction implements Action {
    public final DownloadService service;

    public final boolean cancelled;

    public final String videoId;

    public final String reason;

    public DownloadStatusAction(DownloadService service, boolean cancelled, String videoId, String reason) {
        this.service = service;
        this.cancelled = cancelled;
        this.videoId = videoId;
        this.reason = reason;
    }

    @Override
    public void run() {
        ConcurrentHashMap.KeySetView deletedKeys = DownloadService.deletedKeys;
        DownloadService service = this.service;
        DownloadDao dao = AppDatabase.getInstance(service.getApplicationContext()).downloadDao();
        boolean cancelled = this.cancelled;
        String videoId = this.videoId;
        if (cancelled || deletedKeys.contains(videoId)) {
            dao.deleteActiveDownloadByVideoId(videoId);
            // Clears the marker so the ID no longer counts as deleted for a later download of the
            // same video.
            deletedKeys.remove(videoId);
        } else {
            dao.updateActiveDownloadStatusWithReason(videoId, "FAILED", reason);
        }
    }
}
