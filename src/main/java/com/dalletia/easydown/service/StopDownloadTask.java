/*
 * Settles a video's active download row through DownloadDao: an id listed in
 * DownloadService.deletedKeys has its row deleted and the key cleared, any other has its status
 * set to STOPPED.
 */
package com.dalletia.easydown.service;

import android.content.Context;

import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;

import io.reactivex.functions.Action;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Deletes the active download record of a video if it was marked for deletion,
 * otherwise marks it as stopped.
 */
public final class StopDownloadTask implements Action {
    public final int mode;
    public final DownloadService service;
    public final String videoId;

    public StopDownloadTask(DownloadService service, String videoId, int mode) {
        this.mode = mode;
        this.service = service;
        this.videoId = videoId;
    }

    @Override
    public final void run() {
        // Only the default branch exists, so every mode value takes the same path.
        switch (this.mode) {
            default:
                Context context = this.service;
                String videoId = this.videoId;
                boolean isRunning = DownloadService.running;
                DownloadDao downloadDao = AppDatabase.getInstance(context.getApplicationContext()).downloadDao();
                ConcurrentHashMap.KeySetView keySetView = DownloadService.deletedKeys;
                if (keySetView.contains(videoId)) {
                    downloadDao.deleteActiveDownloadByVideoId(videoId);
                    // Clearing the key after the delete means a later stop of the same id updates
                    // the status instead of deleting again.
                    keySetView.remove(videoId);
                    return;
                } else {
                    downloadDao.updateActiveDownloadStatus(videoId, "STOPPED");
                    return;
                }
        }
    }
}
