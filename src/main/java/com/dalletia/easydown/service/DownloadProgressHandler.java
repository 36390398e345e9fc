/*
 * Turns each progress callback of a yt-dlp run from DownloadService into shared per-task state and
 * user-visible updates, all keyed by taskId. Output lines are checked first: a Destination line
 * can supply the title, and a line matching an entry of DownloadService.ERROR_MESSAGE_KEYS
 * disposes the task and finishes it at once. Otherwise, while the task is still in disposables and
 * not in cancelledKeys, the percentage is clamped and kept from going down. It is reported by
 * notification, a package-local broadcast and a play-download session signal only when it enters a
 * new 5% step.
 */
package com.dalletia.easydown.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.PlayDownloadSessionManager;
import com.dalletia.easydown.model.PlayDownloadSession;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Progress callback of a yt-dlp download run by DownloadService: receives the progress,
 * the remaining time and each output line.
 */
public final class DownloadProgressHandler implements Function3 {
    public final DownloadService service;
    public final boolean debug;
    /**
     * Slot 0 holds the current title; it may be filled from a Destination line and is read for
     * each broadcast, and since it is an array a title written here is seen by anyone holding the
     * same array.
     */
    public final String[] titles;
    /**
     * A negative value means no play-download session is signalled; otherwise it picks the session
     * item to mark started.
     */
    public final int moDownloadId;
    public final String taskId;
    public final String videoId;
    public final String sourceName;
    public final String originName;
    public final String thumbnail;
    public final PendingIntent pendingIntent;
    /**
     * Key into service.notificationBuilders; if no builder is registered under it, the
     * notification step is skipped but the broadcast still goes out.
     */
    public final int notificationId;
    public final String quality;
    public final String cookieString;
    public final String path;
    public final String videoFormat;
    public final String audioFormat;
    public final String channel;
    public final int duration;
    public final String subtitleLang;
    public final String seriesName;
    public final String sourceUrl;

