/*
 * Turns one chosen video and its resolved settings into a START_DOWNLOAD intent for
 * DownloadService and starts that service. The item's fields, the caller's strings and the WebView
 * cookies for the YouTube mobile site become extras, and the length text becomes a duration in
 * seconds. A null source URL, referer or subtitle URL becomes an empty string.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.service.DownloadService;

import java.util.Set;

public final class StartDownloadRunnable implements Runnable {
    public final Activity activity;
    public final String audioFormat;
    public final YoutubeVideoItem item;
    public final String originName;
    public final String path;
    public final String quality;
    public final String subtitleLang;
    public final String videoFormat;

    /**
     * Parameters are stored as given; after item, the order is origin name, quality, path, video
     * format, audio format, subtitle language.
     */
    public StartDownloadRunnable(Activity activity, YoutubeVideoItem item, String originName, String quality, String path, String videoFormat, String audioFormat, String subtitleLang) {
        this.activity = activity;
        this.item = item;
        this.originName = originName;
        this.quality = quality;
        this.path = path;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
        this.subtitleLang = subtitleLang;
    }

    @Override
    public final void run() {
        Set set = Common.inProgressIds;
        // CookieManager.getCookie returns null when no cookie is stored, and that null is passed
        // on in the extra.
        String cookie = CookieManager.getInstance().getCookie("https://m.youtube.com");
        Context context = this.activity;
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("com.dalletia.easydown.action.START_DOWNLOAD");
        YoutubeVideoItem youtubeVideoItem = this.item;
        intent.putExtra("videoId", youtubeVideoItem.getVideoId());
        intent.putExtra("thumbnail", youtubeVideoItem.getThumbnailUrl());
        // Series name and the two format ids are always sent empty from here.
        intent.putExtra("series_name", "");
        intent.putExtra("title", youtubeVideoItem.getVideoTitle());
        intent.putExtra("origin_name", this.originName);
        intent.putExtra("cookieString", cookie);
        intent.putExtra("path", this.path);
        intent.putExtra("video_format", this.videoFormat);
        intent.putExtra("audio_format", this.audioFormat);
        intent.putExtra("quality", this.quality);
        intent.putExtra("video_format_id", "");
        intent.putExtra("audio_format_id", "");
        // Duration stays 0 when the text is null, is empty, splits into neither two nor three
        // parts, or holds a non-number; "4:05" gives 245 and "1:02:03" gives 3723.
        int i = 0;
        String lengthText = youtubeVideoItem.getLengthText();
        // Converts "m:ss" or "h:mm:ss" into seconds
        if (lengthText != null && !lengthText.isEmpty()) {
            String[] split = lengthText.split(":");
            try {
                if (split.length == 2) {
                    i = (Integer.parseInt(split[0]) * 60) + Integer.parseInt(split[1]);
                } else if (split.length == 3) {
                    i = (Integer.parseInt(split[0]) * 3600) + (Integer.parseInt(split[1]) * 60) + Integer.parseInt(split[2]);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        intent.putExtra("duration", i);
        intent.putExtra("channel", youtubeVideoItem.getAuthor());
        intent.putExtra("subtitle_lang", this.subtitleLang);
        intent.putExtra("mo_download_id", youtubeVideoItem.getMoDownloadId());
        intent.putExtra("sourceUrl", youtubeVideoItem.getSourceUrl() != null ? youtubeVideoItem.getSourceUrl() : "");
        intent.putExtra("referer", youtubeVideoItem.getReferer() != null ? youtubeVideoItem.getReferer() : "");
        intent.putExtra("sniffedSubtitleUrl", youtubeVideoItem.getSniffedSubtitleUrl() != null ? youtubeVideoItem.getSniffedSubtitleUrl() : "");
        // A foreground start is used only when the service is not yet running. If that call
        // throws, as it can when the platform refuses a foreground-service start, the catch falls
        // back to a plain startService.
        boolean isDownloadServiceRunning = Common.isDownloadServiceRunning(context);
        try {
            if (!isDownloadServiceRunning) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.toString();
            context.startService(intent);
        }
    }
}
