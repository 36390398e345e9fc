/*
 * Foreground service that mirrors a player's state into a media session and a media-style
 * notification, and relays play, pause, seek, next and previous requests out as a broadcast. State
 * arrives through onStartCommand actions, either a full start or later updates, and from
 * notification buttons or session callbacks. Positions are kept in whole seconds and converted to
 * milliseconds for the session. While playing, a main-thread runnable advances the position once
 * per second so the session shows progress between updates, and a 1.5 s window after local toggles
 * keeps late updates from undoing them.
 */
package com.dalletia.easydown.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.PlayerActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BackgroundPlayerService extends Service {

    public String title = "";
    public String thumbnail = "";
    /**
     * Position and length in whole seconds; updatePlaybackState and updateMetadata multiply by
     * 1000 for the session.
     */
    public int currentTime = 0;
    public int duration = 0;
    /**
     * Local play flag; drives the tick, the session state and which toggle button the notification
     * shows.
     */
    public boolean playing = false;

    public MediaSessionCompat mediaSession;
    public NotificationManager notificationManager;
    /**
     * Last loaded thumbnail bitmap, or null; shown as album art and as the notification's large
     * icon.
     */
    public Bitmap artwork = null;
    /**
     * Current thumbnail load; disposed before a new load starts and in onDestroy.
     */
    public Disposable thumbnailDisposable;

    /**
     * Whether startForeground has run; showNotification uses it to choose between startForeground
     * and notify, and the stop paths reset it.
     */
    public boolean foreground = false;

    public Handler handler;
    public Runnable tickRunnable;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Low importance with no sound or vibration keeps the ongoing notification and its
        // rebuilds silent.
        NotificationChannel channel = new NotificationChannel("background_player_channel", "background_player",
                NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);
        channel.enableVibration(false);
        notificationManager.createNotificationChannel(channel);

        mediaSession = new MediaSessionCompat(this, "BackgroundPlayer");
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            // play
            @Override public void onPlay() {
                playing = true;
                // Records the local toggle so UPDATE_PLAYBACK reports within the next 1.5 s cannot
                // flip playing back.
                lastToggleTime = SystemClock.elapsedRealtime();
                sendControlBroadcast(-1,"PLAY");
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                scheduleTick();
                showNotification();
            }
            // pause
            @Override public void onPause() {
                playing = false;
                lastToggleTime = SystemClock.elapsedRealtime();
                sendControlBroadcast(-1,"PAUSE");
                updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
                handler.removeCallbacks(tickRunnable);
                showNotification();
            }
            // seek, position in milliseconds
            @Override public void onSeekTo(long pos) {
                // Integer division drops the fraction: 61500 ms becomes 61 s.
                currentTime = (int)(pos/1000);
                sendControlBroadcast(currentTime , "SEEK");
                updatePlaybackState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
                updateMetadata();
                // 재생 중이면 다음 초를 위해 재예약
                if (playing) scheduleTick();
            }
            // skip to next
            @Override public void onSkipToNext() {
                sendControlBroadcast(-1,"NEXT");
            }
            // skip to previous
            @Override public void onSkipToPrevious() {
                sendControlBroadcast(-1,"PREV");
            }
            // stop
            @Override public void onStop() {
                handler.removeCallbacks(tickRunnable);
                foreground = false;
                // true removes the notification together with leaving the foreground.
                stopForeground(true);
                stopSelf();
            }
        },null);

        mediaSession.setActive(true);
        // The session starts paused until a START_PLAYER intent supplies real state.
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);

        // Main looper, so ticks change the fields on the same thread that runs onStartCommand.
        handler = new Handler(Looper.getMainLooper());
        tickRunnable = new Runnable() {
            @Override public void run() {
                // A tick that runs after a pause does nothing and posts no successor.
                if (!playing) return;
                // With a duration of 0 the tick neither counts nor reposts, so progress stays
                // still until a later scheduleTick.
                if (duration > 0) {
                    currentTime++;
                    // Clamps at the end: at 59 of 60 a tick gives 60, and further ticks keep 60
                    // while still reposting.
                    if (currentTime >= duration) currentTime = duration;
                    updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    updateMetadata();
                    handler.postDelayed(this, 1000);
                }
            }
        };
    }

    /**
     * Start-only service; binding is not supported.
     */
    @Override public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so no runnable touches the released session.
        handler.removeCallbacks(tickRunnable);
        if (thumbnailDisposable != null && !thumbnailDisposable.isDisposed()) {
            thumbnailDisposable.dispose();
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
    }

    /**
     * elapsedRealtime in ms of the last local play or pause, starting at 0 before any toggle.
     */
    public long lastToggleTime = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting the sticky service; nothing is changed
        // and the service stays sticky.
        if (intent == null || intent.getAction() == null) return START_STICKY;
        switch (intent.getAction()) {

            case "com.dalletia.easydown.action.START_PLAYER":
                // A full snapshot: missing numeric extras become 0 and missing strings become
                // null, replacing prior values.
                title        = intent.getStringExtra("title");
                thumbnail    = intent.getStringExtra("thumbnail");
                currentTime  = intent.getIntExtra("currentTime", 0);
                duration     = intent.getIntExtra("duration", 0);
                playing      = intent.getBooleanExtra("isPlaying", false);
                // loadThumbnail refreshes metadata and notification again when the image arrives
                // or fails; the calls below show the new title right away.
                loadThumbnail(thumbnail);
                updateMetadata();
                updatePlaybackState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
                showNotification();
                if (playing) scheduleTick(); // 재생 중이면 틱 시작
                break;

            case "com.dalletia.easydown.action.UPDATE_PLAYBACK":
                // Missing extras keep the current values, so senders may pass only what changed.
                currentTime  = intent.getIntExtra("currentTime", currentTime);
                duration     = intent.getIntExtra("duration", duration);
                boolean wasPlaying = playing;

                // ignore the reported play state shortly after a local play/pause toggle
                long now = android.os.SystemClock.elapsedRealtime();
                // Example: toggled at 10 000 ms and reported at 11 000 ms gives 1 000 < 1 500, so
                // the reported flag is ignored and the local one kept.
                if (now - lastToggleTime >= 1500) {
                    playing = intent.getBooleanExtra("isPlaying", playing);
                }

                String newTitle = intent.getStringExtra("title");
                String newThumb = intent.getStringExtra("thumbnail");

                // A null extra never counts as a change, so a partial update cannot blank the
                // title or thumbnail.
                boolean titleChanged = newTitle != null && !newTitle.equals(title);
                boolean thumbChanged = newThumb  != null && !newThumb.equals(thumbnail);

                if (titleChanged) title = newTitle;
                // A new thumbnail goes through loadThumbnail, which rebuilds metadata and
                // notification itself; a title-only change rebuilds both here; otherwise only
                // metadata is refreshed and the notification is left as is.
                if (thumbChanged) {
                    thumbnail = newThumb;
                    loadThumbnail(thumbnail);
                } else if (titleChanged) {
                    updateMetadata();
                    showNotification();
                } else {
                    updateMetadata();
                }

                updatePlaybackState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);

                // Ticks start or stop only when playing changes, so a repeated playing report does
                // not restart the running tick.
                if (playing && !wasPlaying) scheduleTick();
                else if (!playing && wasPlaying) handler.removeCallbacks(tickRunnable);
                break;

            case "com.dalletia.easydown.action.PLAY":
                playing = true;
                lastToggleTime = android.os.SystemClock.elapsedRealtime();
                sendControlBroadcast(-1, "PLAY");
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                scheduleTick();
                showNotification();
                break;

            case "com.dalletia.easydown.action.PAUSE":
                playing = false;
                lastToggleTime = android.os.SystemClock.elapsedRealtime();
                sendControlBroadcast(-1, "PAUSE");
                updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
                handler.removeCallbacks(tickRunnable);
                showNotification();
                break;

            case "com.dalletia.easydown.action.SEEK":
                int pos = intent.getIntExtra("position", 0);
                // The position extra is taken as seconds; a running tick keeps its schedule and
                // counts on from the new value.
                currentTime = pos;
                sendControlBroadcast(pos,"SEEK");
                updatePlaybackState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
                updateMetadata();
                break;

            case "com.dalletia.easydown.action.NEXT":
                // NEXT and PREV change no local state; they are only forwarded.
                sendControlBroadcast(-1,"NEXT");
                break;

            case "com.dalletia.easydown.action.PREV":
                sendControlBroadcast(-1,"PREV");
                break;

            case "com.dalletia.easydown.action.STOP_PLAYER":
                handler.removeCallbacks(tickRunnable);
                foreground = false;
                stopForeground(true);
                stopSelf();
                break;
        }
        // START_STICKY asks the system to recreate the service after it is killed, which delivers
        // the null intent handled at the top.
        return START_STICKY;
    }

    public final void loadThumbnail(String url) {
        // Without a URL the existing artwork is kept and the screen refreshed at once.
        if (url == null || url.isEmpty()) { updateMetadata(); showNotification(); return; }

        // Cancels an earlier load so a slow old image cannot arrive after, and overwrite, a newer
        // one.
        if (thumbnailDisposable != null && !thumbnailDisposable.isDisposed()) {
            thumbnailDisposable.dispose();
        }

        // Glide's submit().get() blocks until the bitmap is ready, so it runs on the io scheduler;
        // results come back on the main thread where the session and notification are updated.
        thumbnailDisposable = Observable.fromCallable(() ->
                        Glide.with(BackgroundPlayerService.this)
                                .asBitmap()
                                .load(url)
                                .submit()
                                .get()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bmp -> {
                            artwork = bmp;
                            updateMetadata();
                            showNotification();
                        },
                        err -> {
                            artwork = null;
                            updateMetadata();
                            showNotification();
                        }
                );
    }

    public final void sendControlBroadcast(int position, String control) {
        Intent i = new Intent("com.dalletia.easydown.intent.PLAYER_CONTROL");
        i.putExtra("control", control);
        // A negative position omits the extra; only SEEK sends one, in seconds.
        if(position >= 0) i.putExtra("position", position);

        sendBroadcast(i);
    }

    public final void scheduleTick() {
        // Removing first keeps at most one tick queued; two would advance the position two seconds
        // per second.
        handler.removeCallbacks(tickRunnable);
        // post runs the tick on the next loop pass, so the position advances by one almost
        // immediately: playing from 30 shows 31 right away.
        if (playing) handler.post(tickRunnable);
    }

    public final void updateMetadata() {
        MediaMetadataCompat.Builder b = new MediaMetadataCompat.Builder();
        b.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
        // duration in milliseconds
        b.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration * 1000L);
        if (artwork != null) {
            b.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork);
            b.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, artwork);
        }

        mediaSession.setMetadata(b.build());
    }

    public final void showNotification() {
        Intent openIntent = new Intent(this, PlayerActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Tapping the notification brings the player screen forward, reusing an existing instance
        // when present.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent prevIntent = new Intent(this, BackgroundPlayerService.class);
        prevIntent.setAction("com.dalletia.easydown.action.PREV");
        // Request codes 0 to 3 keep the four PendingIntents distinct; FLAG_UPDATE_CURRENT lets
        // code 1 switch between PLAY and PAUSE on each rebuild.
        PendingIntent prevPending = PendingIntent.getService(this, 2, prevIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action prevAction = new NotificationCompat.Action.Builder(
                android.R.drawable.ic_media_previous, "prev video", prevPending).build();

        Intent toggleIntent = new Intent(this, BackgroundPlayerService.class);
        // The toggle sends the opposite of the current state, so the button reflects playing at
        // build time.
        toggleIntent.setAction(playing ? "com.dalletia.easydown.action.PAUSE" : "com.dalletia.easydown.action.PLAY");
        PendingIntent togglePending = PendingIntent.getService(this, 1, toggleIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action toggleAction = new NotificationCompat.Action.Builder(
                playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                playing ? "pause" : "play", togglePending).build();

        Intent nextIntent = new Intent(this, BackgroundPlayerService.class);
        nextIntent.setAction("com.dalletia.easydown.action.NEXT");
        PendingIntent nextPending = PendingIntent.getService(this, 3, nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action nextAction = new NotificationCompat.Action.Builder(
                android.R.drawable.ic_media_next, "next video", nextPending).build();

        String contentTitle = title == null || title.isEmpty() ? "" : title;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "background_player_channel");
        builder.setSmallIcon(R.drawable.ic_player_notification);
        builder.setContentTitle(contentTitle);
        builder.setLargeIcon(artwork);
        builder.addAction(prevAction);
        builder.addAction(toggleAction);
        builder.addAction(nextAction);
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        style.setMediaSession(mediaSession.getSessionToken());
        // prev, play/pause and next in the compact view
        style.setShowActionsInCompactView(0, 1, 2);
        builder.setStyle(style);
        // Ongoing and alerting only once, so rebuilds neither make the notification swipeable nor
        // alert again.
        builder.setOngoing(true);
        builder.setContentIntent(contentIntent);
        builder.setOnlyAlertOnce(true);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        Notification notification = builder.build();

        // first call promotes the service to the foreground, later calls only update the notification
        if (!foreground) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The media-playback type is passed on Android Q and later, where the
                // three-argument startForeground exists.
                startForeground(10001, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(10001, notification);
            }
            foreground = true;
            return;
        }
        // Reusing id 10001 replaces the foreground notification in place.
        notificationManager.notify(10001, notification);
    }

    public final void updatePlaybackState(int state) {
        PlaybackStateCompat.Builder b = new PlaybackStateCompat.Builder();
        // Advertising these actions lets the session route play, pause, seek, skip and stop from
        // external controllers to the callback set in onCreate.
        b.setActions(PlaybackStateCompat.ACTION_STOP |
                PlaybackStateCompat.ACTION_PAUSE |
                PlaybackStateCompat.ACTION_PLAY |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_SEEK_TO);
        long position = currentTime * 1000L;
        long updateTime = android.os.SystemClock.elapsedRealtime();
        // Position in ms with speed 1.0 and the current elapsedRealtime lets controllers
        // extrapolate progress between updates; currentTime 42 gives 42000 ms.
        b.setState(state, position, 1.0f, updateTime);
        mediaSession.setPlaybackState(b.build());
    }

}
