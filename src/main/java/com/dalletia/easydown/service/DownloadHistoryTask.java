package com.dalletia.easydown.service;

import com.dalletia.easydown.room.ActiveDownload;
import com.dalletia.easydown.room.AppDatabase;

import io.reactivex.functions.Action;

/**
 * Records a download that has just started as an active-download row ("DOWNLOADING"), so the
 * library lists it while it runs and after the app restarts. DownloadStatusAction later marks the
 * row failed or deletes it.
 */
public final class DownloadHistoryTask implements Action {
    public final DownloadService service;
    public final ActiveDownload row = new ActiveDownload();

    public DownloadHistoryTask(DownloadService service, String videoId, String title, String thumbnailUrl,
            String videoFormat, String audioFormat, String quality, String channel, int duration,
            String subtitleLang, String originName, int moDownloadId, String seriesName,
            DownloadService.QueuedDownload queued) {
        this.service = service;
        row.videoId = videoId;
        row.title = title;
        row.thumbnailUrl = thumbnailUrl;
        row.videoFormat = videoFormat;
        row.audioFormat = audioFormat;
        row.quality = quality;
        row.channel = channel;
        row.duration = duration;
        row.subtitleLang = subtitleLang;
        row.originName = originName;
        row.moDownloadId = moDownloadId;
        row.seriesName = seriesName;
        row.sourceUrl = queued.sourceUrl;
        row.createdAt = System.currentTimeMillis();
        row.status = "DOWNLOADING";
    }

    @Override
    public void run() {
        AppDatabase.getInstance(service.getApplicationContext()).downloadDao().insertActiveDownload(row);
    }
}
