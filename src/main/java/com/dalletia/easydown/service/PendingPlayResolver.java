/*
 * Looks up an active pending-play record for a finished download, matched by download id or video
 * id, and turns it into a DownloadedItem with a local path. When the file is found, it deletes the
 * record and posts MainThreadTask kind 0 to the main looper, which adds the item to the service's
 * playlist.
 */
package com.dalletia.easydown.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.PendingPlayDownload;

import java.util.List;

/**
 * 다운로드 완료 시 대기 중인 재생 요청을 찾아 로컬 파일로 복원한다.
 */
public final class PendingPlayResolver implements Runnable {
    public final FloatingPlayerService receiver;

    public final Context context;
    public final int downloadId;
    public final String videoId;

    public PendingPlayResolver(FloatingPlayerService receiver, Context context, int downloadId, String videoId) {
        this.receiver = receiver;
        this.context = context;
        this.downloadId = downloadId;
        this.videoId = videoId;
    }

    @Override
    public final void run() {
        FloatingPlayerService r = receiver;
        Context ctx = context;
        int downloadId = this.downloadId;
        String videoId = this.videoId;

        // Database queries and file lookups happen inside run, so it should be executed off the
        // main thread, since Room rejects main-thread queries by default.
        try {
            DownloadDao dao = AppDatabase.getInstance(ctx).downloadDao();
            PendingPlayDownload pending = null;
            List<PendingPlayDownload> all = dao.getActivePendingPlays();
            for (PendingPlayDownload p : all) {
                // The first active record is taken whose moDownloadId equals downloadId, or whose
                // videoId equals a non-null videoId.
                if (p.moDownloadId == downloadId || (videoId != null && videoId.equals(p.videoId))) {
                    pending = p;
                    break;
                }
            }
            if (pending != null) {
                DownloadedItem item = FloatingPlayerService.toDownloadedItem(pending);
                item.path = FloatingPlayerService.findLocalFile(ctx, item);
                // If no local file is found, the record stays in place and nothing is posted.
                if (item.path != null) {
                    dao.deletePendingPlay(pending.moDownloadId);
                    new Handler(Looper.getMainLooper()).post(
                        new MainThreadTask(0, r, item));
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
