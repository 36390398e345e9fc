/*
 * Post-processes a finished youtube-dl download. accept receives the YoutubeDLResponse, tidies
 * subtitle files in outputDir, measures the largest matching file and, when no duration was
 * supplied, reads the length from the media itself. It then records the download in one of two
 * ways: by posting a DownloadRequest with MemberDownloadCallback, or, for login state 2, by
 * inserting a DownloadMeta through Room on the io scheduler. Next it sends a completion tracking
 * event chosen by quality and calls onDownloadFinished on the owning DownloadService with success
 * true. The subtitle fetch, server post and database insert are started but not awaited, so
 * onDownloadFinished can run before any of them completes.
 */
package com.dalletia.easydown.service;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import co.ab180.airbridge.Airbridge;

import com.pridabex.datamanagersdk.ENDataManager;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.events.models.ENCustomEvent;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.DownloadRequest;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;
import com.yausername.youtubedl_android.YoutubeDLResponse;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 다운로드 완료 후처리 Consumer.
 * 자막 정리, 파일 크기·길이 수집, 다운로드 이력 저장, 이벤트 전송 후 완료 처리를 호출한다.
 */
public final class DownloadCompleteHandler implements Consumer {
    /**
     * Owning service: it supplies the Context for settings, database and API access and receives
     * the final onDownloadFinished call.
     */
    public final DownloadService service;
    public final String taskId;
    /**
     * Exactly "AUDIO_ONLY" selects the audio event. Any other value, null included, sends the
     * video event; the value itself is sent or stored unchanged.
     */
    public final String quality;
    /**
     * Base name shared by the downloaded files. It is the prefix given to every file filter, the
     * target name fileName.srt for subtitles and the stored path outputDir/fileName, and
     * stripBracketSuffix turns it into the title.
     */
    public final String fileName;
    public final String videoId;
    /**
     * Directory scanned by every filter. If it is missing, listFiles returns null, and each scan
     * treats that as no files.
     */
    public final java.io.File outputDir;
    /**
     * When non-empty, tagged subtitle files are renamed; the value is also sent or stored as
     * given.
     */
    public final String subtitleLang;
    /**
     * When non-empty, a SubtitleDownloader is started for it with subtitleName.
     */
    public final String subtitleUrl;
    public final String subtitleName;
    /**
     * Length in seconds as supplied by the caller; exactly 0 makes accept read it from the largest
     * matching file.
     */
    public final int duration;
    public final String thumbnailPath;
    /**
     * videoFormat and audioFormat must be non-null. Both are upper-cased before being sent or
     * stored, so a null throws NullPointerException and the completion call is never reached.
     */
    public final String videoFormat;
    public final String audioFormat;
    public final String channel;
    public final String originName;
    public final String pageUrl;
    public final String categoryName;
    public final String sourceUrl;
    /**
     * notificationId and contentIntent are passed unchanged to onDownloadFinished.
     */
    public final int notificationId;
    public final android.app.PendingIntent contentIntent;

    public DownloadCompleteHandler(DownloadService service, String taskId, String quality, String fileName, String videoId, java.io.File outputDir, String subtitleLang, String subtitleUrl, String subtitleName, int duration, String thumbnailPath, String videoFormat, String audioFormat, String channel, String originName, String pageUrl, String categoryName, String sourceUrl, int notificationId, android.app.PendingIntent contentIntent) {
        this.service = service;
        this.taskId = taskId;
        this.quality = quality;
        this.fileName = fileName;
        this.videoId = videoId;
        this.outputDir = outputDir;
        this.subtitleLang = subtitleLang;
        this.subtitleUrl = subtitleUrl;
        this.subtitleName = subtitleName;
        this.duration = duration;
        this.thumbnailPath = thumbnailPath;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
        this.channel = channel;
        this.originName = originName;
        this.pageUrl = pageUrl;
        this.categoryName = categoryName;
        this.sourceUrl = sourceUrl;
        this.notificationId = notificationId;
        this.contentIntent = contentIntent;
    }