    public DownloadProgressHandler(DownloadService service, boolean debug, String[] titles,
                                   int moDownloadId, boolean[] lastPct, boolean[] startNotified,
                                   String taskId, String videoId, String sourceName, String originName,
                                   String thumbnail, PendingIntent pendingIntent, int notificationId,
                                   String quality, String cookieString, String path, String videoFormat, String audioFormat,
                                   String channel, int duration, String subtitleLang, String seriesName, String sourceUrl) {
        this.service = service;
        this.debug = debug;
        this.titles = titles;
        this.moDownloadId = moDownloadId;
        this.taskId = taskId;
        this.videoId = videoId;
        this.sourceName = sourceName;
        this.originName = originName;
        this.thumbnail = thumbnail;
        this.pendingIntent = pendingIntent;
        this.notificationId = notificationId;
        this.quality = quality;
        this.cookieString = cookieString;
        this.path = path;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
        this.channel = channel;
        this.duration = duration;
        this.subtitleLang = subtitleLang;
        this.seriesName = seriesName;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        DownloadService service = this.service;
        boolean isRunning = DownloadService.running;
        if (this.debug) {
            Float f = (Float) p1;
            Math.round(f != null ? f.floatValue() : 0.0f);
        }
        // Capture the downloaded file name from yt-dlp's "[download] Destination:" line, strip the
        // extension and any ".f<id>" per-stream suffix, and use it as the title if none is set yet.
        String destinationLine = (String) p3;
        if (destinationLine != null && destinationLine.startsWith("[download] Destination:")) {
            // The prefix "[download] Destination:" is 23 characters. Example: "[download]
            // Destination: /d/My Clip.f137.mp4" gives "My Clip.f137.mp4", then "My Clip.f137",
            // then "My Clip" once the stream suffix is removed; a name whose only dot is at index
            // 0 is kept whole.
            String destinationPath = destinationLine.substring(23).trim();
            String fileName = new File(destinationPath).getName();
            int dotIndex = fileName.lastIndexOf('.');
            String fileBase = dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName;
            fileBase = fileBase.replaceAll("\\.f\\d+$", "");
            if (fileBase != null && !fileBase.isEmpty()) {
                String current = titles[0];
                // A title already present is never overwritten, so one given by the caller or
                // taken from an earlier line is kept.
                if (current == null || current.isEmpty()) {
                    titles[0] = fileBase;
                }
            }
        }
        // Detect fatal error lines in the yt-dlp output and learn a specific error reason.
        String errorReason = null;
        if (destinationLine != null) {
            String lower = destinationLine.toLowerCase();
            // The match ignores case, and the first matching mapping wins, so the order of
            // ERROR_MESSAGE_KEYS sets which reason is recorded.
            for (String[] mapping : DownloadService.ERROR_MESSAGE_KEYS) {
                if (lower.contains(mapping[0].toLowerCase())) {
                    errorReason = mapping[1];
                    break;
                }
            }
        }
        if (errorReason != null) {
            // The reason is stored before the finish call, so it is already recorded when
            // onDownloadFinished runs, and the early return skips progress reporting for this
            // line.
            service.errorReasons.put(this.taskId, errorReason);
            Disposable disposable = (Disposable) service.disposables.get(this.taskId);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            service.onDownloadFinished(this.taskId, this.videoId, this.sourceName, this.thumbnail,
                    this.moDownloadId, false, this.pendingIntent);
            return Unit.INSTANCE;
        } else if (!service.disposables.containsKey(this.taskId) || DownloadService.cancelledKeys.contains(this.taskId)) {
            DownloadService.cancelledKeys.contains(this.taskId);
        } else {
            // Extract and store the file size from the progress output.
            if (destinationLine != null && !service.failures.containsKey(this.taskId)) {
                Matcher matcher = DownloadService.DOWNLOAD_SIZE_PATTERN.matcher(destinationLine);
                long totalBytes = 0;
                if (matcher.find()) {
                    try {
                        double value = Double.parseDouble(matcher.group(1));
                        String unit = matcher.group(2);
                        // Group 1 is read as the number and group 2 as its unit; e.g. "12.5" with
                        // "MiB" gives 12.5 × 1,048,576 = 13,107,200 bytes, while any other unit or
                        // an unparsable number leaves 0, so nothing is stored.
                        switch (unit) {
                            case "GiB": value *= 1024 * 1024 * 1024; break;
                            case "MiB": value *= 1024 * 1024; break;
                            case "KiB": value *= 1024; break;
                            default: value = 0; break;
                        }
                        totalBytes = (long) value;
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (totalBytes > 0) {
                    service.failures.put(this.taskId, totalBytes);
                }
            }
            Float f2 = (Float) p1;
            // A null value counts as 0; e.g. 99.6 rounds to 100 and anything above is capped
            // there.
            int pct = f2 != null ? Math.round(f2) : 0;
            if (pct < 0) pct = 0;
            if (pct >= 100) pct = 100;
            // Keep progress monotonic: never report less than the highest value seen for this task.
            Integer observed = (Integer) service.activeIds.get(this.taskId);
            // activeIds holds the highest percentage per task, so a later lower value such as 40
            // after 60 is still reported as 60.
            if (observed != null) {
                pct = Math.max(observed.intValue(), pct);
            }
            service.activeIds.put(this.taskId, pct);
            // Steps of 5%: 0 to 4 is step 0, 37 is step 7 and 100 is step 20, so at most 21
            // reports per task; the new step is saved in progressValues only after the broadcast
            // and session signal.
            int bucket = pct / 5;
            Integer lastBucket = (Integer) service.progressValues.get(this.taskId);
            if (lastBucket == null || bucket != lastBucket.intValue()) {
                NotificationCompat.Builder builder = (NotificationCompat.Builder) service.notificationBuilders.get(this.notificationId);
                if (builder != null) {
                    int displayPct = Math.max(pct, 0);
                    builder.setProgress(100, pct, false);
                    String notificationTitle = service.getResources().getString(R.string.common_notification_downloading) + displayPct + "%";
                    builder.setContentText(notificationTitle);
                    service.notificationManager.notify(this.notificationId, builder.build());
                }
                // True only when quality is exactly AUDIO_ONLY.
                boolean isAudio = !TextUtils.isEmpty(this.quality) && "AUDIO_ONLY".equals(this.quality);
                // A fileSize of 0 in the broadcast means no size has been parsed yet.
                long realFileSize = service.failures.containsKey(this.taskId) ? ((Long) service.failures.get(this.taskId)).longValue() : 0;
                String incomingTitle = this.titles[0];
                Intent progressIntent = new Intent("com.dalletia.easydown.intent.DOWNLOAD_PROGRESS");
                // Limits delivery to receivers in this app's package.
                progressIntent.setPackage(service.getPackageName());
                progressIntent.putExtra("videoId", this.videoId);
                progressIntent.putExtra("title", incomingTitle);
                progressIntent.putExtra("thumbnail", this.thumbnail);
                progressIntent.putExtra("progress", pct);
                progressIntent.putExtra("isComplete", false);
                progressIntent.putExtra("isAudio", isAudio);
                progressIntent.putExtra("cookieString", this.cookieString);
                progressIntent.putExtra("path", this.path);
                progressIntent.putExtra("video_format", this.videoFormat);
                progressIntent.putExtra("audio_format", this.audioFormat);
                progressIntent.putExtra("quality", this.quality);
                progressIntent.putExtra("channel", this.channel);
                progressIntent.putExtra("duration", this.duration);
                progressIntent.putExtra("subtitle_lang", this.subtitleLang);
                progressIntent.putExtra("origin_name", this.originName);
                progressIntent.putExtra("mo_download_id", this.moDownloadId);
                progressIntent.putExtra("series_name", this.seriesName);
                // A null source URL is sent as an empty string.
                progressIntent.putExtra("sourceUrl", this.sourceUrl != null ? this.sourceUrl : "");
                progressIntent.putExtra("fileSize", realFileSize);
                service.sendBroadcast(progressIntent);
                // Notify the play-download session waiting for this item
                PlayDownloadSessionManager sessionMgr = PlayDownloadSessionManager.instance;
                // Holding the manager's lock makes the lookup, markStarted and finishSession one
                // step against other code synchronized on the manager; only the first session
                // holding the item is signalled.
                synchronized (sessionMgr) {
                    if (this.moDownloadId >= 0) {
                        for (PlayDownloadSession session : (CopyOnWriteArrayList<PlayDownloadSession>) sessionMgr.activeSessions) {
                            if (session.hasItem(this.moDownloadId)) {
                                session.markStarted(this.moDownloadId);
                                sessionMgr.finishSession(session);
                                break;
                            }
                        }
                    }
                }
                service.progressValues.put(this.taskId, bucket);
            }
        }
        return Unit.INSTANCE;
    }
}
