package com.dalletia.easydown.service;

import android.app.PendingIntent;

import io.reactivex.functions.Consumer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 다운로드 실패 시 호출되는 onError Consumer.
 * 에러 메시지로 실패 원인 코드를 기록한 뒤 완료 처리를 실패로 호출한다.
 */
public final class DownloadErrorHandler implements Consumer {
    public final DownloadService service;
    public final String taskId;
    public final String quality;
    public final String videoId;
    public final String fileName;
    public final String sourceUrl;
    public final int notificationId;
    public final PendingIntent contentIntent;

    /**
     * checkKey is accepted here but not kept.
     */
    public DownloadErrorHandler(DownloadService service, String taskId, String quality, String videoId, String fileName, String checkKey, String sourceUrl, int notificationId, PendingIntent contentIntent) {
        this.service = service;
        this.taskId = taskId;
        this.quality = quality;
        this.videoId = videoId;
        this.fileName = fileName;
        this.sourceUrl = sourceUrl;
        this.notificationId = notificationId;
        this.contentIntent = contentIntent;
    }

    @Override
    public final void accept(Object arg0) {
        // The argument is cast to Throwable, so this consumer must be subscribed as the onError
        // handler.
        final Throwable error = (Throwable) arg0;
        DownloadService ds = this.service;
        ConcurrentHashMap<String, String> errorReasons = ds.errorReasons;
        String videoId = this.videoId;

        error.getMessage();
        ds.disposables.size();
        error.printStackTrace();

        // Only the first reason recorded for a videoId is kept. Matching ignores case, and the
        // first row of ERROR_MESSAGE_KEYS that matches wins, so more specific keywords must come first.
        // A null message or no match gives unknown.
        if (!errorReasons.containsKey(videoId)) {
            // 에러 메시지에 포함된 키워드로 실패 원인 코드 결정
            String reasonCode = "unknown";
            String errorMsg = error.getMessage();
            if (errorMsg != null) {
                String lowerMsg = errorMsg.toLowerCase();
                String[][] mappings = DownloadService.ERROR_MESSAGE_KEYS;
                for (int i = 0; i < mappings.length; i++) {
                    if (lowerMsg.contains(mappings[i][0].toLowerCase())) {
                        reasonCode = mappings[i][1];
                        break;
                    }
                }
            }
            errorReasons.put(videoId, reasonCode);
        }
        // Failure is reported in both cases, whether or not a reason was newly recorded.
        ds.onDownloadFinished(videoId, taskId, fileName, sourceUrl, notificationId, false, contentIntent);
    }
}
