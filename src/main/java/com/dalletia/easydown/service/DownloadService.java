/*
 * Runs yt-dlp downloads inside an Android foreground service, with at most three running at once
 * and the rest held in a first-in, first-out waiting queue. A START_DOWNLOAD intent posts a
 * per-download notification and sends start events. It then picks a file name of the form "name
 * [id]" that is not yet on disk or in use, registers the key "videoId|name" in the shared maps,
 * and either queues the item or calls startDownload, which runs the work on an IO thread and
 * receives the result on the main thread. CANCEL_DOWNLOAD removes a waiting entry, or kills a
 * running process and deletes its files. onDownloadFinished updates the session, notification and
 * receivers, clears the key, starts queued work, and stopIfIdle ends the service once nothing runs
 * or waits.
 */
package com.dalletia.easydown.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import co.ab180.airbridge.Airbridge;

import com.pridabex.datamanagersdk.ENDataManager;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.events.models.ENCustomEvent;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.PlayDownloadSessionManager;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.model.EventItem;
import com.dalletia.easydown.model.PlayDownloadSession;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * yt-dlp 기반 다운로드 서비스
 *
 * <p>핵심 기능:</p>
 * <ul>
 *   <li>다운로드 실행 / 취소 / 대기열 관리 (최대 동시 3개)</li>
 *   <li>Foreground Notification 및 다운로드별 진행 알림</li>
 *   <li>진행/완료 상태 Broadcast</li>
 *   <li>Airbridge / ENDataManager 이벤트 추적</li>
 * </ul>
 */
public class DownloadService extends Service {

    /**
     * The foreground notification and every per-download notification use this channel. onCreate
     * creates it before anything is posted.
     */
    private static final String CHANNEL_ID  = "download_channel_v1";
    private static final int    NOTIFY_ID   = 999999;   // foreground 서비스용 고정 ID
    /** 최대 동시 다운로드 수 */
    private static final int    MAX_CONCURRENT = 3;

    // ── 서비스 정적 참조 ───────────────────────────────────────

    public static volatile boolean         running;
    /**
     * Set in onCreate and cleared as the first step of onDestroy. Static helpers such as
     * isActiveVideo copy it into a local once, so a clear that happens during their loop cannot
     * turn it null halfway through.
     */
    public static volatile DownloadService instance;

    // ── 핵심 자료구조 ──────────────────────────────────────────

    /** 대기 + 진행 중 키를 동일 맵에서 관리 (타임스탬프 = 추가 시각) */
    public static final ConcurrentHashMap<String, PendingDownload> pendingDownloads = new ConcurrentHashMap<>();

    /**
     * One entry is put per key in onStartCommand, covering both waiting and running downloads. It
     * is removed on cancel, on finish, or when startQueued skips a cancelled entry.
     */
    public static class PendingDownload {
        public final DownloadItem item;
        public final long timestamp;

        public PendingDownload(DownloadItem item) {
            this.item = item;
            // Captured at construction, so it records when the start request was accepted, not
            // when yt-dlp began downloading.
            this.timestamp = System.currentTimeMillis();
        }
    }

    /** 취소된 다운로드 키 — 대기열에서 꺼낼 때 스킵 */
    public static final ConcurrentHashMap.KeySetView<String, Boolean> cancelledKeys =
            ConcurrentHashMap.newKeySet();

    /** 삭제 요청(isDelete=true)으로 취소된 videoId */
    public static final ConcurrentHashMap.KeySetView<String, Boolean> deletedKeys =
            ConcurrentHashMap.newKeySet();

    /** yt-dlp 진행 출력에서 전체 크기(예: "of ~ 12.3MiB") 추출용 */
    public static final Pattern DOWNLOAD_SIZE_PATTERN = Pattern.compile("of\\s+~?\\s*([\\d.]+)\\s*(KiB|MiB|GiB)");

    /** yt-dlp 오류 메시지 문구 → 오류 문자열 키 */
    public static final String[][] ERROR_MESSAGE_KEYS = {{"Video unavailable", "error_video_unavailable"},
            {"account terminated", "error_account_terminated"}, {"Private video", "error_private_video"},
            {"Sign in to confirm your age", "error_age_restricted"}, {"HTTP Error 403", "error_http_403"},
            {"HTTP Error 429", "error_http_429"}, {"Incomplete data", "error_incomplete_data"},
            {"Unable to extract", "error_unable_to_extract"}, {"No video formats found", "error_no_formats"},
            {"is not a valid URL", "error_invalid_url"}, {"requested format not available", "error_format_unavailable"},
            {"This live event will begin", "error_live_not_started"}, {"premieres in", "error_premiere"},
            {"Sign in to confirm", "error_bot_detection"}};

    /** videoId가 대기열에 있는지 확인 */
    public static boolean isActiveVideo(String videoId) {
        // Reads the volatile field once. With no live service or a null videoId, nothing counts as
        // active.
        DownloadService svc = instance;
        if (svc == null || videoId == null) return false;
        // Only the waiting queue is scanned. A download that has already started lives in
        // disposables and no longer sits in waitingQueue, so this returns false for it.
        for (QueuedDownload q : svc.waitingQueue) {
            if (videoId.equals(q.videoId)) return true;
        }
        return false;
    }

    /** 대기 중인 다운로드 항목 */
    public static class QueuedDownload {
        /**
         * Immutable snapshot of every start-intent value plus the resolved key, the final file
         * name (title), the notification id and the target folder. startQueued can therefore start
         * the download later with exactly the inputs accepted in onStartCommand.
         */
        public final String key, videoId, sourceUrl, title, thumbnail, cookieString, path;
        public final String video_format, audio_format, quality, videoFormatId, audioFormatId;
        public final String channel, subtitle_lang, origin_name, series_name, referer, sniffedSubtitleUrl;
        public final int duration, moDownloadId, notificationId;
        public final PendingIntent activityPending;
        public final DownloadItem item;
        /**
         * Already includes the series subfolder when a series name was given, and onStartCommand
         * has created it with mkdirs.
         */
        public final File downloadDir;
        /**
         * True when Common.hasGoogleLoginCookie found a login cookie in cookieString.
         * startDownload then passes no cookie file to the task.
         */
        public final boolean hasExternalCookies;

        public QueuedDownload(String key, String videoId, String sourceUrl, String title, String thumbnail,
                       String cookieString, String path, String video_format, String audio_format,
                       String quality, String videoFormatId, String audioFormatId, String channel,
                       String subtitle_lang, String origin_name, String series_name, String referer,
                       String sniffedSubtitleUrl, int duration, int moDownloadId,
                       int notificationId, PendingIntent activityPending, DownloadItem item,
                       File downloadDir, boolean hasExternalCookies) {
            // Stores the arguments unchanged. title here is the deduplicated candidate name, which
            // is also the part of key after the bar.
            this.key               = key;
            this.videoId           = videoId;
            this.sourceUrl         = sourceUrl;
            this.title             = title;
            this.thumbnail         = thumbnail;
            this.cookieString      = cookieString;
            this.path              = path;
            this.video_format      = video_format;
            this.audio_format      = audio_format;
            this.quality           = quality;
            this.videoFormatId     = videoFormatId;
            this.audioFormatId     = audioFormatId;
            this.channel           = channel;
            this.subtitle_lang     = subtitle_lang;
            this.origin_name       = origin_name;
            this.series_name       = series_name;
            this.referer           = referer;
            this.sniffedSubtitleUrl = sniffedSubtitleUrl;
            this.duration          = duration;
            this.moDownloadId      = moDownloadId;
            this.notificationId    = notificationId;
            this.activityPending   = activityPending;
            this.item              = item;
            this.downloadDir       = downloadDir;
            this.hasExternalCookies = hasExternalCookies;
        }
    }

    // ── 대기열 ────────────────────────────────────────────────
    public final LinkedList<QueuedDownload> waitingQueue = new LinkedList<>();

