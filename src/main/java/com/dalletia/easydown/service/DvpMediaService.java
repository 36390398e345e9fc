/*
 * Foreground service that keeps a media-style notification for the downloaded-video player in step
 * with the state sent to it by intents. A START intent replaces every field from its extras, an
 * UPDATE intent changes only what it carries, and STOP leaves the foreground and ends the service.
 * START and UPDATE both rebuild the notification from the fields. The first rebuild promotes the
 * service to the foreground and later ones repost under the same ID. The buttons send broadcasts,
 * and tapping the body reopens the player activity.
 */
package com.dalletia.easydown.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.DownloadedVideoPlayerActivity;

public class DvpMediaService extends Service {

    private static final String ACTION_DVP_START = "com.dalletia.easydown.action.DVP_START";
    private static final String ACTION_DVP_UPDATE = "com.dalletia.easydown.action.DVP_UPDATE";
    private static final String ACTION_DVP_STOP = "com.dalletia.easydown.action.DVP_STOP";

    public static final int DEFAULT_VALUE = 0;

    /**
     * The channel and notification ID are fixed, so every rebuild replaces the one notification
     * instead of adding another.
     */
    private static final String CHANNEL_ID = "dvp_player_channel";
    private static final int NOTIF_ID = 10002;

    /**
     * True once startForeground has been called; it decides whether showMediaNotification promotes
     * the service or only reposts.
     */
    public boolean foregroundStarted = false;
    public NotificationManager notificationManager;

    public String title = "";
    public String channel = "";
    public long position = 0;
    public long duration = 0;
    public boolean playing = false;
    public Bitmap thumbnail = null;

    @Override
    public final void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createChannel();
    }

    private void createChannel() {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "DVP Player",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setSound(null, null);
        channel.enableVibration(false);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, which lands here
        // and changes nothing.
        if (intent == null || intent.getAction() == null) return START_STICKY;

        switch (intent.getAction()) {
            case ACTION_DVP_START:
                // Missing extras read as null, 0 or false here, so a START resets anything it does
                // not carry; a null title or channel becomes empty text when the notification is
                // built.
                title = intent.getStringExtra("title");
                channel = intent.getStringExtra("channel");
                position = intent.getLongExtra("position", DEFAULT_VALUE);
                duration = intent.getLongExtra("duration", DEFAULT_VALUE);
                playing = intent.getBooleanExtra("isPlaying", false);
                sessionToken = intent.getParcelableExtra("sessionToken");
                loadThumbnail(intent.getStringExtra("thumbnailPath"));
                showMediaNotification();
                break;

            case ACTION_DVP_UPDATE:
                if (intent.hasExtra("title")) title = intent.getStringExtra("title");
                if (intent.hasExtra("channel")) channel = intent.getStringExtra("channel");
                // Passing the current value as the default keeps it when the extra is absent, e.g.
                // an UPDATE carrying only isPlaying=false leaves position and duration untouched.
                position = intent.getLongExtra("position", position);
                duration = intent.getLongExtra("duration", duration);
                playing = intent.getBooleanExtra("isPlaying", playing);
                if (intent.hasExtra("sessionToken")) sessionToken = intent.getParcelableExtra("sessionToken");
                String thumbPath = intent.getStringExtra("thumbnailPath");
                // The thumbnail is reloaded only when a path is sent; otherwise the previous
                // bitmap stays.
                if (thumbPath != null) loadThumbnail(thumbPath);
                showMediaNotification();
                break;

            case ACTION_DVP_STOP:
                // Cleared so that a START arriving after this calls startForeground again instead
                // of only notify.
                foregroundStarted = false;
                stopForeground(true);
                stopSelf();
                break;
        }

        return START_STICKY;
    }

    public MediaSessionCompat.Token sessionToken;

    /**
     * Loads a local file synchronously, or hands a remote URL to a new thread and returns at once.
     * In the remote case this method leaves the current bitmap in place, so the notification built
     * right after shows the old one. A null or empty path clears the thumbnail.
     */
    public final void loadThumbnail(String path) {
        if (path == null || path.isEmpty()) {
            thumbnail = null;
            return;
        }

        if (path.startsWith("http://") || path.startsWith("https://")) {
            // 원격 URL은 백그라운드 스레드에서 동기 로드
            new Thread(new MainThreadTask(1, this, path)).start();
        } else {
            // 로컬 파일
            try {
                // decodeFile returns null for a missing or undecodable file, which leaves the
                // notification without a large icon.
                thumbnail = BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                e.getMessage();
                thumbnail = null;
            }
        }
    }

    /**
     * Rebuilds the whole notification from the current fields on every call, so the button icons
     * and the play/pause command always reflect the latest playing flag.
     */
    public final void showMediaNotification() {
        // 탭 시 플레이어 복귀
        Intent openIntent = new Intent(this, DownloadedVideoPlayerActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                openIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // 세로 화면: prev / play/pause / next
        Intent prevIntent = new Intent("com.dalletia.easydown.intent.DVP_MEDIA_CONTROL");
        prevIntent.putExtra("control", "PREV");
        // All three controls share one action and differ only in the control extra. PendingIntents
        // compare without extras, so the distinct request codes 100, 101 and 102 keep them apart;
        // with one code, FLAG_UPDATE_CURRENT would overwrite one button's extra with another's.
        PendingIntent prevAction = PendingIntent.getBroadcast(this, 100,
                prevIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent playIntent = new Intent("com.dalletia.easydown.intent.DVP_MEDIA_CONTROL");
        // The button sends the opposite of the current state, so playing=true yields PAUSE with a
        // pause icon.
        playIntent.putExtra("control", playing ? "PAUSE" : "PLAY");
        PendingIntent playAction = PendingIntent.getBroadcast(this, 101,
                playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent nextIntent = new Intent("com.dalletia.easydown.intent.DVP_MEDIA_CONTROL");
        nextIntent.putExtra("control", "NEXT");
        PendingIntent nextAction = PendingIntent.getBroadcast(this, 102,
                nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        String displayTitle = (title != null && !title.isEmpty()) ? title : "";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo_icon)
                .setContentTitle(displayTitle)
                .setContentText(channel != null ? channel : "")
                .setLargeIcon(thumbnail)
                .addAction(android.R.drawable.ic_media_previous, "prev", prevAction)
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "pause" : "play", playAction)
                .addAction(android.R.drawable.ic_media_next, "next", nextAction)
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Compact-view indices 0, 1 and 2 are the prev, play/pause and next actions in the order
        // they were added; the session token is attached only when one was sent.
        if (sessionToken != null) {
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle =
                    new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(sessionToken)
                            .setShowActionsInCompactView(0, 1, 2);
            builder.setStyle(mediaStyle);
        } else {
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle =
                    new androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0, 1, 2);
            builder.setStyle(mediaStyle);
        }

        Notification notification = builder.build();

        // On API 29 and later the media playback type is passed to startForeground; older versions
        // take no type. After the first call, notify with the same ID updates the notification in
        // place.
        if (!foregroundStarted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIF_ID, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(NOTIF_ID, notification);
            }
            foregroundStarted = true;
        } else {
            notificationManager.notify(NOTIF_ID, notification);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