    /**
     * Expects a YoutubeDLResponse; any other argument fails the cast below with
     * ClassCastException. Steps run in this order: subtitle cleanup, size and duration
     * measurement, history recording, event tracking, completion. Apart from the media metadata
     * reads and the device name lookup nothing here catches exceptions, so a throw elsewhere ends
     * accept before onDownloadFinished.
     */
    @Override
    public final void accept(Object arg0) {
        DownloadService service = this.service;
        String taskId = this.taskId;
        String quality = this.quality;
        String fileName = this.fileName;
        String videoId = this.videoId;
        java.io.File outputDir = this.outputDir;
        String subtitleLang = this.subtitleLang;
        String subtitleUrl = this.subtitleUrl;
        String subtitleName = this.subtitleName;
        int duration = this.duration;
        String thumbnailPath = this.thumbnailPath;
        String videoFormat = this.videoFormat;
        String audioFormat = this.audioFormat;
        String channel = this.channel;
        String originName = this.originName;
        String pageUrl = this.pageUrl;
        String categoryName = this.categoryName;
        String sourceUrl = this.sourceUrl;
        int notificationId = this.notificationId;
        android.app.PendingIntent contentIntent = this.contentIntent;
        YoutubeDLResponse response = (YoutubeDLResponse) arg0;
                                    // --- 결과 상세 확인: 종료 코드와 err ---
                                    boolean __isAudioOnly = !TextUtils.isEmpty(quality) && "AUDIO_ONLY".equals(quality);
                                    response.getExitCode();
                                    if (__isAudioOnly && response.getErr() != null && !response.getErr().isEmpty()) {
                                        response.getErr();
                                    }
                                    // 1단계: fileName 으로 시작하는 파일 목록 확인
                                    java.io.File[] dirFiles = outputDir.listFiles();
                                    if (dirFiles != null) {
                                        for (java.io.File f : dirFiles) {
                                            if (f.getName().startsWith(fileName)) {
                                                f.getName();
                                                f.length();
                                            }
                                        }
                                    }
                                    // --- 자막 정리: 언어 태그가 붙은 자막 파일을 fileName.srt 로 이름 변경 ---
                                    if (!TextUtils.isEmpty(subtitleLang)) {
                                        // TaggedFileFilter is built from fileName and
                                        // subtitleLang; a null result from listFiles, such as for
                                        // a missing directory, skips the rename.
                                        java.io.File[] matches = outputDir.listFiles(new TaggedFileFilter(fileName, subtitleLang));
                                        if (matches != null) {
                                            // Every match is renamed to the same fileName.srt, and
                                            // whatever is there is deleted first. With several
                                            // matches only the last one listed survives, and
                                            // listFiles gives no ordering guarantee.
                                            for (java.io.File src : matches) {
                                                java.io.File dst = new java.io.File(outputDir, fileName + ".srt");
                                                // 기존 파일이 있으면 삭제 후 덮어쓰기
                                                if (dst.exists()) dst.delete();
                                                src.renameTo(dst);
                                            }
                                        }
                                    }

                                    // --- 자막 URL 이 있으면 별도로 다운로드 ---
                                    if (!TextUtils.isEmpty(subtitleUrl)) {
                                        String safeSubUrl = subtitleUrl;
                                        String targetFileName = fileName;
                                        String safeSubName = subtitleName;
                                        // Runs on the io scheduler and is not waited for.
                                        // Completion does nothing and errors only reach
                                        // ErrorLogger(0), so a subtitle failure never changes the
                                        // download result or delays onDownloadFinished.
                                        Completable.fromAction(
                                            new SubtitleDownloader(service, safeSubUrl, outputDir, targetFileName, safeSubName)
                                        ).subscribeOn(Schedulers.io())
                                         .subscribe(
                                             new NoopAction(),
                                             new ErrorLogger(0)
                                         );
                                    }

                                    // 실제 다운로드된 파일 중 가장 큰 파일의 크기
                                    long actualFileSize = 0;
                                        // The size stays 0 when the directory is gone or filter
                                        // mode 1 matches nothing, and 0 is then what gets sent or
                                        // stored.
                                        if (outputDir.exists()) {
                                            java.io.File[] files = outputDir.listFiles(new DownloadFileFilter(fileName, 1));
                                            if (files != null && files.length > 0) {
                                                for (java.io.File f : files) {
                                                    // Keeps the largest length in bytes, not the sum.
                                                    // For example, files of 52428800 and 1048576 bytes
                                                    // give 52428800.
                                                    if (f.length() > actualFileSize) {
                                                        actualFileSize = f.length();
                                                    }
                                                }
                                            }
                                        }
                                        outputDir.getAbsolutePath();

                                    // 가장 큰 동영상 파일의 메타데이터(가로·세로·비트레이트) 확인
                                    try {
                                        if (outputDir.exists()) {
                                            java.io.File[] videoFiles = outputDir.listFiles(new DownloadFileFilter(fileName, 2));
                                            if (videoFiles != null && videoFiles.length > 0) {
                                                java.io.File largest = videoFiles[0];
                                                for (java.io.File vf : videoFiles) {
                                                    if (vf.length() > largest.length()) largest = vf;
                                                }
                                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                                try {
                                                    retriever.setDataSource(largest.getAbsolutePath());
                                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                                                } finally {
                                                    retriever.release();
                                                }
                                                largest.getName();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }

                            // 기기 모델명 및 기기 이름 가져오기
                            String deviceName;
                            // Settings.Global may hold no device name and return null;
                            // TextUtils.isEmpty below treats that null and the empty string from
                            // the catch alike.
                            try {
                                deviceName = Settings.Global.getString(service.getContentResolver(), "device_name");
                            } catch (Exception e) {
                                e.printStackTrace();
                                deviceName = "";
                            }
                            // Gives the model alone, or the model followed by the device name in
                            // parentheses; for example, MODEL-X with My phone gives "MODEL-X(My
                            // phone)".
                            String deviceInfo = Build.MODEL;
                            if (!TextUtils.isEmpty(deviceName)) {
                                deviceInfo += "(" + deviceName + ")";
                            }
                            
                            final String finalDeviceInfo = deviceInfo;
                            
                            int duration1 = duration; // 0이면 실제 파일에서 길이를 추출

                            // Only a supplied duration of exactly 0 triggers the file read;
                            // negative values skip it and are kept.
                            if (duration1 == 0) {
                                if (outputDir.exists()) {
                                    java.io.File[] videoFiles = outputDir.listFiles(new DownloadFileFilter(fileName, 4));
                                    if (videoFiles != null && videoFiles.length > 0) {
                                        // The source is the largest file by byte length under
                                        // filter mode 4; on ties the first one listed is kept.
                                        java.io.File largest = videoFiles[0];
                                        for (java.io.File f : videoFiles) {
                                            if (f.length() > largest.length()) largest = f;
                                        }
                                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                        try {
                                            retriever.setDataSource(largest.getAbsolutePath());
                                            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                            if (durationStr != null) {
                                                // METADATA_KEY_DURATION is in milliseconds and
                                                // integer division truncates, so "185432" becomes
                                                // 185 seconds. A non-numeric string throws
                                                // NumberFormatException, which is caught below and
                                                // leaves 0.
                                                duration1 = (int) (Long.parseLong(durationStr) / 1000);
                                            }
                                        } catch (Exception ignored) {
                                            // MediaMetadataRetriever 실패 시 기본값 0 유지
                                        } finally {
                                            // release has its own try so that a failure while
                                            // releasing cannot escape accept and skip the
                                            // completion call.
                                            try { retriever.release(); } catch (Exception ignored) {}
                                        }
                                    }
                                }
                            }
                            // 파일에서도 찾지 못했다면 yt-dlp 가 전달한 duration 으로 대체
                            if (duration1 <= 0) duration1 = duration;

                            // One DAO from the AppDatabase singleton serves both branches: it is
                            // handed to MemberDownloadCallback or used for the local insert.
                            DownloadDao downloadDao = AppDatabase.getInstance(service).downloadDao();
                            // 메인 다운로드 파일 (영상 또는 오디오)
                            java.io.File mainFile = new java.io.File(outputDir, fileName);
                            java.io.File largest = DownloadService.findLargestFile(outputDir, fileName);
                            mainFile.getAbsolutePath();
                            mainFile.exists();
                            if (largest != null) {
                                largest.getAbsolutePath();
                            }
                            if (largest != null) {
                                largest.exists();
                            }

                            // Captured once, before branching, so the server branch and the local
                            // row both get this same value.
                            double timestamp = Common.currentTimeSeconds();
                            // Title taken from fileName by DownloadService.stripBracketSuffix; the
                            // same value goes into the request and the local row.
                            String title = DownloadService.stripBracketSuffix(fileName);

                            // 1. 다운로드 이력 저장 - 회원과 비회원 처리 분기
                            int loginState2 = Common.getLoginState(service.getApplicationContext());
                            // Any login state other than 2 takes the server path; only state 2
                            // writes to the local database directly here.
                            if (loginState2 != 2) { // 회원: 서버에 다운로드 이력 전송
                                // The recorded path is outputDir joined with fileName exactly,
                                // whichever file the size scan found largest; the other branch
                                // records the same path.
                                String finalFilePath = mainFile.getAbsolutePath();
                                
                                ApiManager apiManager = new ApiManager(service.getApplicationContext());
                                DownloadRequest request = new DownloadRequest();
                                request.video_id = videoId;
                                request.title = title;
                                request.thumbnail_path = thumbnailPath;
                                request.video_format = videoFormat.toUpperCase();
                                request.audio_format = audioFormat.toUpperCase();
                                request.quality = quality;
                                request.channel = channel;
                                // This is the possibly file-derived duration, not the raw field.
                                request.duration = duration1;
                                request.subtitle_lang = subtitleLang;
                                request.type = "MO";
                                request.device = finalDeviceInfo;
                                // Byte count of the single largest file from the scan above, or 0
                                // when nothing matched.
                                request.size = actualFileSize;
                                request.origin_name = originName;
                                request.sourceUrl = sourceUrl;

                                // Completes asynchronously. MemberDownloadCallback receives the
                                // DAO and the same fields the non-member DownloadMeta takes, plus
                                // sourceUrl, and what is stored after the reply is decided there.
                                apiManager.sendPost("https://api.downloads.example/v2/downloads", request,
                                    new MemberDownloadCallback(service, downloadDao, finalFilePath, videoId, channel, duration1,
                                            title, pageUrl, thumbnailPath, videoFormat, audioFormat, quality, subtitleLang,
                                            finalDeviceInfo, actualFileSize, timestamp, categoryName, sourceUrl));
                            } else {
                                // 비회원: 로컬 DB 에만 저장
                                String finalFilePath = mainFile.getAbsolutePath();
                                
                                // Arguments are positional and must follow the constructor's
                                // order: path, videoId, channel, duration, title, page URL,
                                // thumbnail, two formats, quality, subtitle language, device,
                                // size, type "MO", timestamp, category.
                                DownloadMeta meta = new DownloadMeta(
                                    mainFile.getAbsolutePath(),
                                    videoId,
                                    channel,
                                    duration1,
                                    title,
                                    pageUrl,
                                    thumbnailPath,
                                    videoFormat.toUpperCase(),
                                    audioFormat.toUpperCase(),
                                    quality,
                                    subtitleLang,
                                    finalDeviceInfo,
                                    actualFileSize,
                                    "MO",
                                    timestamp,
                                    categoryName
                                );
                                
                                // 비회원은 동기화 대기 상태로 저장
                                meta.isSynced = false;
                                // sourceUrl is not a constructor argument, so it is set on the
                                // built object before the insert is scheduled.
                                meta.sourceUrl = sourceUrl;
                                
                                // The Room insert runs on the io scheduler. On success
                                // FileLogAction runs with the file, id and title; errors go to
                                // ErrorLogger(1). The insert is not awaited, so onDownloadFinished
                                // may run first.
                                Completable.fromAction(new MetaInsertAction(downloadDao, meta, 0))
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(
                                            new FileLogAction(mainFile, videoId, title),
                                            new ErrorLogger(1)
                                        );
                            }

                            // 2. Airbridge / EZ Data Manager 이벤트 전송
                            if (!TextUtils.isEmpty(quality) && "AUDIO_ONLY".equals(quality)) {
                            // The event is chosen by the same exact "AUDIO_ONLY" test as
                            // __isAudioOnly; Airbridge gets the id under "audio_id".
                            Airbridge.trackEvent("audio_download_complete", new HashMap<>(), new HashMap<String, Object>() {{
                                put("audio_id", videoId);
                            }});
                                // The ENCustomEvent side uses the same event name and key string
                                // as the Airbridge call above.
                                EventModel enCustomevent = new ENCustomEvent("audio_download_complete");
                                enCustomevent.b("audio_id", videoId);
                                ENDataManager.c().b(enCustomevent);
                            } else {
                            // The two video events name quality differently: Airbridge gets
                            // "video_quality", while the ENCustomEvent below uses "quality".
                            // Double-brace initialization makes each map an anonymous HashMap
                            // subclass that holds a reference to this handler.
                            Airbridge.trackEvent("video_download_complete", new HashMap<>(), new HashMap<String, Object>() {{
                                put("video_id", videoId);
                                put("video_quality", quality);
                            }});
                                EventModel enCustomevent = new ENCustomEvent("video_download_complete");
                                enCustomevent.b("quality", quality);
                                enCustomevent.b("video_id", videoId);
                                ENDataManager.c().b(enCustomevent);
                            }

                            // 3. 최종 완료 처리
                            service.onDownloadFinished(taskId, videoId, fileName, thumbnailPath, notificationId, true, contentIntent);
    }
}