    // ── 다운로드 상태 맵 ──────────────────────────────────────
    public final ConcurrentHashMap<String, Disposable>                disposables              = new ConcurrentHashMap<>();
    /**
     * Keyed by notification id, not by download key; the key-to-id link lives in notificationIds.
     * The foreground builder from onCreate is never stored here, so loops that cancel every id in
     * this map leave NOTIFY_ID alone.
     */
    public final ConcurrentHashMap<Integer, NotificationCompat.Builder> notificationBuilders   = new ConcurrentHashMap<>();
    /**
     * Download key to notification id. Removed on cancel and in onDownloadFinished's cleanup,
     * which is why that method reads the id before clearing it.
     */
    public final ConcurrentHashMap<String, Integer>                   notificationIds          = new ConcurrentHashMap<>();
    /**
     * Every new key starts at -1, meaning no percentage is known yet. The entry is removed when
     * the key is cancelled, skipped from the queue or finished.
     */
    public final ConcurrentHashMap<String, Integer>                   progressValues            = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Integer>                   activeIds                 = new ConcurrentHashMap<>();
    /**
     * The folder each running key writes into, set in startDownload. The cancel path lists it for
     * files matching the key's name, and onDownloadFinished searches it when the default folder
     * has no match.
     */
    public final ConcurrentHashMap<String, File>                      outputFiles              = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Long>                      failures                 = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Integer>                   extraMap                 = new ConcurrentHashMap<>();
    /**
     * Last error text per key. onDownloadFinished removes it first and hands it to the session,
     * the completion broadcast and the status action.
     */
    public final ConcurrentHashMap<String, String>                    errorReasons              = new ConcurrentHashMap<>();
    // 다운로드 진행/완료/실패 알림 담당
    public NotificationManagerCompat notificationManager;

    // ── DB 저장 ───────────────────────────────────────────────

    /** 다운로드 메타데이터를 미동기화 상태로 IO 스레드에서 저장 */
    public static void saveDownloadMeta(DownloadService service, DownloadDao dao, String videoId, String title,
            String thumbnailUrl, int duration, String channel, String quality, String filePath, String videoFormat,
            String audioFormat, String subtitleLang, String originName, String seriesName, long fileSize,
            double fileSizeMb, String downloadDate, String sourceUrl) {
        // videoFormat and audioFormat must be non-null because both are upper-cased here. The
        // origin field is always the fixed value "MO".
        DownloadMeta meta = new DownloadMeta(videoId, title, thumbnailUrl, duration, channel, quality, filePath,
                videoFormat.toUpperCase(), audioFormat.toUpperCase(), subtitleLang, originName, seriesName,
                fileSize, "MO", fileSizeMb, downloadDate);
        // Stored as not yet synced. The source URL is set after construction because the
        // constructor takes no such argument.
        meta.isSynced = false;
        meta.sourceUrl = sourceUrl;
        // The insert is scheduled on the IO scheduler and not awaited, so this method returns
        // before the row exists.
        Completable.fromAction(new MetaInsertAction(dao, meta, 1)).subscribeOn(Schedulers.io()).subscribe();
    }

    // ── yt-dlp 요청 구성 ──────────────────────────────────────

    /**
     * yt-dlp 다운로드 요청 생성.
     * 오디오 전용이면 오디오 추출 옵션, 아니면 포맷 ID 또는 화질 기준 포맷 선택식과 폴백을 지정한다.
     */
    public static YoutubeDLRequest buildRequest(String url, File cookieFile, String subtitleLang, String videoExt,
            String audioExt, String quality, File outputDir, String fileName, String videoFormatId,
            String audioFormatId, String referer) {
        YoutubeDLRequest request = new YoutubeDLRequest(url);
        // Every request keeps yt-dlp from setting the file time from the server, continues past
        // per-item errors, suppresses warnings, and sends a fixed mobile Chrome user agent.
        request.addOption("--no-mtime");
        request.addOption("--ignore-errors");
        request.addOption("--no-warnings");
        request.addOption("--user-agent",
                "Mozilla/5.0 (Linux; Android 11; Pixel 5) AppleWebKit/537.36 Chrome/124 Mobile Safari/537.36");
        // The cookie file is passed only when the caller wrote one. startDownload hands null when
        // external cookies were detected or the cookie string was empty.
        if (cookieFile != null) {
            request.addOption("--cookies", cookieFile.getAbsolutePath());
        }
        // A referer header is added only for a non-empty value.
        if (referer != null && !referer.isEmpty()) {
            request.addOption("--referer", referer);
        }
        // Audio-only requests return early, so the subtitle and video format options below never
        // apply to them. For example, audioFormatId "140" yields -f 140 -x --audio-quality 0.
        if (!TextUtils.isEmpty(quality) && "AUDIO_ONLY".equals(quality)) {
            if (!TextUtils.isEmpty(audioFormatId)) {
                request.addOption("-f", audioFormatId);
                request.addOption("-x");
                request.addOption("--audio-quality", "0");
            } else {
                // Without a format id, yt-dlp picks the audio itself and converts it to audioExt,
                // or to m4a when none is given. Quality 0 is yt-dlp's best setting.
                String audioFormat = TextUtils.isEmpty(audioExt) ? "m4a" : audioExt;
                request.addOption("-x");
                request.addOption("--audio-format", audioFormat);
                request.addOption("--audio-quality", "0");
            }
            // Output template: "<fileName>.%(ext)s" in outputDir, or the video title when no file
            // name is given. For example, fileName "Clip [abc]" gives ".../Clip [abc].%(ext)s",
            // and yt-dlp fills in the extension.
            request.addOption("-o",
                    fileName != null && !fileName.isEmpty()
                            ? new File(outputDir, fileName.concat(".%(ext)s")).getAbsolutePath()
                            : new File(outputDir, "%(title)s.%(ext)s").getAbsolutePath());
            outputDir.getAbsolutePath();
            return request;
        }
        // Subtitles are requested only on the video path and converted to SRT files.
        if (!TextUtils.isEmpty(subtitleLang)) {
            request.addOption("--write-sub");
            request.addOption("--sub-lang", subtitleLang);
            request.addOption("--convert-subs", "srt");
        }
        // The explicit ids come first, then quality-based fallbacks. For example, video id "137",
        // audio id "140" and quality "1080" give
        // "137+140/bestvideo[height<=1080][ext=mp4]+bestaudio[ext=m4a]/bestvideo[height<=1080]+bestaudio/best".
        // Without a quality, the only fallback is "best".
        if (!TextUtils.isEmpty(videoFormatId)) {
            // 지정 포맷 ID 우선, 실패 시 화질 기준 폴백
            request.addOption("-f",
                    (!TextUtils.isEmpty(audioFormatId) ? videoFormatId + "+" + audioFormatId : videoFormatId) + "/"
                            + (!TextUtils.isEmpty(quality)
                            ? "bestvideo[height<=" + quality + "][ext=mp4]+bestaudio[ext=m4a]/bestvideo[height<="
                            + quality + "]+bestaudio/best"
                            : "best"));
        } else {
            // With a quality, the preferred selector narrows by height and by the requested
            // containers. With no quality, preferred stays empty and only the fallbacks are used.
            String preferred;
            if (!TextUtils.isEmpty(quality)) {
                String videoPart;
                if (!TextUtils.isEmpty(videoExt)) {
                    videoPart = "bestvideo[height<=" + quality + "][ext=" + videoExt + "]";
                } else {
                    videoPart = "bestvideo[height<=" + quality + "]";
                }
                if (!TextUtils.isEmpty(audioExt)) {
                    preferred = videoPart + "+bestaudio[ext=" + audioExt + "]";
                } else {
                    preferred = videoPart + "+bestaudio";
                }
            } else {
                preferred = "";
            }
            // The fallbacks always follow any preferred selector. For example, quality "720",
            // videoExt "webm" and no audioExt give
            // "bestvideo[height<=720][ext=webm]+bestaudio/bestvideo[height<=720][ext=mp4]+bestaudio[ext=m4a]/bestvideo[height<=720]+bestaudio/best".
            String mp4Fallback = "bestvideo[height<=" + quality + "][ext=mp4]+bestaudio[ext=m4a]";
            String anyFallback = "bestvideo[height<=" + quality + "]+bestaudio";
            request.addOption("-f",
                    !TextUtils.isEmpty(preferred) ? preferred + "/" + mp4Fallback + "/" + anyFallback + "/best"
                            : mp4Fallback + "/" + anyFallback + "/best");
        }
        // Same output template as on the audio-only path.
        request.addOption("-o",
                fileName != null && !fileName.isEmpty()
                        ? new File(outputDir, fileName.concat(".%(ext)s")).getAbsolutePath()
                        : new File(outputDir, "%(title)s.%(ext)s").getAbsolutePath());
        return request;
    }

    // ── 라이프사이클 ──────────────────────────────────────────

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    @Override
    public final void onCreate() {
        super.onCreate();

        // instance is published before the channel and the foreground notification exist, so
        // static readers can see the service from this point on.
        instance = this;

        // ── 알림 채널 생성 ─────
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                getResources().getString(R.string.download_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH); // HIGH: 헤드업 알림으로 즉시 표시
        channel.setDescription(getResources().getString(R.string.download_notification_channel_desc));
        channel.setSound(null, null);       // 소리 비활성화
        channel.enableVibration(false);     // 진동 비활성화
        NotificationManager manager = getSystemService(NotificationManager.class);
        // The channel has to exist before startForeground below posts to CHANNEL_ID.
        if (manager != null) manager.createNotificationChannel(channel);

        // ── 다운로드 알림 매니저 초기화 ────────────────
        notificationManager = NotificationManagerCompat.from(this);

        // ── 세션 매니저에 앱 컨텍스트 주입 ───────────────────────
        PlayDownloadSessionManager.instance.context = getApplicationContext();

        // ── Foreground Notification ───────────────────────────
        // 서비스 유지용 알림 (개별 다운로드 알림과 별개)
        NotificationCompat.Builder fgNotifBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID);
        fgNotifBuilder.setSmallIcon(R.drawable.ic_download_arrow);
        fgNotifBuilder.setContentTitle(getResources().getString(R.string.download_service_foreground_title));
        fgNotifBuilder.setContentText(getResources().getString(R.string.download_service_foreground_text));
        fgNotifBuilder.setOngoing(true); // 스와이프 삭제 방지
        fgNotifBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        fgNotifBuilder.setPriority(NotificationCompat.PRIORITY_MIN); // 상태바 아이콘 최소화
        // The foreground notification stays up for the service's whole life. stopIfIdle and
        // onTaskRemoved take it down with stopForeground(true).
        startForeground(NOTIFY_ID, fgNotifBuilder.build());
    }

    @Override
    public final void onDestroy() {
        // Cleared before teardown, so static helpers stop seeing this service while the maps are
        // being emptied.
        instance = null;

        // 실행 중인 yt-dlp 프로세스 종료
        List<String> keys = new ArrayList<>(disposables.keySet());
        // The key set is copied, and each running key is passed to destroyProcessById, the same id
        // the cancel path uses. A failure for one key is ignored, so the remaining processes are
        // still killed.
        for (String key : keys) {
            try { YoutubeDL.getInstance().destroyProcessById(key); } catch (Exception ignored) {}
        }
        // Disposed after the processes are killed, which detaches the result handlers of those
        // tasks.
        for (Disposable disposable : disposables.values()) {
            if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        }
        disposables.clear();
        // The static maps and sets are cleared as well, so a later service instance starts without
        // stale keys from this one.
        pendingDownloads.clear();
        waitingQueue.clear();
        cancelledKeys.clear();
        notificationIds.clear();
        progressValues.clear();
        activeIds.clear();
        outputFiles.clear();
        failures.clear();
        extraMap.clear();
        errorReasons.clear();
        running = false;
        if (notificationManager != null) {
            // Cancels each per-download notification. The foreground notification is removed by
            // stopForeground(true) below.
            for (int notifyId : notificationBuilders.keySet()) {
                notificationManager.cancel(notifyId);
            }
            notificationBuilders.clear();
        }
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Handles START_DOWNLOAD and CANCEL_DOWNLOAD. A null intent or any other action does nothing,
     * and every branch returns START_NOT_STICKY.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // ── 다운로드 시작 요청 ────────────────────────────────
        if (intent != null && "com.dalletia.easydown.action.START_DOWNLOAD".equals(intent.getAction())) {

            // All extras are optional. Only videoId is checked, and without it the start request
            // does nothing apart from the quality normalisation below.
            String videoId       = intent.getStringExtra("videoId");
            String thumbnailUrl  = intent.getStringExtra("thumbnail");
            String title         = intent.getStringExtra("title");
            String cookieString  = intent.getStringExtra("cookieString");
            String path          = intent.getStringExtra("path");
            String video_format  = intent.getStringExtra("video_format");
            String audio_format  = intent.getStringExtra("audio_format");
            String quality       = intent.getStringExtra("quality");
            // 4320 이상 화질은 2160으로 정규화
            if (quality != null && !"AUDIO_ONLY".equals(quality)) {
                // For example, quality "4320" becomes "2160". A non-numeric value such as "best"
                // leaves qHeight at -1, so quality is unchanged.
                int qHeight = -1;
                try { qHeight = Integer.parseInt(quality); } catch (NumberFormatException ignored) {}
                if (qHeight >= 4320) quality = "2160";
            }
            String videoFormatId = intent.getStringExtra("video_format_id");
            String audioFormatId = intent.getStringExtra("audio_format_id");
            String channel       = intent.getStringExtra("channel");
            // duration defaults to 0 and mo_download_id to -1. onDownloadFinished treats any
            // negative id as having no linked play session.
            int    duration      = intent.getIntExtra("duration", 0);
            String subtitleLang  = intent.getStringExtra("subtitle_lang");
            String originName    = intent.getStringExtra("origin_name");
            int    moDownloadId  = intent.getIntExtra("mo_download_id", -1);
            String seriesName    = intent.getStringExtra("series_name");
            String sourceUrl     = intent.getStringExtra("sourceUrl");  // null이면 fallback 생성
            String referer           = intent.getStringExtra("referer");
            String sniffedSubtitleUrl = intent.getStringExtra("sniffedSubtitleUrl");

            // videoId 유효성 검사 — 없으면 다운로드 진행 불가
            boolean isValidVideoId = !TextUtils.isEmpty(videoId);

            if (isValidVideoId) {
                // ── 다운로드 전용 알림 ID 발급 ──────────────────
                // nanoTime 포함으로 동일 videoId여도 각 다운로드마다 유니크한 ID
                int notificationId = (videoId + "_" + System.nanoTime()).hashCode();
                // The notification id is used as the request code, so each download gets its own
                // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras if a code ever repeats.
                PendingIntent activityPending = PendingIntent.getActivity(this,
                        notificationId,
                        new Intent(this, MainActivity.class)
                                .setAction("com.dalletia.easydown.OPEN_DOWNLOAD")
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                // This builder is kept in notificationBuilders. The cancel button, the queued text
                // and the completion text later update and re-post this same builder.
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, CHANNEL_ID);
                notificationBuilder.setSmallIcon(R.drawable.ic_download_arrow);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setProgress(100, 0, true); // indeterminate로 시작
                notificationBuilder.setOngoing(true);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationBuilder.setContentIntent(activityPending);
                // Posted before the final file name is chosen, so it shows the intent's raw title.
                notificationManager.notify(notificationId, notificationBuilder.build());

                notificationBuilders.put(notificationId, notificationBuilder);

                // ── 썸네일 비동기 로드 (disposable 미등록, fire-and-forget) ──
                Observable.fromCallable(
                                new ThumbnailLoader(DownloadService.this, thumbnailUrl, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NotificationThumbnailConsumer(DownloadService.this, notificationId), new ErrorLogger(0));

                // 다운로드 시작 이벤트 전송
                boolean isAudioOnly = !TextUtils.isEmpty(quality) && "AUDIO_ONLY".equals(quality);
                // Audio-only is decided from quality alone. The start event goes to both trackers,
                // with the video id in both cases and the quality only for video.
                if (!isAudioOnly) {
                    // A final copy is needed because quality may have been reassigned above, and
                    // the anonymous map initialiser can only capture effectively final locals.
                    final String eventQuality = quality;
                    // Airbridge: 영상 다운로드 시작 추적
                    Map<String, Object> videoStartAttributes = new HashMap<>();
                    Airbridge.trackEvent("video_download_start", videoStartAttributes, new HashMap<String, Object>() {{
                        put("video_id", videoId);
                        put("video_quality", eventQuality);
                    }});
                    // ENDataManager: 동일 이벤트 전송
                    EventModel videoStartEvent = new ENCustomEvent("video_download_start");
                    videoStartEvent.b("video_id", videoId);
                    videoStartEvent.b("video_quality", quality);
                    ENDataManager.c().b(videoStartEvent);
                } else {
                    // Airbridge: 오디오 다운로드 시작 추적
                    Map<String, Object> audioStartAttributes = new HashMap<>();
                    Airbridge.trackEvent("audio_download_start", audioStartAttributes, new HashMap<String, Object>() {{
                        put("audio_id", videoId);
                    }});
                    // ENDataManager: 동일 이벤트 전송
                    EventModel audioStartEvent = new ENCustomEvent("audio_download_start");
                    audioStartEvent.b("audio_id", videoId);
                    ENDataManager.c().b(audioStartEvent);
                }

                // The item starts at progress 0. Its title is replaced by the final file name
                // before it is registered.
                DownloadItem item = new DownloadItem(videoId, title, thumbnailUrl, null, isAudioOnly);
                item.progress      = 0;
                item.cookieString  = cookieString;
                item.path          = path;
                item.video_format  = video_format;
                item.audio_format  = audio_format;
                item.quality       = quality;
                item.channel       = channel;
                item.duration      = duration;
                item.subtitle_lang = subtitleLang;
                item.origin_name   = originName;
                item.mo_download_id= moDownloadId;
                item.series_name   = seriesName;
                // A missing source URL falls back to the YouTube watch URL for videoId. The
                // fallback is also what QueuedDownload and the broadcasts carry.
                if (sourceUrl == null || sourceUrl.isEmpty()) {
                    sourceUrl = "https://www.youtube.com/watch?v=" + videoId;
                }
                item.sourceUrl     = sourceUrl;

                File downloadDir;
                // An explicit path wins over the default download folder. mkdirs runs both before
                // and after the series subfolder is appended.
                if (!TextUtils.isEmpty(path)) {
                    downloadDir = new File(path);
                } else {
                    downloadDir = Common.getDownloadDir(getApplicationContext());
                }
                if (!downloadDir.exists()) downloadDir.mkdirs();
                if (!TextUtils.isEmpty(seriesName)) {
                    // Characters not allowed in file names (\ / : * ? " < > |) become spaces and
                    // the ends are trimmed. For example, series "A/B" gives subfolder "A B".
                    String safeSeries = seriesName != null ? seriesName.replaceAll("[\\\\/:*?\"<>|]", " ").trim() : "";
                    downloadDir = new File(downloadDir, safeSeries);
                }
                if (!downloadDir.exists()) downloadDir.mkdirs();

                // ── 파일명 최종 결정: "원본이름 [videoId]" 형식 ──
                String safeName = originName != null ? originName.replaceAll("[\\\\/:*?\"<>|]", " ").trim() : "";
                // Name collisions are checked against the default download folder and all of its
                // subfolders, even when the file will be written under a custom path.
                File scanDir = Common.getDownloadDir(getApplicationContext());
                // The id also loses &, uses underscores instead of spaces, and is capped at 60
                // characters. For example, "a|b&c" becomes "a_b_c".
                String safeVideoId = videoId.replaceAll("[\\\\/:*?\"<>|&]", "_");
                if (safeVideoId.length() > 60) {
                    safeVideoId = safeVideoId.substring(0, 60);
                }

                // 파일명 전체가 230바이트를 넘지 않도록 safeName을 UTF-8 문자 경계에서 자름
                {
                    Charset utf8 = StandardCharsets.UTF_8;
                    int nameBytes = safeName.getBytes(utf8).length;
                    int idBytes = safeVideoId.getBytes(utf8).length;
                    // Budget: name bytes plus id bytes plus 8 must stay within 230. With an
                    // 11-byte id and a 300-byte name, 319 exceeds 230, so end becomes 222 - 11 =
                    // 211. end is never set below 10, however long the id is.
                    if (nameBytes + idBytes + 8 > 230) {
                        int end = 222 - idBytes;
                        if (end < 10) end = 10;
                        byte[] bytes = safeName.getBytes(utf8);
                        if (bytes.length > end) {
                            while (end > 0 && (bytes[end] & 0xC0) == 0x80) end--;
                            // The loop above steps end back over UTF-8 continuation bytes
                            // (10xxxxxx), so the cut falls on the start of a character. A
                            // three-byte character straddling byte 211 is dropped whole rather
                            // than split.
                            safeName = new String(bytes, 0, end, utf8).trim();
                        }
                    }
                }

                // ── 중복 파일명 번호 부여: "원본이름", "원본이름(1)", "원본이름(2)"... ──
                int finalDupCount = 0;
                // Tries "name [id]", then "name(1) [id]", "name(2) [id]" and so on. The first
                // candidate that matches no file in scanDir or its subfolders (as "candidate.")
                // and no running or waiting key is used.
                while (true) {
                    // For example, safeName "Clip" and id "abc" try "Clip [abc]", then "Clip(1)
                    // [abc]", then "Clip(2) [abc]".
                    String candidateName = (finalDupCount == 0 ? safeName : safeName + "(" + finalDupCount + ")")
                            + " [" + safeVideoId + "]";
                    // A leftover such as "Clip [abc].mp4.part" also blocks the name, since it
                    // starts with "Clip [abc].".
                    if (!hasFileStarting(scanDir, candidateName)
                            && !disposables.containsKey(videoId + "|" + candidateName)
                            && waitingQueue.stream().noneMatch(q -> q.key.equals(videoId + "|" + candidateName))) {
                        // This key identifies the download in every per-key map, in cancel
                        // matching and in process kills.
                        String key = videoId + "|" + candidateName;

                        // The loop above already skips names held by running or waiting entries,
                        // so this check does not normally return.
                        if (disposables.containsKey(key) || waitingQueue.stream().anyMatch(q -> q.key.equals(key))) {
                            return START_NOT_STICKY;
                        }

                        item.title = candidateName; // 큐 저장 전 최종 title 확정

                        // Clears any cancel mark left by an earlier run with the same key. Without
                        // this, startQueued would skip the new entry when it reached the front of
                        // the queue.
                        cancelledKeys.remove(key);

                        // 대기/진행 모두 동일 맵에 등록
                        pendingDownloads.put(key, new PendingDownload(item));
                        // Registered before the entry is queued or started, so the cancel path can
                        // find the notification id of a waiting entry.
                        notificationIds.put(key, notificationId);
                        progressValues.put(key, -1); // 진행률 확보 전 indeterminate 상태

                        // ── 알림 취소 버튼 ──
                        int cancelReqCode = notificationId + 1;
                        // The cancel intent carries videoId and the candidate name.
                        // CANCEL_DOWNLOAD matches that name against the part of each key after the
                        // bar.
                        Intent cancelIntent = new Intent(this, DownloadService.class);
                        cancelIntent.setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD");
                        cancelIntent.putExtra("videoId", videoId);
                        cancelIntent.putExtra("title", candidateName); // key의 filename 부분과 일치
                        PendingIntent cancelPending = PendingIntent.getService(this,
                                cancelReqCode,
                                cancelIntent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        // The cancel button is added to the stored builder and re-posted.
                        // onDownloadFinished clears the actions again before showing the result.
                        NotificationCompat.Builder cancelBuilder = notificationBuilders.get(notificationId);
                        if (cancelBuilder != null) {
                            cancelBuilder.addAction(0, getResources().getString(R.string.common_cancel), cancelPending);
                            notificationManager.notify(notificationId, cancelBuilder.build());
                        }

                        // Evaluated once here and reused for the whole download, including a later
                        // start from the queue.
                        boolean hasExternalCookies = Common.hasGoogleLoginCookie(cookieString);
                        QueuedDownload qd = new QueuedDownload(
                                key, videoId, sourceUrl, candidateName, thumbnailUrl, cookieString, path,
                                video_format, audio_format, quality, videoFormatId, audioFormatId,
                                channel, subtitleLang, originName, seriesName,
                                referer, sniffedSubtitleUrl,
                                duration, moDownloadId, notificationId, activityPending, item, downloadDir, hasExternalCookies);

                        // ── 어드미션 체크: 현재 실행 중인 작업 수로 판단 ──
                        if (disposables.size() >= MAX_CONCURRENT) {
                            // 수량 가득 참 → 대기큐
                            waitingQueue.add(qd);

                            // A queued download shows the queued text and no progress bar until
                            // startQueued starts it.
                            NotificationCompat.Builder qBuilder = notificationBuilders.get(notificationId);
                            if (qBuilder != null) {
                                qBuilder.setContentText(getString(R.string.download_notification_queued));
                                qBuilder.setProgress(0, 0, false);
                                notificationManager.notify(notificationId, qBuilder.build());
                            }

                            // UI에 대기 상태 전달
                            Intent queuedBroadcast = new Intent("com.dalletia.easydown.intent.DOWNLOAD_PROGRESS");
                            // Same extras as broadcastProgress except that isQueued is true. A
                            // null series name or source URL is sent as an empty string.
                            queuedBroadcast.putExtra("videoId", item.videoId);
                            queuedBroadcast.putExtra("title", item.title);
                            queuedBroadcast.putExtra("thumbnail", item.thumbnailUrl);
                            queuedBroadcast.putExtra("progress", 0);
                            queuedBroadcast.putExtra("isComplete", false);
                            queuedBroadcast.putExtra("isQueued", true);
                            queuedBroadcast.putExtra("isAudio", item.isAudio);
                            queuedBroadcast.putExtra("cookieString", item.cookieString);
                            queuedBroadcast.putExtra("path", item.path);
                            queuedBroadcast.putExtra("video_format", item.video_format);
                            queuedBroadcast.putExtra("audio_format", item.audio_format);
                            queuedBroadcast.putExtra("quality", item.quality);
                            queuedBroadcast.putExtra("channel", item.channel);
                            queuedBroadcast.putExtra("duration", item.duration);
                            queuedBroadcast.putExtra("subtitle_lang", item.subtitle_lang);
                            queuedBroadcast.putExtra("origin_name", item.origin_name);
                            queuedBroadcast.putExtra("mo_download_id", item.mo_download_id);
                            String queuedSeriesName = item.series_name;
                            queuedBroadcast.putExtra("series_name", queuedSeriesName == null ? "" : queuedSeriesName);
                            String queuedSourceUrl = item.sourceUrl;
                            queuedBroadcast.putExtra("sourceUrl", queuedSourceUrl == null ? "" : queuedSourceUrl);
                            queuedBroadcast.putExtra("fileSize", 0L);
                            sendBroadcast(queuedBroadcast);
                        } else {
                            // 즉시 실행
                            broadcastProgress(item);
                            // The start broadcast goes out before startDownload subscribes the
                            // task.
                            startDownload(qd);
                        }
                        // Returning here ends the name loop at the first free candidate.
                        return START_NOT_STICKY;
                    }
                    // The name is taken, so the next number is tried. The loop only ends through a
                    // return.
                    finalDupCount++;
                }
            } // isValidVideoId 끝
            return START_NOT_STICKY; // 앱 강제 종료 후 자동 재시작 방지
        } // START_DOWNLOAD 끝

        // ── 다운로드 취소 요청 ────────────────────────────────
        if (intent != null && "com.dalletia.easydown.action.CANCEL_DOWNLOAD".equals(intent.getAction())) {
            // Both extras are required. title must be the file-name part of the key, as the
            // notification's cancel button sends it.
            String videoId  = intent.getStringExtra("videoId");
            String filename = intent.getStringExtra("title");
            boolean isDelete = intent.getBooleanExtra("isDelete", false);
            if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(filename)) return START_NOT_STICKY;

            // 삭제 의도 등록
            if (isDelete) deletedKeys.add(videoId);

            // Running keys are matched by videoId and file name first. For example, with "abc|Clip
            // [abc]" and "abc|Clip(1) [abc]" running, title "Clip(1) [abc]" selects the second
            // key.
            String targetKey = null;
            // 동일 영상번호 다운로드 여러개일 경우 파일명까지 일치하는 키 찾기
            for (String k : disposables.keySet()) {
                if (k.startsWith(videoId + "|") && k.substring(k.indexOf("|") + 1).equals(filename)) {
                    targetKey = k;
                    break;
                }
            }
            // 파일명이 일치하는 키가 없으면 videoId가 같은 첫 키 사용
            if (targetKey == null) {
                // ConcurrentHashMap iteration order is unspecified, so "first" here can be any
                // running key with this videoId.
                for (String k : disposables.keySet()) {
                    if (k.startsWith(videoId + "|")) {
                        targetKey = k;
                        break;
                    }
                }
            }

            // 다운로드 진행중이 아닌 (대기상태) 작업인 경우
            if (targetKey == null) {
                // Nothing running matched, so the waiting queue is searched with the same two-step
                // match.
                QueuedDownload target = null;
                for (QueuedDownload q : waitingQueue) {
                    if (q.videoId.equals(videoId) && q.key.substring(q.key.indexOf("|") + 1).equals(filename)) {
                        target = q;
                        break;
                    }
                }
                if (target == null) {
                    for (QueuedDownload q : waitingQueue) {
                        if (q.videoId.equals(videoId)) {
                            target = q;
                            break;
                        }
                    }
                }
                if (target != null) {
                    // The entry leaves the queue and is also marked cancelled, so it never reaches
                    // startDownload.
                    waitingQueue.remove(target);
                    cancelledKeys.add(target.key);
                    pendingDownloads.remove(target.key);
                    Integer nid2 = notificationIds.remove(target.key);
                    progressValues.remove(target.key);
                    activeIds.remove(target.key);

                    if (nid2 != null) {
                        notificationManager.cancel(nid2);
                        notificationBuilders.remove(nid2);
                    }

                    // The stop task runs on the IO scheduler and is not awaited.
                    Completable.fromAction(new StopDownloadTask(DownloadService.this, target.videoId, 0)).subscribeOn(Schedulers.io()).subscribe();

                    Common.inProgressIds.remove(target.videoId);

                    // Cancelling a waiting entry frees no running slot, so startQueued is not
                    // called. stopIfIdle stops the service only when nothing else runs or waits.
                    stopIfIdle();
                    return START_NOT_STICKY;
                }
            }

            // Nothing running or waiting matched, so the key is rebuilt from the intent and the
            // cleanup below runs on it anyway.
            if (targetKey == null) {
                targetKey = videoId + "|" + filename;
            }
            // 키에 대해 취소 항목으로 등록
            cancelledKeys.add(targetKey);
            pendingDownloads.remove(targetKey);
            Completable.fromAction(new StopDownloadTask(DownloadService.this, videoId, 1))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
            // Every per-key entry is removed before the process is killed. The removed Disposable,
            // output folder and notification id are kept in locals for the steps below.
            Disposable dispToCancel = disposables.remove(targetKey);
            File fileToDelete = outputFiles.remove(targetKey);
            Integer nid = notificationIds.remove(targetKey);
            progressValues.remove(targetKey);
            activeIds.remove(targetKey);
            failures.remove(targetKey);
            // yt-dlp 프로세스 중단
            try {
                // Kills the yt-dlp process registered under this key. Exceptions, for example when
                // the process has already ended, are swallowed.
                YoutubeDL.getInstance().destroyProcessById(targetKey);
            } catch (Exception e) {
                e.getMessage();
            }
            if (dispToCancel != null && !dispToCancel.isDisposed()) dispToCancel.dispose();

            // 생성된 파일 찾기 및 삭제
            if (fileToDelete != null) {
                // Files are matched in the output folder by the file-name part of the key through
                // DownloadFileFilter. Only that folder is listed, not its subfolders.
                String tempFileName = targetKey.contains("|")
                        ? targetKey.substring(targetKey.indexOf("|") + 1) : filename;
                if (fileToDelete.exists()) {
                    File[] files = fileToDelete.listFiles(new DownloadFileFilter(tempFileName, 0));
                    if (files != null) {
                        for (File f : files) {
                            f.getAbsolutePath();
                            f.delete();
                        }
                    }
                }
            }

            // The notification is cancelled here, but its builder stays in the map until the idle
            // check below.
            if (nid != null) notificationManager.cancel(nid);

            Common.inProgressIds.remove(videoId);
            // A running slot is now free, so waiting entries are started before deciding whether
            // the service should stop.
            startQueued();
            // 다른 작업이 남아 있으면 이 작업의 알림 빌더만 정리
            if (!isIdle() && nid != null) {
                notificationBuilders.remove(nid);
            }
            stopIfIdle();
            return START_NOT_STICKY;

        } // CANCEL_DOWNLOAD 끝

        return START_NOT_STICKY;
    }

    // ── 상태 조회 ─────────────────────────────────────────────

    public final boolean isIdle() {
        // Idle means no running Disposable and no waiting entry. pendingDownloads is not
        // consulted.
        return disposables.isEmpty() && waitingQueue.isEmpty();
    }

    /** pendingDownloads에 videoId로 시작하는 키가 있는지 확인 */
    public static boolean hasPendingWithPrefix(String videoId) {
        // Matches on "videoId|", so "abc" does not match a key starting "abcd|". This works
        // without a live service because the map is static.
        for (String k : pendingDownloads.keySet()) {
            if (k.startsWith(videoId + "|")) return true;
        }
        return false;
    }

    // ── 내부 유틸 ─────────────────────────────────────────────

    /**
     * 쿠키 문자열을 Netscape 형식 파일로 저장 (yt-dlp --cookies 옵션용)
     */
    public final File writeCookieFile(String cookieString) {
        // Returns null for an empty cookie string. Otherwise the file is always returned, even if
        // writing failed part-way.
        if (TextUtils.isEmpty(cookieString)) return null;
        // A single file in app storage that every call overwrites.
        File cookieFile = new File(getFilesDir(), "yt_cookies.txt");
        try (FileWriter fw = new FileWriter(cookieFile)) {
            fw.write("# Netscape HTTP Cookie File\n\n");
            // For example, "SID=x; HL=en" writes two lines. Parts without "=" are skipped, and the
            // value keeps any further "=" because of the split limit of 2. Every cookie is written
            // for .youtube.com with expiry 0.
            for (String part : cookieString.split(";\\s*")) {
                String[] kv = part.split("=", 2);
                if (kv.length == 2) {
                    // Netscape 쿠키 형식: domain, 플래그, 경로, 보안, 만료, 이름, 값
                    fw.write(".youtube.com\tTRUE\t/\tFALSE\t0\t" + kv[0] + "\t" + kv[1] + "\n");
                }
            }
        } catch (Exception ignored) {}
        return cookieFile;
    }

    /**
     * 대기 중인 다운로드를 실행 가능한 만큼 꺼내 실행
     */
    public final void startQueued() {
        // startDownload adds to disposables before it returns, so the running count grows on each
        // pass. With 2 running and 3 waiting, exactly one is started.
        while (!waitingQueue.isEmpty() && disposables.size() < MAX_CONCURRENT) {
            QueuedDownload next = waitingQueue.poll();

            String nextKey = next.key;

            // 대기 중 취소된 항목은 스킵
            if (cancelledKeys.contains(nextKey)) {
                Integer info = notificationIds.remove(nextKey);
                if (info != null) {
                    notificationManager.cancel(info);
                    notificationBuilders.remove(info);
                }
                pendingDownloads.remove(nextKey);
                progressValues.remove(nextKey);
                continue;
            }

            // The start broadcast is sent before the task is subscribed, as on the direct-start
            // path.
            broadcastProgress(next.item);

            startDownload(next);
        }
    }

    /** 다운로드 완료/실패 처리: 세션 마킹, 알림 갱신, 완료 Broadcast, 상태 정리 후 다음 작업 실행 */
    public final void onDownloadFinished(String key, String videoId, String filename, String thumbnailUrl, int mo_download_id, boolean success, PendingIntent activityPending) {
        // Removed first, so the error text is used once and cannot linger for a later download
        // that reuses this key.
        String lastErrorLog = errorReasons.remove(key);

        // ── 연결된 PlayDownloadSession 조회 후 완료/에러 마킹 ────────
        PlayDownloadSessionManager pdsManager = PlayDownloadSessionManager.instance;
        if (success) {
            // The session scan is synchronized on the manager. Only the first session holding
            // mo_download_id is marked and finished, and a negative id skips the scan.
            synchronized (pdsManager) {
                if (mo_download_id >= 0) {
                    for (PlayDownloadSession session : pdsManager.activeSessions) {
                        if (session.hasItem(mo_download_id)) {
                            session.markCompleted(mo_download_id);
                            pdsManager.finishSession(session);
                            break;
                        }
                    }
                }
            }
        } else {
            // With no recorded error, the session is given "unknown".
            String errMsg = lastErrorLog != null ? lastErrorLog : "unknown";
            synchronized (pdsManager) {
                if (mo_download_id >= 0) {
                    for (PlayDownloadSession session : pdsManager.activeSessions) {
                        if (session.hasItem(mo_download_id)) {
                            session.markErrored(mo_download_id, errMsg);
                            pdsManager.finishSession(session);
                            break;
                        }
                    }
                }
            }
        }
        // 다운로드 성공 이벤트 기록
        if (success) {
            // Only successful downloads log a usage event.
            EventItem eventItem = new EventItem(
                    "core_feat",
                    "download",
                    Common.currentTimeSeconds());
            Common.enqueueEventLog(getApplicationContext(), eventItem);
        }

        // ── 다운로드 완료/실패 알림 업데이트 ──────────────────────
        Integer notificationId = notificationIds.get(key);
        // The id is read here, not removed. The cleanup block below removes it, and the local is
        // used again after startQueued.
        if (notificationId != null) {
            NotificationCompat.Builder notificationBuilder = notificationBuilders.get(notificationId);
            if (notificationBuilder != null) {
                // Clearing the actions drops the cancel button. The bar is hidden and the
                // notification becomes dismissible.
                notificationBuilder.clearActions();
                notificationBuilder.setProgress(0, 0, false);
                notificationBuilder.setOngoing(false);
                String completeMessage = success ? getResources().getString(R.string.download_notification_complete)
                        : getResources().getString(R.string.download_notification_fail);
                notificationBuilder.setContentText(completeMessage);
                notificationBuilder.setContentIntent(activityPending);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }

        // ── 다운로드 파일 경로 추출 ───────────────────────────
        // 1) 기본 저장 디렉토리 스캔
        File downloadDir = Common.getDownloadDir(getApplicationContext());
        // The largest matching file in the default folder wins, for example a 50 MB video over a
        // 40 KB subtitle.
        File downloadedFile = findLargestFile(downloadDir, filename);

        // 2) outputFiles에 저장된 디렉토리도 추가 검색
        if (downloadedFile == null) {
            // Falls back to the key's own output folder, which differs from the default when a
            // custom path or a series subfolder was used.
            File savedDir = outputFiles.get(key);
            if (savedDir != null && !savedDir.equals(downloadDir)) {
                downloadedFile = findLargestFile(savedDir, filename);
            }
        }

        if (downloadedFile != null) downloadedFile.getAbsolutePath();

        String downloadedPath = (downloadedFile != null) ? downloadedFile.getAbsolutePath() : null;

        // downloadedPath and errorReason are added only when known, so receivers must cope with
        // either being absent.
        Intent broadcast = new Intent("com.dalletia.easydown.intent.DOWNLOAD_COMPLETE");
        broadcast.putExtra("videoId",     videoId);
        broadcast.putExtra("title",        filename);
        broadcast.putExtra("thumbnail", thumbnailUrl);
        broadcast.putExtra("isComplete",               true);
        broadcast.putExtra("success",                  success);
        String ui_completeMessage = success ? getResources().getString(R.string.download_message_complete)
                : getResources().getString(R.string.download_message_fail);
        broadcast.putExtra("completeMessage",          ui_completeMessage);
        if (downloadedPath != null) broadcast.putExtra("downloadedPath", downloadedPath);
        broadcast.putExtra("mo_download_id", mo_download_id);
        if (lastErrorLog != null) broadcast.putExtra("errorReason", lastErrorLog);
        sendBroadcast(broadcast);

        // ── 상태 정리 ──────────────────
        pendingDownloads.remove(key);
        // Removing the Disposable frees a running slot. It has to happen before startQueued, which
        // counts disposables.
        disposables.remove(key);
        progressValues.remove(key);
        activeIds.remove(key);
        notificationIds.remove(key);

        // Removed by videoId, as on the cancel path.
        Common.inProgressIds.remove(videoId);

        // ── DB 업데이트 & 보고 ──────────────────────
        Completable.fromAction(new DownloadStatusAction(DownloadService.this, success, videoId, lastErrorLog))
                .subscribeOn(Schedulers.io()).subscribe();
        // ── 대기 중인 다음 다운로드 시작 ──
        startQueued();

        // 다른 작업이 남아 있으면 이 작업의 알림만 정리
        if (!isIdle()) {
            // In both branches the completion notification posted above is cancelled: here
            // directly when other work remains, otherwise by stopIfIdle.
            if (notificationId != null) {
                notificationBuilders.remove(notificationId);
                notificationManager.cancel(notificationId);
            }
        }
        // 모든 작업이 끝났으면 서비스 종료
        stopIfIdle();
    }

    /** 진행 시작 상태(progress 0, 대기 아님)를 UI에 Broadcast */
    public final void broadcastProgress(DownloadItem item) {
        // Always reports progress 0 with isQueued false and fileSize 0. A null series name or
        // source URL is sent as an empty string.
        Intent intent = new Intent("com.dalletia.easydown.intent.DOWNLOAD_PROGRESS");
        intent.putExtra("videoId", item.videoId);
        intent.putExtra("title", item.title);
        intent.putExtra("thumbnail", item.thumbnailUrl);
        intent.putExtra("progress", 0);
        intent.putExtra("isComplete", false);
        intent.putExtra("isQueued", false);
        intent.putExtra("isAudio", item.isAudio);
        intent.putExtra("cookieString", item.cookieString);
        intent.putExtra("path", item.path);
        intent.putExtra("video_format", item.video_format);
        intent.putExtra("audio_format", item.audio_format);
        intent.putExtra("quality", item.quality);
        intent.putExtra("channel", item.channel);
        intent.putExtra("duration", item.duration);
        intent.putExtra("subtitle_lang", item.subtitle_lang);
        intent.putExtra("origin_name", item.origin_name);
        intent.putExtra("mo_download_id", item.mo_download_id);
        String seriesName = item.series_name;
        intent.putExtra("series_name", seriesName == null ? "" : seriesName);
        String sourceUrl = item.sourceUrl;
        intent.putExtra("sourceUrl", sourceUrl != null ? sourceUrl : "");
        intent.putExtra("fileSize", 0L);
        sendBroadcast(intent);
    }

    // ── 단일 파일 다운로드 실행 ────────────────────────────────

    /**
     * 개별 다운로드 실행
     *
     * <p>동작 순서:</p>
     * <ol>
     *   <li>다운로드 이력 기록 (IO 스레드)</li>
     *   <li>쿠키 파일 작성 (외부 쿠키가 없을 때)</li>
     *   <li>VideoDownloadTask를 IO 스레드에서 실행, 결과는 메인 스레드에서 처리</li>
     * </ol>
     *
     * @param qd 실행할 다운로드 큐 항목
     */
    public final void startDownload(QueuedDownload qd) {
        // Unpacks the queue entry. title holds the deduplicated file name that also forms the key.
        String key               = qd.key;
        String videoId           = qd.videoId;
        String sourceUrl         = qd.sourceUrl;
        String filename          = qd.title;
        String thumbnailUrl      = qd.thumbnail;
        String cookieString      = qd.cookieString;
        String path              = qd.path;
        String video_format      = qd.video_format;
        String audio_format      = qd.audio_format;
        String quality           = qd.quality;
        String videoFormatId     = qd.videoFormatId;
        String audioFormatId     = qd.audioFormatId;
        String channel           = qd.channel;
        String subtitle_lang     = qd.subtitle_lang;
        String origin_name       = qd.origin_name;
        String series_name       = qd.series_name;
        String referer           = qd.referer;
        String sniffedSubtitleUrl = qd.sniffedSubtitleUrl;
        int    duration          = qd.duration;
        int    mo_download_id    = qd.moDownloadId;
        int    notificationId    = qd.notificationId;
        PendingIntent activityPending = qd.activityPending;
        File         downloadDir          = qd.downloadDir;
        boolean      hasExternalCookies_d = qd.hasExternalCookies;

        // The sanitised name is computed here only to pass to the completion handler.
        String sanitizedOriginName = (origin_name != null)
                ? origin_name.replaceAll("[\\\\/:*?\"<>|]", " ").trim() : "";
        // History is recorded on the IO scheduler before the download is subscribed, and it is not
        // awaited.
        Completable.fromAction(new DownloadHistoryTask(DownloadService.this,
                videoId, filename, thumbnailUrl, video_format, audio_format, quality, channel,
                duration, subtitle_lang, origin_name, mo_download_id, series_name, qd))
                .subscribeOn(Schedulers.io())
                .subscribe();

        // 외부 쿠키가 없을 때만 쿠키 파일 작성 (yt-dlp --cookies 옵션용)
        File cookieFile = hasExternalCookies_d ? null : writeCookieFile(cookieString);

        // One-element arrays let the progress handler share mutable flags and a title, because
        // inner classes and lambdas can only capture effectively final locals.
        boolean[] progressStarted = {false};
        boolean[] progressFinished = {false};
        String[] currentTitle = {filename};
        boolean isAudioOnly = !TextUtils.isEmpty(quality) && "AUDIO_ONLY".equals(quality);
        DownloadProgressHandler progressUpdateHandler = new DownloadProgressHandler(
                this, isAudioOnly, currentTitle, mo_download_id,
                progressStarted, progressFinished,
                key, videoId, filename, origin_name, thumbnailUrl, activityPending,
                notificationId, quality, cookieString, path, video_format, audio_format,
                channel, duration, subtitle_lang, series_name, sourceUrl);

        // The task runs on an IO thread, and success or error is delivered to the handlers on the
        // main thread. Disposing this subscription detaches the handlers; process kills by key are
        // done separately.
        Disposable disposable = Observable
                .fromCallable(
                        // 실제 다운로드 처리 수행
                        new VideoDownloadTask(
                                this, mo_download_id, key, videoId, videoFormatId,
                                quality, audio_format, video_format, downloadDir, filename,
                                sourceUrl, cookieFile, subtitle_lang, audioFormatId, referer,
                                progressUpdateHandler, hasExternalCookies_d, cookieString
                        ))
                .subscribeOn(Schedulers.io())          // 실행 스레드: IO
                .observeOn(AndroidSchedulers.mainThread()) // 결과 수신: 메인
                .subscribe(
                        new DownloadCompleteHandler(DownloadService.this, key, quality, filename, videoId,
                                downloadDir, subtitle_lang, sniffedSubtitleUrl, referer, duration, thumbnailUrl,
                                video_format, audio_format, channel, origin_name, sanitizedOriginName, series_name,
                                sourceUrl, mo_download_id, activityPending),
                        new DownloadErrorHandler(DownloadService.this, videoId, quality, key, filename, origin_name,
                                thumbnailUrl, mo_download_id, activityPending)
                );

        // Results are observed on the main thread. When this runs on the main thread, as it does
        // from onStartCommand, no handler can run before the key is registered here.
        disposables.put(key, disposable);
        // Stored so that cancel and onDownloadFinished can look in the download's actual folder.
        outputFiles.put(key, downloadDir);
        running = true;
    }

    // ── 유틸 조합 ─────────────────────────────────────────────

    /**
     * 부분 다운로드 파일(.part, .ytdl) 삭제 처리 (하위 폴더 포함)
     */
    public static void deletePartialFiles(File dir) {
        // Recurses into every subfolder and deletes only files ending in .part or .ytdl. A missing
        // folder or an unreadable listing is skipped without error.
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deletePartialFiles(file);
                    } else {
                        String name = file.getName();
                        if (name.endsWith(".part") || name.endsWith(".ytdl")) {
                            file.getAbsolutePath();
                            file.length();
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /** WebVTT 자막을 SRT 형식으로 변환 (헤더 제거, 번호 부여, 태그 제거) */
    public static String convertVttToSrt(String vttContent) {
        // Everything up to the first blank line is treated as the WEBVTT header and dropped. For
        // example, "00:00:01.000 --> 00:00:02.500" becomes "1", then "00:00:01,000 -->
        // 00:00:02,500". Text lines lose tags such as <b> or <c>.
        StringBuilder srtBuilder = new StringBuilder();
        // Splits on \n only; a trailing \r is removed by trim.
        String[] lines = vttContent.split("\n");
        int count = 1;
        boolean inHeader = true;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (inHeader) {
                if (line.isEmpty()) inHeader = false;
                continue;
            }
            // Any line containing "-->" counts as a timing line, and every dot on it, including
            // any in cue settings, becomes a comma.
            if (line.contains("-->")) {
                srtBuilder.append(count++).append("\n");
                srtBuilder.append(line.replace('.', ',')).append("\n");
            } else if (line.isEmpty()) {
                srtBuilder.append("\n");
            } else {
                srtBuilder.append(line.replaceAll("<[^>]+>", "")).append("\n");
            }
        }
        return srtBuilder.toString();
    }

    /** 해당 폴더 및 하위 폴더에 "prefix."로 시작하는 파일이 존재하는지 확인 */
    public static boolean hasFileStarting(File dir, String prefix) {
        // Searches depth-first through subfolders and stops at the first file whose name starts
        // with prefix plus a dot. Folder names themselves are never matched.
        if (!dir.exists()) return false;
        File[] files = dir.listFiles();
        if (files == null) return false;
        for (File f : files) {
            if (f.isDirectory()) {
                if (hasFileStarting(f, prefix)) return true;
            } else if (f.getName().startsWith(prefix + ".")) {
                return true;
            }
        }
        return false;
    }

    /** 파일명에서 마지막 " [" 이후 접미사 제거 */
    public static String stripBracketSuffix(String filename) {
        if (filename == null) return "";
        int bracketIdx = filename.lastIndexOf(" [");
        // For example, "Clip [abc]" gives "Clip" and "Clip [a] [b]" gives "Clip [a]". A name
        // starting with " [" (index 0) or without the marker is returned whole.
        return bracketIdx > 0 ? filename.substring(0, bracketIdx) : filename;
    }

    /**
     * 디렉토리에서 safeName 기준 필터에 맞는 파일 중 크기가 가장 큰 파일 반환
     */
    public static File findLargestFile(File dir, String safeName) {
        // Returns null for a missing folder or no matches. It also returns null when every match
        // is empty, because maxSize starts at 0 and only strictly larger sizes replace it. On
        // equal sizes the first listed file wins.
        if (!dir.exists()) return null;
        File[] files = dir.listFiles(new DownloadFileFilter(safeName, 3));
        if (files == null || files.length == 0) return null;
        File largest = null;
        long maxSize = 0;
        for (File f : files) {
            if (f.length() > maxSize) {
                maxSize = f.length();
                largest = f;
            }
        }
        return largest;
    }

    /**
     * 진행 중/대기 중 작업이 없으면 알림을 모두 제거하고 서비스 종료
     */
    public final synchronized void stopIfIdle() {
        // Synchronized on the service, like onTaskRemoved. Returns without any change while
        // something runs or waits.
        if (!isIdle()) {
            return;
        }
        running = false;

        // Cancels every per-download notification still held, including finished ones, before the
        // foreground notification is removed.
        for (int notifyId : notificationBuilders.keySet()) {
            notificationManager.cancel(notifyId);
        }
        notificationBuilders.clear();

        stopForeground(true);
        // Requests the stop; onDestroy then performs the full teardown.
        stopSelf();
    }

    // ── 생명주기 정리 ─────────────────────────────────────────

    /**
     * 태스크 제거 처리 — 앱이 최근 태스크 목록에서 제거될 때 호출
     *
     * <p>모든 진행 중 Disposable 폐기 및 yt-dlp 프로세스 종료</p>
     * <p>부분 파일(.part, .ytdl) 정리</p>
     * <p>다운로드 알림 취소 후 Foreground 해제, stopSelf()</p>
     */
    @Override
    public final synchronized void onTaskRemoved(Intent rootIntent) {
        // Unlike onDestroy, this first marks every running key as cancelled and then clears the
        // maps.
        running = false;

        // 진행 중 키 수집
        List<String> allKeys = new ArrayList<>(disposables.keySet());

        // cancelledKeys 설정 + dispose할 Disposable 수집
        List<Disposable> toDispose = new ArrayList<>();
        for (String key : allKeys) {
            // Waiting entries are not marked; the queue is simply cleared below.
            cancelledKeys.add(key);
            Disposable d = disposables.get(key);
            if (d != null) toDispose.add(d);
        }

        // The maps are cleared before the processes are killed and disposed, so isIdle is already
        // true from here on.
        disposables.clear();
        waitingQueue.clear();

        // Disposable.dispose()만으로는 실행 중인 yt-dlp 프로세스가 멈추지 않으므로 프로세스 직접 종료
        for (String key : allKeys) {
            try { YoutubeDL.getInstance().destroyProcessById(key); } catch (Exception ignored) {}
        }

        for (Disposable d : toDispose) {
            if (!d.isDisposed()) d.dispose();
        }

        // Partial files are removed only under the default download folder and its subfolders. A
        // custom path given for a download is not scanned.
        try { deletePartialFiles(Common.getDownloadDir(getApplicationContext())); } catch (Exception ignored) {}

        // 다운로드 알림 취소
        if (notificationManager != null) {
            for (int notifyId : notificationBuilders.keySet()) {
                notificationManager.cancel(notifyId);
            }
        }
        notificationBuilders.clear();
        notificationIds.clear();
        outputFiles.clear();
        progressValues.clear();
        activeIds.clear();
        failures.clear();
        extraMap.clear();
        errorReasons.clear();

        // The static map is emptied here as well. stopSelf below then leads to onDestroy, which
        // clears the remaining state again.
        pendingDownloads.clear();
        stopForeground(true);
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }
}
