/*
 * Runs an overlay video and audio player as a foreground service. On FLOATING_START_PIP it takes
 * an ExoPlayer, a playlist, an index, a play mode and a speed from FloatingPlayerHolder. It shows
 * the video, or artwork for audio, in a draggable, pinch-resizable TYPE_APPLICATION_OVERLAY window
 * that can also collapse into a thin strip with its own buttons and seek bar. Item changes go
 * through playItemAt, which refreshes the visible window, the media session, the notification and
 * the nav buttons. Local broadcasts append to or remove from the shared queue, close the overlay
 * when the main player starts, or start pending-play work after a download. openFullPlayer parks
 * the player back in FloatingPlayerHolder and sets handedToActivity, so onDestroy does not report
 * the player as closed.
 */
package com.dalletia.easydown.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.DownloadedVideoPlayerActivity;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.FloatingPlayerHolder;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.PendingPlayDownload;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Media3 marks the ExoPlayer calls used throughout as unstable API, and the annotation opts the
 * whole service in to them.
 */
@UnstableApi
public class FloatingPlayerService extends Service {

    /**
     * Becomes true in onCreate and false again in onDestroy, stopPlayback and openFullPlayer, so
     * other code can test whether an overlay service instance is alive.
     */
    public static boolean isRunning = false;
    /**
     * Copies a pending-play row into the DownloadedItem constructor argument by argument. It
     * passes null right after the channel and the fixed values -1 and -1.0 right after the size.
     */
    public static DownloadedItem toDownloadedItem(PendingPlayDownload row) {
        return new DownloadedItem(
                row.videoId, row.title, row.originName, row.channel, null,
                row.thumbnailPath, row.videoFormat, row.audioFormat,
                row.quality, row.duration, row.subtitleLang, row.device,
                row.size, -1, -1.0, row.moDownloadId, row.moCreatedAt, row.seriesName);
    }

    /**
     * Looks for the media file belonging to item in the download directory and returns its
     * absolute path. It returns null if the directory is missing or nothing matches. It tries
     * exact file names first, then a filtered directory scan, first with the title and then with
     * origin_name. The first hit wins.
     */
    public static String findLocalFile(Context ctx, DownloadedItem item) {
        File dir = Common.getDownloadDir(ctx);
        if (!dir.exists() || !dir.isDirectory()) return null;

        // Rebuilds the saved file name: each character that file names forbid becomes a space, the
        // result is trimmed and the video id is appended in brackets. Title "A/B: C?" with id xyz
        // gives "A B  C [xyz]". A null title gives " [xyz]".
        String baseName = ((item.title != null ? item.title : "")
                .replaceAll("[\\\\/:*?\"<>|]", " ").trim()) + " [" + item.videoId + "]";
        // The item's own video_format is tried before the fixed extensions. A null or empty entry
        // is skipped by the loop. If it repeats a fixed entry, that name is simply checked twice.
        String[] ext = {item.video_format, "mp4", "mkv", "webm", "m4a", "opus"};
        for (String e : ext) {
            if (!TextUtils.isEmpty(e)) {
                File candidate = new File(dir, baseName + "." + e);
                if (candidate.exists()) return candidate.getAbsolutePath();
            }
        }
        final String base = baseName;
        // The exact names failed, so the directory is listed through a DownloadFileFilter built
        // from the base name and 5. If several files pass, the first one in listFiles order is
        // taken, and that order is not defined by File.
        File[] matches = dir.listFiles(new DownloadFileFilter(base, 5));
        if (matches != null && matches.length > 0) return matches[0].getAbsolutePath();

        // Fall back to the original name
        if (item.origin_name != null && !item.origin_name.equals(item.title)) {
            // Same sanitising as the title name, applied to origin_name. A null title still
            // reaches this branch because equals(null) is false.
            String oBase = (item.origin_name.replaceAll("[\\\\/:*?\"<>|]", " ").trim()) + " [" + item.videoId + "]";
            for (String e : ext) {
                if (!TextUtils.isEmpty(e)) {
                    File c = new File(dir, oBase + "." + e);
                    if (c.exists()) return c.getAbsolutePath();
                }
            }
            final String oBase2 = oBase;
            // Mirrors the title scan but passes 6 to DownloadFileFilter instead of 5.
            File[] ms = dir.listFiles(new DownloadFileFilter(oBase2, 6));
            if (ms != null && ms.length > 0) return ms[0].getAbsolutePath();
        }

        // Reached only when neither the title nor the origin name matched any file.
        return null;
    }

    /**
     * Channel created in onCreate and referenced by buildNotification. Both must use the same id
     * for the notification to show.
     */
    private static final String CHANNEL_ID = "floating_player_channel";
    /**
     * Used by startForeground and by updateNotification, so each update replaces the foreground
     * notification instead of adding a second one.
     */
    private static final int NOTIF_ID = 9001;

    public WindowManager windowManager;

    /**
     * Floating-mode window and its params. x and y are pixel offsets from the top-left corner
     * because createWindowParams uses TOP|START gravity.
     */
    public View floatingView;
    public WindowManager.LayoutParams floatingParams;
    /**
     * The player is never created here, only taken from FloatingPlayerHolder. stopPlayback
     * releases it and openFullPlayer hands it back. Most methods return early while it is null.
     */
    public ExoPlayer player;
    public MediaSessionCompat mediaSession;
    /**
     * Index of the current entry. playItemAt is the main writer, and removeReceiver shifts it down
     * for each removed entry that sat before it.
     */
    public int playlistIndex;
    /**
     * Only carried through and passed back to FloatingPlayerHolder in openFullPlayer. The speed
     * reported to the media session is read from the player itself.
     */
    public float playbackSpeed;
    /**
     * Created lazily by updateWakeLock and held only while the player wants to play.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Screen size in physical pixels for the current rotation. Together with the bar heights below
     * it bounds every drag, fling and resize. onConfigurationChanged refreshes all four values.
     */
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    public int navigationBarHeight;
    /**
     * True when the current entry is audio. bindVideoOutput then shows artwork instead of the
     * TextureView, and computeSizes uses a fixed 16:9 box.
     */
    public boolean audioOnly = false;
    /**
     * Unscaled floating window size from computeSizes. A pinch multiplies both values by scale.
     */
    public int baseWidth;
    public int baseHeight;
    /**
     * Pinch zoom factor, kept between 1 and maxScale. computeSizes resets scale to 1 and
     * recomputes maxScale.
     */
    public float scale = 1f;
    public float maxScale = 1f;
    public boolean isPortraitVideo = false;
    public boolean isWideMode = false; // false=small(default), true=wide(user-triggered)
    /**
     * Live size of the floating window, kept equal to floatingParams.width and height so clamping
     * always uses the real size.
     */
    public int windowWidth;
    public int windowHeight;
    /**
     * Default size for wide mode: the shorter screen side less 10dp margins, with a height taken
     * from the video ratio.
     */
    public int expandedWidth;
    public int expandedHeight;
    public int collapsedHeight;
    /**
     * Value 1 replays the current item when it ends and stops prev and next from wrapping. Value 2
     * picks a random item when one ends. Any other value advances and wraps.
     */
    public int playMode;
    /**
     * True while floatingView is the shown window and false while collapsedView is. The mode
     * switches and the touch handlers check it before touching either view.
     */
    public boolean isFloatingMode = true;
    public View collapsedView;
    public WindowManager.LayoutParams collapsedParams;
    public SeekBar progressBar;
    /**
     * Set while the user drags the strip's seek bar, so progressUpdater does not move the thumb
     * under the finger.
     */
    public boolean isSeeking = false;
    /**
     * Main-thread handler for fling frames, the long press, the tap timeout, progress updates and
     * the artwork result. removeViews clears every callback posted on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Limits startForeground to one call per instance and makes updateNotification a no-op before
     * that call.
     */
    public boolean isForeground = false;
    /**
     * Source of the random pick in play mode 2.
     */
    public final Random random = new Random();

    // Flag: when true, onDestroy() skips sendPlayerClosed() because we handed
    // PlayerController.playlist to DownloadedVideoPlayerActivity.
    public boolean handedToActivity = false;

    // ── Overlay fields ────────────────────────────────────────────────────────
    public View expandedView;
    /**
     * Params of the expanded overlay. isOverlappingExpanded reads its x, y and height, and
     * onConfigurationChanged re-centres it.
     */
    public WindowManager.LayoutParams expandedParams;
    /**
     * Gates every use of expandedView. removeExpandedView and removeViews reset it to false.
     */
    public boolean isExpandedVisible = false;

    // album art bitmap used for the media session and notification
    public Bitmap albumArt;

    /**
     * The queue, shared with PlayerController and saved through DownloadedPlaylistStore after
     * every append or removal. A merge changes entries in place.
     */
    public ArrayList<DownloadedItem> playlist;

    /**
     * Distance in pixels a finger must travel before a touch counts as a drag rather than a tap.
     */
    public int touchSlop;
    /**
     * One scroller serves the flings of both the floating window and the strip. Each ACTION_DOWN
     * force-finishes it, so a new touch stops any running fling.
     */
    public OverScroller scroller;
    /**
     * Animates a floating-window fling. It is built in onCreate and cancelled on each new touch
     * and by removeViews.
     */
    public Runnable flingRunnable;

    /**
     * Posted 1000 ms after ACTION_DOWN on either window. Up, cancel or a second finger remove it,
     * but movement does not, so a held drag still triggers it.
     */
    public final OverlayTask longPressTask = new OverlayTask(this, 0);
    /**
     * switchToCompactMode removes it from the handler before taking the floating window down.
     */
    public final OverlayTask hideTask = new OverlayTask(this, 1);

    /**
     * Acts only when the overlay is both flagged visible and non-null. A failing removeView is
     * swallowed so the fields are still reset, which makes repeated calls harmless.
     */
    public static void removeExpandedView(FloatingPlayerService service) {
        if (service.isExpandedVisible && service.expandedView != null) {
            try {
                service.windowManager.removeView(service.expandedView);
            } catch (Exception ignored) {
            }
            service.expandedView = null;
            service.isExpandedVisible = false;
        }
    }

    /**
     * Rectangle overlap test between the shown player window and the expanded overlay. Edges that
     * only touch do not count. The floating window's size comes from windowWidth and windowHeight,
     * the strip's from its params width and collapsedHeight. Example: floating x 100 with width
     * 200 against overlay x 250 with width 300 overlaps horizontally, since 300 > 250 and 100 <
     * 550.
     */
    public static boolean isOverlappingExpanded(FloatingPlayerService service) {
        if (!service.isExpandedVisible || service.expandedView == null || service.expandedParams == null) return false;
        
        int fx, fy, fw, fh;
        if (service.isFloatingMode && service.floatingParams != null) {
            fx = service.floatingParams.x; fy = service.floatingParams.y;
            fw = service.windowWidth; fh = service.windowHeight;
        } else if (!service.isFloatingMode && service.collapsedParams != null) {
            fx = service.collapsedParams.x; fy = service.collapsedParams.y;
            fw = service.collapsedParams.width; fh = service.collapsedHeight;
        } else {
            return false;
        }
        
        // Check intersection with actual measured expandedView bounds
        int ex = service.expandedParams.x, ey = service.expandedParams.y;
        // The overlay's width is its measured width, while its height comes from its params.
        int ew = service.expandedView.getMeasuredWidth(), eh = service.expandedParams.height;
        
        boolean overlapX = fx + fw > ex && fx < ex + ew;
        boolean overlapY = fy + fh > ey && fy < ey + eh;
        return overlapX && overlapY;
    }
    /**
     * Hit test in raw screen coordinates against a view's on-screen rectangle. It works for
     * buttons inside the strip even though the event was delivered to the strip itself. Right and
     * bottom edges are exclusive, and the service argument is not read.
     */
    public static boolean isTouchInView(FloatingPlayerService service, View view, MotionEvent event) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        float rx = event.getRawX(), ry = event.getRawY();
        return rx >= loc[0] && rx < loc[0] + view.getWidth() && ry >= loc[1] && ry < loc[1] + view.getHeight();
    }

    /**
     * If min exceeds max, for example when a window is larger than its allowed area, the result is
     * min.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        isRunning = true;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        scroller = new OverScroller(this);

        // Advances the scroller by one frame per run, moves the window and reposts itself. It
        // stops once computeScrollOffset returns false or the floating view or its params are
        // gone.
        flingRunnable = new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset() && floatingView != null && floatingParams != null) {
                    floatingParams.x = scroller.getCurrX();
                    floatingParams.y = scroller.getCurrY();
                    try {
                        windowManager.updateViewLayout(floatingView, floatingParams);
                    } catch (Exception e) {
                    }
                    mainHandler.post(this);
                }
            }
        };

        Display display = windowManager.getDefaultDisplay();
        Display.Mode mode = display.getMode();
        int rotation = display.getRotation();

        // The mode's physical size is treated as natural-orientation values, so width and height
        // are swapped at 90 and 270 degrees to match the screen as currently held.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            screenWidth = mode.getPhysicalHeight();
            screenHeight = mode.getPhysicalWidth();
        } else {
            screenWidth = mode.getPhysicalWidth();
            screenHeight = mode.getPhysicalHeight();
        }

        float density = getResources().getDisplayMetrics().density;
        // 200dp wide with a 16:9 height. At density 2.0 that is 400 x 225 px.
        windowWidth = (int) (200 * density);
        windowHeight = (int) (windowWidth * 9f / 16f);
        collapsedHeight = (int) (56 * density); // 56dp collapsed strip

        // Baseline the overlay slightly smaller than screen so it doesn't touch edges
        int maxW = Math.min(screenWidth, screenHeight) - dpToPx(10) * 2;
        // Uses the shorter side less 10dp on each side, so the size fits in either orientation. A
        // 1080 px short side at density 3 gives 1020 x 573.
        expandedWidth = maxW;
        expandedHeight = (int) (expandedWidth * 9f / 16f);

        // Platform dimension lookups, which give 0 when the resource is missing.
        statusBarHeight = getSystemDimen("status_bar_height");
        navigationBarHeight = getSystemDimen("navigation_bar_height");

        int rotForLog = windowManager.getDefaultDisplay().getRotation();
        // Low importance without sound or vibration, so the ongoing playback notification never
        // alerts. Creating a channel that already exists is allowed.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                getString(R.string.floating_player_notification_channel),
                NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);
        channel.enableVibration(false);
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) nm.createNotificationChannel(channel);

        // The media session lets system media controls and headsets drive the same player. Play,
        // pause and seek do nothing while player is null, and the skip callbacks go through the
        // playlist methods.
        mediaSession = new MediaSessionCompat(this, "FloatingPlayer");
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                if (player != null)
                    player.play();
            }

            @Override
            public void onPause() {
                if (player != null)
                    player.pause();
            }

            @Override
            public void onSkipToNext() {
                playNext();
            }

            @Override
            public void onSkipToPrevious() {
                playPrevious();
            }

            @Override
            public void onSeekTo(long pos) {
                if (player != null)
                    player.seekTo(pos);
            }

            @Override
            public void onStop() {
                // A stop from system controls tears down the whole overlay service, not just the
                // audio.
                stopPlayback();
            }
        }, null);
        // Passing a null handler to setCallback delivers the callbacks on the creating thread's
        // looper, here the main thread, where the player is used.
        mediaSession.setActive(true);

        IntentFilter playerFilter = new IntentFilter("com.dalletia.easydown.PLAYER_CONTROLLER_PLAY");
        // From API 33 the platform call takes the not-exported flag directly. Below that,
        // ContextCompat applies its own equivalent, so only this app's broadcasts reach the
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controllerPlayReceiver, playerFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, controllerPlayReceiver, playerFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Register append-to-playlist receiver
        IntentFilter appendFilter = new IntentFilter("com.dalletia.easydown.APPEND_TO_PLAYLIST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(appendReceiver, appendFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, appendReceiver, appendFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Register remove-from-playlist receiver
        IntentFilter removeFilter = new IntentFilter("com.dalletia.easydown.REMOVE_FROM_PLAYLIST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(removeReceiver, removeFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, removeReceiver, removeFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Register download-complete broadcast
        IntentFilter dlFilter = new IntentFilter("com.dalletia.easydown.intent.DOWNLOAD_COMPLETE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadCompleteReceiver, dlFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, downloadCompleteReceiver, dlFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

    }

    // The main player started playing: close the floating player
    public final BroadcastReceiver controllerPlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"com.dalletia.easydown.PLAYER_CONTROLLER_PLAY".equals(intent.getAction())) return;
            stopPlayback();
        }
    };

    /**
     * Merges the items in the "items" extra into the queue. An entry with a non-empty videoId that
     * is already queued gets the incoming repeatCount, counted as at least 1, added to it, and
     * anything else is appended. Example: queued A with count 2, plus incoming A with count 0 and
     * B, gives A with count 3 and B at the end. Duplicates inside one broadcast also merge,
     * because appended items are seen by later iterations.
     */
    public final BroadcastReceiver appendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"com.dalletia.easydown.APPEND_TO_PLAYLIST".equals(intent.getAction())) return;
            @SuppressWarnings("unchecked")
            java.util.ArrayList<DownloadedItem> newItems =
                    intent.getParcelableArrayListExtra("items");
            // A missing or empty list changes nothing and leaves the overlay running.
            if (newItems == null || newItems.isEmpty()) return;
            newItems.size();
            if (playlist != null) playlist.size();
            // Append to current playlist, skip duplicates by videoId;
            // for existing entries, sum repeatCount so play-count is preserved.
            if (playlist == null) playlist = new ArrayList<>();

            for (DownloadedItem incoming : newItems) {
                boolean merged = false;
                for (DownloadedItem existing : playlist) {
                    boolean same = (existing.videoId != null && !existing.videoId.isEmpty()
                            && existing.videoId.equals(incoming.videoId));
                    // An incoming null videoId never matches, so such items are always appended.
                    if (same) {
                        // Accumulate play count
                        existing.repeatCount += Math.max(1, incoming.repeatCount);
                        merged = true;
                        break;
                    }
                }
                if (!merged) {
                    playlist.add(incoming);
                }
            }
            playlist.size();
            // Persist
            DownloadedPlaylistStore.savePlaylist(FloatingPlayerService.this, playlist);
            // Refresh controller list and open player
            PlayerController.setPlaylist(playlist);
            Toast.makeText(FloatingPlayerService.this,
                    getString(R.string.added_x_items_to_play_queue, newItems.size()),
                    Toast.LENGTH_SHORT).show();
            // Ends the overlay: openFullPlayer hands the player to the activity and stops this
            // service, or just stops playback if no player is held.
            openFullPlayer();
        }
    };

    /**
     * Removes queued entries that match any sent item by an equal non-null videoId and an equal
     * title, where two null titles count as equal. The loop runs backwards so a removal does not
     * shift entries still to be checked. playlistIndex drops by one for each removal before it.
     * Example: [A,B,C,D] at index 2 (C), removing A and D leaves [B,C] at index 1, still C.
     */
    public final BroadcastReceiver removeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"com.dalletia.easydown.REMOVE_FROM_PLAYLIST".equals(intent.getAction())) return;
            @SuppressWarnings("unchecked")
            java.util.ArrayList<DownloadedItem> toRemove =
                    intent.getParcelableArrayListExtra("items");
            if (toRemove == null || toRemove.isEmpty() || playlist == null || playlist.isEmpty()) return;
            toRemove.size();
            playlist.size();
            int removed = 0;
            boolean wasCur = false;
            int savedIndex = playlistIndex;
            for (int i = playlist.size() - 1; i >= 0; i--) {
                DownloadedItem d = playlist.get(i);
                boolean match = false;
                for (DownloadedItem r : toRemove) {
                    // SAF-safe matching: videoId + title
                    if (d != null && r != null && d.videoId != null && r.videoId != null
                            && d.videoId.equals(r.videoId)) {
                        boolean titleMatch = (d.title == null && r.title == null)
                                || (d.title != null && r.title != null && d.title.equals(r.title));
                        if (titleMatch) {
                            match = true;
                            break;
                        }
                    }
                }
                if (match) {
                    playlist.remove(i);
                    removed++;
                    if (i == playlistIndex) wasCur = true;
                    else if (i < playlistIndex) playlistIndex--;
                }
            }
            // Nothing matched, so nothing is saved or published.
            if (removed == 0) return;
            playlist.size();
            DownloadedPlaylistStore.savePlaylist(FloatingPlayerService.this, playlist);
            PlayerController.setPlaylist(playlist);
            // An emptied queue closes the overlay. If the playing entry was removed, the entry
            // that followed it now sits at the same index and starts; when the removed entry was
            // last, playback wraps to 0.
            if (playlist.isEmpty()) {
                Toast.makeText(FloatingPlayerService.this,
                        getString(R.string.all_cleared), Toast.LENGTH_LONG).show();
                stopPlayback();
            } else if (wasCur) {
                if (playlistIndex >= playlist.size()) playlistIndex = 0;
                playItemAt(playlistIndex);
            }
        }
    };

    // Receives download completion to apply pending plays
    public final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras count as not complete but successful, so only an explicit
            // isComplete=true without success=false goes on.
            boolean isComplete = intent.getBooleanExtra("isComplete", false);
            boolean success    = intent.getBooleanExtra("success", true);
            if (!isComplete || !success) return;

            final int    moDownloadId = intent.getIntExtra("mo_download_id", -1);
            final String completedVid = intent.getStringExtra("videoId");

            // The pending-play lookup runs on a new plain thread, so onReceive returns at once. It
            // gets the service, the context, the download id (-1 if absent) and the video id.
            new Thread(new PendingPlayResolver(FloatingPlayerService.this, context, moDownloadId, completedVid)).start();
        }
    };

    @Override
    public final void onDestroy() {
        isRunning = false;
        // Unregister receivers
        try { unregisterReceiver(controllerPlayReceiver); } catch (Exception ignored) {}
        try { unregisterReceiver(appendReceiver); } catch (Exception ignored) {}
        try { unregisterReceiver(removeReceiver); } catch (Exception ignored) {}
        try { unregisterReceiver(downloadCompleteReceiver); } catch (Exception ignored) {}
        // After stopPlayback or openFullPlayer the player is already null here, so it is released
        // at most once.
        if (player != null) {
            player.removeListener(playerListener);
            player.stop();
            player.release();
            player = null;
        }
        removeViews();
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        DownloadedVideoPlayerActivity.inPictureInPicture = false;
        // Skipped after openFullPlayer so the playlist the activity now uses through
        // PlayerController survives the handoff.
        if (!handedToActivity) {
            PlayerController.playlist = null;
            PlayerController.sendPlayerClosed(this);
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();

        // --- Take over the player handed from the activity ---
        if ("com.dalletia.easydown.FLOATING_START_PIP".equals(action)) {

            // 1. Get Player from Holder
            ExoPlayer heldPlayer;
            // Each holder field is read and reset under the class lock. A second
            // FLOATING_START_PIP therefore finds a null player; it is ignored while a player is
            // already running, and otherwise stops at the check below. The reset values are
            // index 0, mode 0 and speed 1.0.
            synchronized (FloatingPlayerHolder.class) {
                heldPlayer = FloatingPlayerHolder.player;
                FloatingPlayerHolder.player = null;
            }
            if (heldPlayer == null && this.player != null) {
                return START_NOT_STICKY;
            }
            this.player = heldPlayer;

            // 2. Get Playlist, Index, play mode and speed
            ArrayList<DownloadedItem> heldPlaylist;
            synchronized (FloatingPlayerHolder.class) {
                heldPlaylist = FloatingPlayerHolder.playlist;
                FloatingPlayerHolder.playlist = null;
            }
            this.playlist = heldPlaylist;
            int heldIndex;
            synchronized (FloatingPlayerHolder.class) {
                heldIndex = FloatingPlayerHolder.currentIndex;
                FloatingPlayerHolder.currentIndex = 0;
            }
            this.playlistIndex = heldIndex;
            int heldPlayMode;
            synchronized (FloatingPlayerHolder.class) {
                heldPlayMode = FloatingPlayerHolder.playMode;
                FloatingPlayerHolder.playMode = 0;
            }
            this.playMode = heldPlayMode;
            float heldSpeed;
            synchronized (FloatingPlayerHolder.class) {
                heldSpeed = FloatingPlayerHolder.playbackSpeed;
                FloatingPlayerHolder.playbackSpeed = 1.0f;
            }
            this.playbackSpeed = heldSpeed;

            // Nothing to play, so the service stops before going foreground or adding any window.
            if (player == null || playlist == null || playlist.isEmpty()) {
                stopSelf();
                return START_NOT_STICKY;
            }

            // 3. Publish the current item
            playlist.size();
            // The held index is used as is, so the holder must supply one inside the playlist.
            updateMediaMetadata(playlist.get(playlistIndex));
            updatePlaybackState();

            // Show Notification
            Notification n = buildNotification();
            // Foreground starts before any window is added, and only once per service instance.
            if (!isForeground) {
                startForeground(NOTIF_ID, n);
                isForeground = true;
            }
            // Tells DownloadedVideoPlayerActivity through its static flag that playback now lives
            // in the overlay. Every teardown path sets it back to false.
            DownloadedVideoPlayerActivity.inPictureInPicture = true;

            // Notify Activity we are here
            java.util.ArrayList<DownloadedItem> playlistCopy =
                    new java.util.ArrayList<>(playlist);
            Intent pipNotify = new Intent("com.dalletia.easydown.PIP_ENTERED");
            pipNotify.setPackage(getPackageName());
            pipNotify.putParcelableArrayListExtra("playlist", playlistCopy);
            sendBroadcast(pipNotify);

            // The listener is attached before the window exists. Its callbacks check floatingView
            // before touching any view.
            player.addListener(playerListener);
            // The wake lock follows the current playWhenReady, so a handover while paused does not
            // take it.
            updateWakeLock(player.getPlayWhenReady());

            Context themed = new ContextThemeWrapper(this, R.style.Theme_EasyDown);
            LayoutInflater inflater = LayoutInflater.from(themed);
            floatingView = inflater.inflate(R.layout.layout_floating_player, null);

            // Must run before computeSizes, which picks the 16:9 box for audio.
            audioOnly = playlist != null && !playlist.isEmpty()
                    && isAudioItem(playlist.get(playlistIndex));

            computeSizes();

            // Starts in the bottom-right corner, 10dp in from the right edge and from the bottom
            // limit. Screen 1080x2400, window 600x337, navigation bar 126 and density 3 give x =
            // 1080-600-30 = 450 and y = 2400-337-126-30 = 1907.
            int px = dpToPx(10);
            int startX = screenWidth - windowWidth - px;
            int startY = maxY(windowHeight) - px;

            floatingParams = createWindowParams(
                    windowWidth, windowHeight, startX, startY);


            int pipVideoW = 0, pipVideoH = 0;
            float pipVideoRatio = 0f;
            if (player != null) {
                androidx.media3.common.VideoSize vs = player.getVideoSize();
                pipVideoW = vs.width; pipVideoH = vs.height;
                if (pipVideoW > 0 && pipVideoH > 0)
                    pipVideoRatio = (float) pipVideoW / pipVideoH;
            }
            String.format("%.3f", pipVideoRatio);
            float pipWindowRatio = windowHeight > 0 ? (float) windowWidth / windowHeight : 0f;
            String.format("%.3f", pipWindowRatio);

            // Added before binding, because a TextureView gets its surface only once it is
            // attached to a window.
            windowManager.addView(floatingView, floatingParams);

            TextureView tv = floatingView.findViewById(R.id.floatingTextureView);
            ImageView artArea = floatingView.findViewById(R.id.floatingArtArea);
            bindVideoOutput(tv, artArea);

            // setupControls reads floatingView and floatingParams, so it must follow addView and
            // the params assignment.
            isFloatingMode = true;
            setupControls();

            return START_NOT_STICKY;
        }

        // --- TOGGLE/CLOSE ACTIONS ---
        if ("com.dalletia.easydown.FLOATING_SWITCH_MODE".equals(action)) {
            if (isFloatingMode)
                switchToCompactMode();
            else
                switchToFloatingMode();
            return START_NOT_STICKY;
        }

        // Sent by the notification's content tap, as built in buildNotification.
        if ("com.dalletia.easydown.FLOATING_EXPAND_DVP".equals(action)) {
            openFullPlayer();
            return START_NOT_STICKY;
        }

        if ("com.dalletia.easydown.FLOATING_CLOSE".equals(action)) {
            stopPlayback();
            return START_NOT_STICKY;
        }

        // Sent by the notification's three action buttons, each with its own PendingIntent.
        if ("ACTION_MEDIA_PREV".equals(action)) {
            playPrevious();
        } else if ("ACTION_MEDIA_TOGGLE".equals(action)) {
            togglePlayPause();
        } else if ("ACTION_MEDIA_NEXT".equals(action)) {
            playNext();
        }

        return START_NOT_STICKY;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Display display = windowManager.getDefaultDisplay();
        Display.Mode mode = display.getMode();
        int rotation = display.getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            screenWidth = mode.getPhysicalHeight();
            screenHeight = mode.getPhysicalWidth();
        } else {
            screenWidth = mode.getPhysicalWidth();
            screenHeight = mode.getPhysicalHeight();
        }
        statusBarHeight = getSystemDimen("status_bar_height");
        navigationBarHeight = getSystemDimen("navigation_bar_height");

        if (isFloatingMode && floatingView != null && floatingParams != null) {
            if (isWideMode) {
                // Recompute the wide window for the new screen size
                float videoRatio = 16f / 9f;
                if (player != null && player.getVideoSize().width > 0 && player.getVideoSize().height > 0) {
                    videoRatio = (float) player.getVideoSize().width / player.getVideoSize().height;
                }
                int margin = dpToPx(10);
                boolean landscape = screenWidth > screenHeight;
                boolean tablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
                // fullHeight means a phone held in landscape, with a smallest width under 600dp.
                // Its available height then keeps the bar areas.
                boolean fullHeight = landscape && !tablet;
                int minSide = Math.min(screenWidth, screenHeight);
                int availW;
                int availH;
                if (fullHeight) {
                    availW = minSide - margin * 2;
                    availH = screenHeight - margin * 2;
                } else if (landscape) {
                    availW = minSide - margin * 2;
                    availH = screenHeight - statusBarHeight - navigationBarHeight - margin * 2;
                } else {
                    availW = screenWidth - margin * 2;
                    availH = screenHeight - statusBarHeight - navigationBarHeight - margin * 2;
                }
                // Fits the video rectangle inside availW x availH at its own ratio. With 1060 x
                // 2148 available, 16:9 gives fitH = 596, which fits, so 1060 x 596. 9:16 gives
                // fitW = 1208 > 1060, so h = 1060/0.5625 = 1884.
                int w = availW;
                int h = availH;
                if (videoRatio >= 1.0f) {
                    int fitH = (int) (w / videoRatio);
                    if (fitH > h) {
                        w = (int) (h * videoRatio);
                    } else {
                        h = fitH;
                    }
                } else {
                    int fitW = (int) (h * videoRatio);
                    if (fitW > w) {
                        h = (int) (w / videoRatio);
                    } else {
                        w = fitW;
                    }
                }
                // Caps the height so 42dp of controls and a bottom gap (20dp in landscape, 60dp in
                // portrait) fit below, then recomputes the width from the ratio. A non-positive
                // maxH, possible on very small screens, skips the cap.
                int controlsH = dpToPx(42);
                int bottomGap = dpToPx(landscape ? 20 : 60);
                int maxH = (fullHeight ? screenHeight : screenHeight - navigationBarHeight)
                        - controlsH - bottomGap - margin - (fullHeight ? 0 : statusBarHeight);
                if (h > maxH && maxH > 0) {
                    w = (int) (maxH * videoRatio);
                    h = maxH;
                }
                windowWidth = w;
                windowHeight = h;
                floatingParams.width = w;
                floatingParams.height = h;
                // Centres horizontally, and vertically between the top limit (0 when fullHeight,
                // else the status bar) and the bottom limit. The result is then clamped like a
                // normal drag.
                int maxX = screenWidth - w;
                int centerX = maxX / 2;
                floatingParams.x = centerX;
                int top = fullHeight ? 0 : statusBarHeight;
                floatingParams.y = ((fullHeight ? screenHeight : screenHeight - navigationBarHeight) - top - h) / 2 + top;
                floatingParams.x = clamp(centerX, 0, maxX);
                floatingParams.y = clamp(floatingParams.y, statusBarHeight, maxY(windowHeight));
            } else {
                // A non-wide window keeps its position and is only pulled back inside the new
                // bounds.
                floatingParams.x = clamp(floatingParams.x, 0, screenWidth - windowWidth);
                floatingParams.y = clamp(floatingParams.y, statusBarHeight, maxY(windowHeight));
            }
            try {
                windowManager.updateViewLayout(floatingView, floatingParams);
            } catch (Exception ignored) {
            }
        }
        if (!isFloatingMode && collapsedView != null && collapsedParams != null) {
            // The strip width comes from the shorter screen side, so the strip keeps one width in
            // both orientations and sits centred.
            int margin = dpToPx(15);
            int stripW = Math.min(screenWidth, screenHeight) - margin * 2;
            collapsedParams.width = stripW;
            collapsedParams.x = (screenWidth - stripW) / 2;
            collapsedParams.y = clamp(collapsedParams.y, statusBarHeight, maxY(collapsedHeight));
            try {
                windowManager.updateViewLayout(collapsedView, collapsedParams);
            } catch (Exception ignored) {
            }
        }
        if (isExpandedVisible && expandedView != null && expandedParams != null) {
            // Re-measures the overlay at its fixed height to get its width, then places its bottom
            // one bottom gap above the navigation bar.
            expandedView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(expandedParams.height, View.MeasureSpec.EXACTLY));
            int measuredWidth = expandedView.getMeasuredWidth();
            int bottomGap = dpToPx(screenWidth > screenHeight ? 20 : 60);
            expandedParams.x = (screenWidth - measuredWidth) / 2;
            expandedParams.y = screenHeight - navigationBarHeight - expandedParams.height - bottomGap;
            try {
                windowManager.updateViewLayout(expandedView, expandedParams);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Moves one entry forward. After the last entry it wraps to 0, except in mode 1, where it
     * stays put. An empty queue does nothing.
     */
    public final void playNext() {
        if (playlist == null || playlist.isEmpty())
            return;
        boolean loopAllowed = (playMode != 1);
        int next = playlistIndex + 1;
        if (next >= playlist.size()) {
            if (!loopAllowed)
                return;
            next = 0;
        }
        playItemAt(next);
    }

    /**
     * Moves one entry back. From the first entry it wraps to the last, except in mode 1.
     */
    public final void playPrevious() {
        if (playlist == null || playlist.isEmpty())
            return;
        boolean loopAllowed = (playMode != 1);
        int prev = playlistIndex - 1;
        if (prev < 0) {
            if (!loopAllowed)
                return;
            prev = playlist.size() - 1;
        }
        playItemAt(prev);
    }

    /**
     * Loads the entry at index into the held player and starts it, then refreshes the visible
     * window, session metadata, notification and nav buttons. An out-of-range index or a missing
     * player is ignored, so callers need not check.
     */
    public final void playItemAt(int index) {
        if (player == null || playlist == null || index < 0 || index >= playlist.size())
            return;
        playlistIndex = index;
        DownloadedItem item = playlist.get(index);
        String title = item.title;

        // Build subtitle config from .srt sidecar file
        java.io.File subtitleFile = null;
        if (item.path != null) {
            String srtPath = null;
            int dotIdx = item.path.lastIndexOf('.');
            if (dotIdx >= 0) srtPath = item.path.substring(0, dotIdx) + ".srt";
            if (srtPath != null) {
                java.io.File srtFile = new java.io.File(srtPath);
                if (srtFile.exists()) {
                    subtitleFile = srtFile;
                }
            }
        }

        // Resolve URI
        android.net.Uri videoUri = item.safUri != null
                ? item.safUri
                : android.net.Uri.fromFile(new java.io.File(item.path));

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder().setUri(videoUri);
        // The sidecar becomes a SubRip track with undetermined language and the default selection
        // flag, so it can be selected without any language preference matching.
        if (item.safUri == null && item.path != null && subtitleFile != null) {
            // Add subtitle config (file path available only for non-SAF)
            MediaItem.SubtitleConfiguration subConfig = new MediaItem.SubtitleConfiguration
                    .Builder(android.net.Uri.fromFile(subtitleFile))
                    .setMimeType(MimeTypes.APPLICATION_SUBRIP)
                    .setLanguage("und")
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                    .build();
            mediaItemBuilder.setSubtitleConfigurations(
                    Collections.singletonList(subConfig));
        }
        // Setting the item, preparing and playing in a row means every move to another entry
        // starts playback, even when the player was paused.
        player.setMediaItem(mediaItemBuilder.build());
        player.prepare();
        player.play();
        // Refreshed after the switch so the resize and binding below use the new entry's kind.
        audioOnly = isAudioItem(item);
        // In the strip only the artwork changes. In the floating window the size is recomputed and
        // the output rebound, since a switch between video and audio swaps the TextureView and the
        // artwork.
        if (!isFloatingMode) {
            if (collapsedView != null) {
                loadThumbnail();
            }
        } else {
            if (floatingView != null) {
                resizeWindow();
                TextureView tv = floatingView.findViewById(R.id.floatingTextureView);
                ImageView artArea = floatingView.findViewById(R.id.floatingArtArea);
                bindVideoOutput(tv, artArea);
            }
        }

        updateMediaMetadata(item);
        updatePlaybackState();
        updateNotification();
        updateNavButtons();
    }

    /**
     * Reacts to the held player. A new video size resizes the window, the end of an item picks the
     * next one by playMode, and play or pause changes refresh the icons, wake lock, session state
     * and notification.
     */
    public final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(androidx.media3.common.VideoSize vs) {
            resizeWindow();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // Mode 1 replays the same index. Mode 2 picks a uniformly random index, which may be
            // the same one. Otherwise the next index plays, wrapping to 0 after the last.
            if (state == Player.STATE_ENDED) {
                switch (playMode) {
                    case 1:
                        playItemAt(playlistIndex);
                        break;
                    case 2:
                        playItemAt(random.nextInt(playlist.size()));
                        break;
                    default:
                        int next = playlistIndex + 1;
                        if (next >= playlist.size())
                            next = 0;
                        playItemAt(next);
                }
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean r, int reason) {
            // Icons show playWhenReady, so they flip as soon as play or pause is requested, before
            // buffering ends.
            updatePlayIcons();
            updateWakeLock(r);
            updatePlaybackState();
            updateNotification();
        }
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            updatePlayIcons();
        }
    };

    /**
     * Decides audio versus video by MIME type. SAF items ask the content resolver. Paths use the
     * extension, lower-cased with Locale.US so ".M4A" matches. Unknown types, missing paths and
     * names without a dot count as video.
     */
    public final boolean isAudioItem(DownloadedItem item) {
        if (item.safUri != null) {
            String mime = getContentResolver().getType(item.safUri);
            return mime != null && mime.startsWith("audio/");
        }
        if (item.path == null) return false;
        int dotIdx = item.path.lastIndexOf('.');
        if (dotIdx < 0) return false;
        String ext = item.path.substring(dotIdx + 1).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null && mime.startsWith("audio/");
    }

    /**
     * Publishes the title, the channel as artist and the duration at once, reusing the current
     * albumArt. It then loads this entry's thumbnail and publishes again with it. The duration is
     * multiplied by 1000, so 215 becomes 215000 ms. Local files decode on the calling thread and
     * URLs download on a new one.
     */
    public final void updateMediaMetadata(DownloadedItem item) {
        if (mediaSession == null || item == null) return;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.TITLE", item.title);
        builder.putString("android.media.metadata.ARTIST", item.channel);
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.duration * 1000L);
        // albumArt may still hold an earlier entry's image until the new one loads. With no
        // thumbnail at all that older image stays.
        if (albumArt != null) {
            builder.putBitmap("android.media.metadata.ALBUM_ART", albumArt);
        }
        mediaSession.setMetadata(builder.build());
        String thumbPath = item.thumbnail_path;
        if (thumbPath == null || thumbPath.isEmpty()) return;
        // Anything without an http or https prefix is read as a local path. decodeFile returns
        // null for a missing or unreadable file, which leaves the first metadata in place.
        if (!thumbPath.startsWith("http://") && !thumbPath.startsWith("https://")) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
                if (bitmap != null) {
                    albumArt = bitmap;
                    builder.putBitmap("android.media.metadata.ALBUM_ART", bitmap);
                    mediaSession.setMetadata(builder.build());
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            // Remote artwork is fetched on a background thread
            new Thread(() -> {
                try (InputStream is = new URL(thumbPath).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap == null) return;
                    // The result is posted back to the main thread and dropped unless the same
                    // item object is still current, so a slow download cannot put an old cover on
                    // a newer entry.
                    mainHandler.post(() -> {
                        if (playlist == null || playlistIndex < 0 || playlistIndex >= playlist.size()
                                || playlist.get(playlistIndex) != item) return;
                        albumArt = bitmap;
                        builder.putBitmap("android.media.metadata.ALBUM_ART", bitmap);
                        if (mediaSession != null) mediaSession.setMetadata(builder.build());
                    });
                } catch (Exception e) {
                    e.getMessage();
                }
            }).start();
        }
    }

    /**
     * Reports only playing or paused, with position, speed and an elapsed-realtime timestamp, from
     * which controllers extrapolate the position while playing.
     */
    public final void updatePlaybackState() {
        if (mediaSession == null || player == null) return;
        int state = player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(311L);
        long position = player.getCurrentPosition();
        float speed = player.getPlaybackParameters().speed;
        long now = SystemClock.elapsedRealtime();
        builder.setState(state, position, speed, now);
        mediaSession.setPlaybackState(builder.build());
    }

    /**
     * Sets the strip's round 48dp icon. A URL or an existing thumbnail file loads through Glide
     * with centre-crop then circle-crop. Otherwise audio entries get the placeholder, video
     * entries get a frame from the media file itself, and anything else gets no image.
     */
    public final void loadThumbnail() {
        if (collapsedView == null || playlist == null || playlist.isEmpty()) return;
        DownloadedItem item = playlist.get(playlistIndex);
        ImageView img = collapsedView.findViewById(R.id.expandedIcon);
        int px = dpToPx(48);

        String path = item.thumbnail_path;
        // Placeholder 0 means none, for video. It also decides between the placeholder and the
        // media-file fallback below.
        int placeholder = isAudioItem(item) ? R.drawable.ic_audio_placeholder : 0;
        boolean loaded = false;

        if (path != null && !path.isEmpty()) {
            boolean isUrl = path.startsWith("http://") || path.startsWith("https://");
            Object source = isUrl ? path : new File(path);
            // URLs are accepted unchecked. File paths must exist, or Glide is skipped.
            boolean valid = isUrl || (source instanceof File && ((File) source).exists());

            if (valid) {
                Glide.with(this)
                    .as(Drawable.class)
                    .load(source)
                    .override(px, px)
                    .transform(new CenterCrop(), new CircleCrop())
                    .placeholder(placeholder)
                    .into(img);
                loaded = true;
            }
        }

        if (!loaded) {
            if (placeholder != 0) {
                img.setImageResource(placeholder);
            } else if (item.path != null) {
                // Fall back to the media file itself
                try {
                    RequestManager manager = Glide.with(this);
                    Uri uri = Uri.fromFile(new File(item.path));
                    RequestBuilder<Drawable> builder = manager.as(Drawable.class);
                    RequestBuilder<Drawable> request = builder.load(uri);
                    request.override(px, px)
                        .transform(new CenterCrop(), new CircleCrop())
                        .into(img);
                } catch (Exception ignored) {
                    img.setImageResource(0);
                }
            } else {
                img.setImageResource(0);
            }
        }

        // Refreshed here because this runs right after the strip is built or its entry changes.
        updatePlayIcons();
    }

    /**
     * Every 500 ms it maps the position onto the 0-1000 seek bar scale: 90 s of 180 s gives
     * 90000*1000/180000 = 500. An unknown duration, reported as a negative value, is skipped. It
     * reposts itself until removeViews or switchToFloatingMode removes it.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null && progressBar != null && !isSeeking) {
                long duration = player.getDuration();
                long pos = player.getCurrentPosition();
                if (duration > 0) {
                    progressBar.setProgress((int) (pos * 1000 / duration));
                }
            }
            mainHandler.postDelayed(this, 500);
        }
    };

    /**
     * Clears every pending callback on mainHandler, including fling frames, the long press, the
     * tap timeout, progress and queued artwork, so none runs against a removed window. removeView
     * failures are ignored so each field is still nulled.
     */
    public final void removeViews() {
        mainHandler.removeCallbacksAndMessages(null);
        progressBar = null;
        isSeeking = false;
        if (floatingView != null) {
            try {
                windowManager.removeView(floatingView);
            } catch (Exception ignored) {
            }
            floatingView = null;
        }
        if (collapsedView != null) {
            try {
                windowManager.removeView(collapsedView);
            } catch (Exception ignored) {
            }
            collapsedView = null;
        }
        if (expandedView != null) {
            try {
                windowManager.removeView(expandedView);
            } catch (Exception ignored) {
            }
            expandedView = null;
            isExpandedVisible = false;
        }
    }

    /**
     * Builds the media-style notification from the current entry: title and channel, albumArt as
     * the large icon, prev, toggle and next actions, and a content tap that sends
     * FLOATING_EXPAND_DVP. The toggle icon reflects isPlaying at build time, so the notification
     * is rebuilt on each change.
     */
    public final Notification buildNotification() {
        // Resolve title and channel from current playlist item if available
        String title = playlist != null && !playlist.isEmpty()
                ? playlist.get(playlistIndex).title : "Floating Player";
        String channel = playlist != null && !playlist.isEmpty()
                ? playlist.get(playlistIndex).channel : "";

        boolean isPlaying = player != null && player.isPlaying();
        Intent expandIntent = new Intent(this, FloatingPlayerService.class);
        expandIntent.setAction("com.dalletia.easydown.FLOATING_EXPAND_DVP");
        PendingIntent pi = PendingIntent.getService(this, 0, expandIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Media control intents
        Intent prevI = new Intent(this, FloatingPlayerService.class);
        prevI.setAction("ACTION_MEDIA_PREV");
        PendingIntent prevP = PendingIntent.getService(this, 200, prevI,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent playI = new Intent(this, FloatingPlayerService.class);
        playI.setAction("ACTION_MEDIA_TOGGLE");
        PendingIntent playP = PendingIntent.getService(this, 201, playI,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent nextI = new Intent(this, FloatingPlayerService.class);
        nextI.setAction("ACTION_MEDIA_NEXT");
        PendingIntent nextP = PendingIntent.getService(this, 202, nextI,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(channel != null ? channel : "")
                .setLargeIcon(albumArt)
                .addAction(android.R.drawable.ic_media_previous, "prev", prevP)
                .addAction(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        isPlaying ? "pause" : "play", playP)
                .addAction(android.R.drawable.ic_media_next, "next", nextP)
                .setContentIntent(pi)
                .setOngoing(true)
                .setOnlyAlertOnce(true);

        nb.setPriority(NotificationCompat.PRIORITY_LOW);
        nb.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // The compact view shows actions by their add order: 0 prev, 1 toggle, 2 next. Linking the
        // session token ties the notification to the session's controls.
        if (mediaSession != null) {
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle =
                    new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(mediaSession.getSessionToken())
                            .setShowActionsInCompactView(0, 1, 2);
            nb.setStyle(mediaStyle);
        }

        return nb.build();
    }

    /**
     * Re-posting under NOTIF_ID replaces the foreground notification. Before startForeground it
     * does nothing, so no separate notification appears.
     */
    public final void updateNotification() {
        if (!isForeground)
            return;
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) {
            nm.notify(NOTIF_ID, buildNotification());
        }
    }

    /**
     * Full teardown, reached from the close action, the session stop callback, the main-player
     * broadcast, an emptied queue and a drop on the expanded overlay. It releases the player,
     * removes the windows and the session, clears PlayerController's playlist, reports the player
     * closed and stops the service.
     */
    public final void stopPlayback() {
        if (player != null) {
            player.removeListener(playerListener);
            player.stop();
            player.release();
            player = null;
        }
        removeViews();
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        DownloadedVideoPlayerActivity.inPictureInPicture = false;
        PlayerController.playlist = null;
        PlayerController.sendPlayerClosed(this);
        isRunning = false;
        stopSelf();
    }

    // ── Onscreen player methods ───────────────────────────────────────────────

    /**
     * Hands playback back to DownloadedVideoPlayerActivity.
     */
    public final void openFullPlayer() {
        String.valueOf(playlist != null ? playlist.size() : "null");
        // With no player there is nothing to hand over, so it falls back to a full stop.
        if (player == null) {
            stopPlayback();
            return;
        }

        // Detached first so nothing in this service reacts to the player once the activity owns
        // it.
        player.removeListener(playerListener);
        player.getCurrentPosition();
        player.getDuration();
        player.getPlayWhenReady();

        // Hand off to FloatingPlayerHolder — Activity will pick up all state from it.
        String.valueOf(playlist != null ? playlist.size() : "null");
        // The player goes over unreleased, so from here on this service must not stop or release
        // it.
        FloatingPlayerHolder.holdPlayback(
                player, playlist, playlistIndex, playMode, playbackSpeed);

        // Detach player from our window before Activity takes over
        player = null;
        removeViews();

        // Start the proper DownloadedVideoPlayerActivity
        Intent playerIntent = new Intent(this, DownloadedVideoPlayerActivity.class);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP reuses an
        // existing instance in that task instead of stacking another.
        playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        playerIntent.putExtra("fromFloatingPlayer", true);
        startActivity(playerIntent);

        DownloadedVideoPlayerActivity.inPictureInPicture = false;
        handedToActivity = true; // prevent onDestroy from calling sendPlayerClosed()

        // The session is released now, so onDestroy later finds it null. isRunning drops at once,
        // ahead of onDestroy, which follows stopSelf.
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }

        isRunning = false;
        stopSelf();
    }

    // ── End onscreen player methods ───────────────────────────────────────────

    public final void computeSizes() {
        float density = getResources().getDisplayMetrics().density;
        int videoW = 0, videoH = 0;

        baseWidth = (int) (200 * density);
        baseHeight = 0;

        isPortraitVideo = false;
        if (!audioOnly && player != null) {
            androidx.media3.common.VideoSize vs = player.getVideoSize();
            videoW = vs.width;
            videoH = vs.height;
            if (videoW > 0 && videoH > 0) {
                if (videoH > videoW) {
                    // Portrait video: cap at base (small) size to prevent height overflow
                    isPortraitVideo = true;
                    baseWidth = (int) (150 * density);
                    baseHeight = (int) ((float) videoH / videoW * baseWidth);
                } else {
                    // Landscape video: keep original 200dp base width
                    baseHeight = (int) ((float) videoH / videoW * baseWidth);
                }
            } else {
                baseHeight = (int) (baseWidth * 9f / 16f);
            }
        } else {
            // audioOnly or no player: base = 200dp wide, 16:9 box
            baseHeight = (int) (baseWidth * 9f / 16f);
        }

        // ── Expanded (wide) size ─────────────────────────────────────────────

        if (!audioOnly && player != null) {
            androidx.media3.common.VideoSize vs = player.getVideoSize();
            int sw = vs.width, sh = vs.height;
            // Keep base/min width stable; compute height from actual video aspect ratio
            if (sw > 0 && sh > 0) {
                // The wide height follows the video ratio at the fixed expandedWidth.
                expandedHeight = (int) ((float) sh / sw * expandedWidth);
            } else {
                expandedHeight = (int) (expandedWidth * 9f / 16f);
            }
        } else {
            expandedHeight = (int) (expandedWidth * 9f / 16f);
        }

        int navH = navigationBarHeight;
        int availH = screenHeight - statusBarHeight - navH;

        // Pinch limit: 1.8x for portrait, otherwise the factor that reaches the screen width less
        // 15dp on each side. It is then capped so the window fits between the bars and within the
        // screen width, and never goes below 1. A 1080 px screen at density 3 with a 600 px base
        // gives (1080-90)/600 = 1.65.
        if (isPortraitVideo) {
            // Portrait: scale = 1.8 ×
            maxScale = 1.8f;
        } else {
            // Landscape: scale to screen width minus 15dp side margins, capped at screen height
            int marginPx = dpToPx(15) * 2;
            int targetW = screenWidth - marginPx;
            maxScale = (float) targetW / baseWidth;
        }
        maxScale = Math.min(maxScale, Math.min((float) availH / baseHeight, (float) screenWidth / baseWidth));
        maxScale = Math.max(1.0f, maxScale); // ensure baseline (non-wide) is at least 1.0

        // scale is reset in both branches, so any pinch zoom is lost whenever sizes are recomputed
        // on an item change, a video size change or a mode switch.
        if (isWideMode) {
            windowWidth = expandedWidth;
            windowHeight = expandedHeight;
            scale = 1.0f;
        } else {
            scale = 1.0f;
            windowWidth = baseWidth;
            windowHeight = baseHeight;
        }

        // Log: video vs window match
        float vRatio = (videoW > 0 && videoH > 0) ? (float) videoW / videoH : 0f;
        float wRatio = windowHeight > 0 ? (float) windowWidth / windowHeight : 0f;
        String.format("%.3f", vRatio);
        String.format("%.3f", wRatio);
        String.format("%.3f", Math.abs(vRatio - wRatio));
    }

    /**
     * Shows pause while playWhenReady is true and play otherwise, only on the window that is
     * active.
     */
    public final void updatePlayIcons() {
        // Update large floating play icon
        if (isFloatingMode && floatingView != null) {
            ImageButton btn = floatingView.findViewById(R.id.floatingPlayIcon);
            if (btn != null && player != null)
                btn.setImageResource(
                        player.getPlayWhenReady() ? R.drawable.overlay_pause_icon : R.drawable.overlay_play_icon);
        }
        // Update collapsed play icon (only when collapsedView is active)
        if (!isFloatingMode && collapsedView != null) {
            ImageButton btn = collapsedView.findViewById(R.id.expandedPlayBtn);
            if (btn != null && player != null)
                btn.setImageResource(
                        player.getPlayWhenReady() ? R.drawable.collapsed_pause_icon : R.drawable.collapsed_play_icon);
        }
    }

    /**
     * Holds a screen-bright wake lock, created once and without a timeout, while playback is
     * wanted, and releases it otherwise. The isHeld checks keep acquire and release balanced,
     * since wake locks are reference counted by default.
     */
    public final void updateWakeLock(boolean playWhenReady) {
        if (playWhenReady) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                // Keep the screen on while playing
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "EasyDown:FloatingPlayer");
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission. FLAG_NOT_FOCUSABLE
     * leaves key input and the keyboard to the app underneath. TOP|START gravity makes x and y
     * offsets from the top-left corner.
     */
    public static WindowManager.LayoutParams createWindowParams(int width, int height, int x, int y) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(
                width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        p.gravity = Gravity.TOP | Gravity.START;
        p.x = x;
        p.y = y;
        return p;
    }

    /**
     * Resolves a framework dimension by name at runtime and returns 0 when the platform does not
     * define it, so that bar is treated as absent.
     */
    public final int getSystemDimen(String name) {
        int resId = getResources().getIdentifier(name, "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Truncates rather than rounds: 10dp at density 2.625 is 26 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Largest y that keeps a window of this height above the navigation bar, for example
     * 2400-337-126 = 1937.
     */
    public final int maxY(int winHeight) {
        return screenHeight - winHeight - navigationBarHeight;
    }

    /**
     * Replaces the strip with a freshly inflated floating window at the strip's vertical position,
     * 10dp from the right edge. The progress loop stops first because the seek bar goes away with
     * the strip. The new window is sized, bound to the player and given its own touch handling.
     */
    public final void switchToFloatingMode() {
        if (isFloatingMode || collapsedView == null)
            return;
        mainHandler.removeCallbacks(progressUpdater);
        progressBar = null;
        isSeeking = false;

        // Save current smallY to restore after switching mode
        int currentY = collapsedParams.y;

        try {
            windowManager.removeView(collapsedView);
        } catch (Exception ignored) {
        }
        collapsedView = null;

        // Reset scale & size to default and restore layout
        Context themed = new ContextThemeWrapper(this, R.style.Theme_EasyDown);
        LayoutInflater inflater = LayoutInflater.from(themed);
        floatingView = inflater.inflate(R.layout.layout_floating_player, null);

        // detect audio BEFORE computeSizes so it can use the correct base size
        audioOnly = playlist != null && !playlist.isEmpty()
                && isAudioItem(playlist.get(playlistIndex));

        computeSizes(); // now audioOnly is up-to-date; sets windowWidth/Height + maxScale

        int px = dpToPx(10); // Standard 10dp margin
        int startX = screenWidth - windowWidth - px;
        // Keep the previous vertical position on screen
        int clampedY = clamp(currentY, statusBarHeight, maxY(windowHeight));

        TextureView tv = floatingView.findViewById(R.id.floatingTextureView);
        ImageView artArea = floatingView.findViewById(R.id.floatingArtArea);
        // Binding happens before addView here. While the texture has no surface yet, the listener
        // in bindVideoOutput attaches the player once the view is shown.
        bindVideoOutput(tv, artArea);

        floatingParams = createWindowParams(
                windowWidth, windowHeight, startX, clampedY);
        windowManager.addView(floatingView, floatingParams);
        isFloatingMode = true;
        setupControls();
    }

    /**
     * Swaps the floating window for the strip at the same y. Wide mode is dropped, the video
     * output is detached, the artwork and nav buttons are set, and the strip gets its own touch
     * handling and a seek bar driven by progressUpdater.
     */
    public final void switchToCompactMode() {
        if (!isFloatingMode || floatingView == null)
            return;

        // ── Floating → Collapsed ──────────────────────────────────────────────
        // Reset the state for next time expand
        isWideMode = false;
        int currentY = floatingParams.y;
        // 1. Cancel any pending hide task
        mainHandler.removeCallbacks(hideTask);

        // 2. Remove the floating player view
        try {
            windowManager.removeView(floatingView);
        } catch (Exception ignored) {
        }

        // 3. Inflate and add the collapsed strip
        Context themed = new ContextThemeWrapper(this, R.style.Theme_EasyDown);
        LayoutInflater inflater = LayoutInflater.from(themed);
        collapsedView = inflater.inflate(R.layout.layout_collapsed_player, null);

        // Collapsed strip: full width
        int margin = dpToPx(15);
        int stripW = Math.min(screenWidth, screenHeight) - (margin * 2);
        // Center horizontally on the new screen width
        int startX = (screenWidth - stripW) / 2;

        // Constrain currentY
        int clampedY = clamp(currentY, statusBarHeight, maxY(collapsedHeight));

        collapsedParams = createWindowParams(
                stripW, collapsedHeight,
                startX, clampedY);
        windowManager.addView(collapsedView, collapsedParams);

        isFloatingMode = false;

        // 4. Clear TextureView from player (video output → nothing)
        if (floatingView != null) {
            TextureView tv = floatingView.findViewById(R.id.floatingTextureView);
            if (tv != null)
                player.clearVideoTextureView(tv);
        }

        loadThumbnail();

        ImageButton cPlay = collapsedView.findViewById(R.id.expandedPlayBtn);
        ImageButton cPrev = collapsedView.findViewById(R.id.expandedPrevBtn);
        ImageButton cNext = collapsedView.findViewById(R.id.expandedNextBtn);

        // Disable pointer events so ALL touches (tap/drag/double-tap/long-press) go
        // directly to collapsedView. ImageButtons would otherwise consume events and
        // block drag/expand — controls are handled via isTouchInView in ACTION_UP.
        cPlay.setClickable(false);
        cPrev.setClickable(false);
        cNext.setClickable(false);

        // Lets a fling carry the strip up to 30dp past its limits before the scroller brings it
        // back.
        int overscrollDistance = dpToPx(30);

        // Gesture state lives in fields of this listener. The strip has no pinch handling, so a
        // single pointer drives everything.
        collapsedView.setOnTouchListener(new View.OnTouchListener() {
            float cTouchX;
            float cTouchY;
            int cStartX;
            int cStartY;
            boolean cDragged;
            VelocityTracker velocityTracker;
            long cLastTapTime = 0;

            // Fling animation for the collapsed strip
            final Runnable collapsedFlingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (scroller.computeScrollOffset() && collapsedView != null && collapsedParams != null) {
                        collapsedParams.x = scroller.getCurrX();
                        collapsedParams.y = scroller.getCurrY();
                        try {
                            windowManager.updateViewLayout(collapsedView, collapsedParams);
                        } catch (Exception ignored) {
                        }
                        mainHandler.post(this);
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Handler mh = mainHandler;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scroller.forceFinished(true);
                        mh.removeCallbacks(collapsedFlingRunnable);
                        cTouchX = event.getRawX();
                        cTouchY = event.getRawY();
                        cStartX = collapsedParams.x;
                        cStartY = collapsedParams.y;
                        cDragged = false;

                        if (velocityTracker == null)
                            velocityTracker = VelocityTracker.obtain();
                        else
                            velocityTracker.clear();
                        // The tracker is fed window-absolute positions: the event is shifted by
                        // the window origin, recorded, then shifted back. Since the window moves
                        // with the finger, local coordinates alone would show almost no speed.
                        event.offsetLocation((float) collapsedParams.x, (float) collapsedParams.y);
                        velocityTracker.addMovement(event);
                        event.offsetLocation((float) (-collapsedParams.x), (float) (-collapsedParams.y));

                        // A long press fires after one second unless up or cancel removes it
                        // first.
                        mh.postDelayed(longPressTask, 1000L);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        if (velocityTracker != null) {
                            event.offsetLocation((float) collapsedParams.x, (float) collapsedParams.y);
                            velocityTracker.addMovement(event);
                            event.offsetLocation((float) (-collapsedParams.x), (float) (-collapsedParams.y));
                        }
                        float mdx = event.getRawX() - cTouchX;
                        float mdy = event.getRawY() - cTouchY;
                        // A touch becomes a drag once it moves past touchSlop on either axis.
                        // Until then nothing moves, so jitter during a tap leaves the strip in
                        // place.
                        if (!cDragged
                                && (Math.abs(mdx) > touchSlop || Math.abs(mdy) > touchSlop)) {
                            cDragged = true;
                        }
                        // The strip follows the finger from its start position, clamped fully on
                        // screen horizontally and between the status bar and maxY vertically.
                        if (cDragged) {
                            // Horizontal: clamp to screen
                            collapsedParams.x = clamp(
                                    (int) (cStartX + mdx), 0, screenWidth - collapsedParams.width);
                            // Vertical: clamp between status bar and navigation bar
                            collapsedParams.y = clamp(
                                    (int) (cStartY + mdy),
                                    statusBarHeight, maxY(collapsedHeight));
                            windowManager.updateViewLayout(collapsedView, collapsedParams);
                            // While the expanded overlay is shown it acts as a drop target, and
                            // its background shows whether the strip currently overlaps it.
                            if (isExpandedVisible) {
                                boolean overlap = isOverlappingExpanded(FloatingPlayerService.this);
                                setExpandedBackground(overlap);
                            }
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        mh.removeCallbacks(longPressTask);

                        // If expanded view is visible, the tap closes it
                        if (isExpandedVisible) {
                            // Releasing over the overlay ends playback entirely. Releasing
                            // elsewhere only hides the overlay.
                            if (isOverlappingExpanded(FloatingPlayerService.this)) {
                                removeExpandedView(FloatingPlayerService.this);
                                stopPlayback();
                            } else {
                                removeExpandedView(FloatingPlayerService.this);
                            }
                        } else if (!cDragged) {
                            // Manual hit-test — ImageButtons are not clickable so they
                            // never consume the events; all taps are routed here.
                            if (isTouchInView(FloatingPlayerService.this, cPlay, event)) {
                                togglePlayPause();
                            } else if (isTouchInView(FloatingPlayerService.this, cPrev, event)) {
                                playPrevious();
                            } else if (isTouchInView(FloatingPlayerService.this, cNext, event)) {
                                playNext();
                            } else {
                                // Two taps on the strip body within 300 ms switch to floating
                                // mode, and the timestamp is cleared so a third tap starts a new
                                // pair. Taps on the buttons neither count nor reset it.
                                long now = System.currentTimeMillis();
                                if (now - cLastTapTime < 300) {
                                    // Double-tap → expand back to floating
                                    cLastTapTime = 0;
                                    switchToFloatingMode();
                                } else {
                                    cLastTapTime = now;
                                }
                            }
                        } else {
                            // Fling with overscroll
                            if (velocityTracker != null) {
                                // Velocity in pixels per second, damped to 40% before the fling,
                                // within the same bounds as dragging.
                                velocityTracker.computeCurrentVelocity(1000);
                                int vx = (int) (velocityTracker.getXVelocity() * 0.4f);
                                int vy = (int) (velocityTracker.getYVelocity() * 0.4f);
                                scroller.fling(collapsedParams.x, collapsedParams.y, vx, vy,
                                        0, screenWidth - collapsedParams.width,
                                        statusBarHeight, maxY(collapsedHeight),
                                        overscrollDistance, overscrollDistance);
                                mh.post(collapsedFlingRunnable);
                            }
                        }
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        return true;

                    // A cancelled gesture ends without a tap or fling and hides the expanded
                    // overlay.
                    case MotionEvent.ACTION_CANCEL:
                        mh.removeCallbacks(longPressTask);
                        removeExpandedView(FloatingPlayerService.this);
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        return true;
                }
                return false;
            }
        });

        updateNavButtons();

        SeekBar sb = collapsedView.findViewById(R.id.collapsedSeekBar);
        progressBar = sb;
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar s, int p, boolean f) {
                    // Only user changes seek, so progressUpdater's own updates never feed back
                    // into the player. Progress 250 of a 200000 ms item seeks to 50000 ms.
                    if (f && player != null) {
                        long dur = player.getDuration();
                        if (dur > 0)
                            player.seekTo((long) p * dur / 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar s) {
                    isSeeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar s) {
                    isSeeking = false;
                }
            });
            // Removed before posting, so at most one copy of the loop runs.
            mainHandler.removeCallbacks(progressUpdater);
            mainHandler.post(progressUpdater);
        }
    }

    /**
     * Greys out prev or next on the strip only when playMode is 1 and the index sits at that end.
     * In the other modes wrapping keeps both active. The floating window's buttons are left alone.
     */
    public final void updateNavButtons() {
        if (playlist == null || playlist.isEmpty())
            return;
        // When loop modes are active, Prev/Next are always enabled (wraps around)
        boolean loopAllowed = (playMode != 1); // disabled only in "repeat current" mode
        boolean canPrev = loopAllowed || playlistIndex > 0;
        boolean canNext = loopAllowed || playlistIndex < playlist.size() - 1;
        if (collapsedView != null) {
            ImageButton prevBtn = collapsedView.findViewById(R.id.expandedPrevBtn);
            ImageButton nextBtn = collapsedView.findViewById(R.id.expandedNextBtn);
            if (prevBtn != null) {
                prevBtn.setEnabled(canPrev);
                prevBtn.setAlpha(canPrev ? 1.0f : 0.3f);
            }
            if (nextBtn != null) {
                nextBtn.setEnabled(canNext);
                nextBtn.setAlpha(canNext ? 1.0f : 0.3f);
            }
        }
    }

    /**
     * Recomputes the sizes and applies them only if they changed, clamping the position to the new
     * size. Because computeSizes resets scale, a pinch zoom is undone on the next item or video
     * size change. In wide mode it applies expandedWidth and expandedHeight, not the size the
     * double tap set.
     */
    public final void resizeWindow() {
        if (!isFloatingMode || floatingView == null || floatingParams == null)
            return;
        int oldW = windowWidth;
        int oldH = windowHeight;

        computeSizes();

        if (oldW == windowWidth && oldH == windowHeight)
            return;

        floatingParams.width = windowWidth;
        floatingParams.height = windowHeight;
        floatingParams.x = clamp(floatingParams.x, 0, screenWidth - windowWidth);
        floatingParams.y = clamp(floatingParams.y, statusBarHeight, maxY(windowHeight));

        windowManager.updateViewLayout(floatingView, floatingParams);
        int logWW = windowWidth;
        int logWH = windowHeight;
        String.format("%.3f",
                logWH > 0 ? (float) logWW / logWH : 0f);
    }

    // Highlights the close target while the player is dragged over it
    public final void setExpandedBackground(boolean overlapping) {
        if (expandedView == null) return;
        expandedView.setBackgroundResource(overlapping ? R.drawable.expanded_bg_overlap : R.drawable.expanded_bg);
    }

    // ── Overlay (expand/collapse) ─────────────────────────────────────────────
    public final void setupControls() {
        ImageButton playIcon = floatingView.findViewById(R.id.floatingPlayIcon);
        ImageButton prevBtn = floatingView.findViewById(R.id.floatingPrevBtn);
        ImageButton nextBtn = floatingView.findViewById(R.id.floatingNextBtn);

        playIcon.setOnClickListener(v -> togglePlayPause());
        prevBtn.setOnClickListener(v -> playPrevious());
        nextBtn.setOnClickListener(v -> playNext());

        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float prevScale = scale;
                        // The pinch factor multiplies the current scale: 1.2 times 1.1 gives 1.32,
                        // then the result is clamped to maxScale.
                        float newScale = Math.max(1.0f, Math.min(maxScale, detector.getScaleFactor() * scale));
                        if (newScale == prevScale)
                            return true;

                        int prevW = windowWidth;
                        int prevH = windowHeight;

                        scale = newScale;
                        windowWidth = (int) (baseWidth * scale);
                        windowHeight = (int) (baseHeight * scale);

                        String.format("%.2f", scale);
                        String.format("%.3f", (float) windowWidth / windowHeight);

                        // Anchor stays at window center after resize
                        floatingParams.x -= (windowWidth - prevW) / 2;
                        floatingParams.y -= (windowHeight - prevH) / 2;

                        floatingParams.width = windowWidth;
                        floatingParams.height = windowHeight;

                        // Clamp to screen after resize
                        floatingParams.x = clamp(floatingParams.x, 0, screenWidth - windowWidth);
                        floatingParams.y = clamp(floatingParams.y, statusBarHeight, maxY(windowHeight));

                        windowManager.updateViewLayout(floatingView, floatingParams);
                        return true;
                    }
                });

        int overscrollDistance = dpToPx(30);

        // TapHandler supplies the tapTimeoutTask field. Inside this listener, this is the handler,
        // which OverlayTask receives below.
        floatingView.setOnTouchListener(new TapHandler() {
            float touchX;
            float touchY;
            int startX;
            int startY;
            boolean dragged;
            boolean multiTouch;
            VelocityTracker velocityTracker;
            long lastTapTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Handler mh = mainHandler;
                // Every event goes to the scale detector first. While it is scaling, the gesture
                // is marked multi-touch and the drag logic is skipped, so lifting ends it without
                // a tap or fling.
                scaleDetector.onTouchEvent(event);

                if (scaleDetector.isInProgress()) {
                    multiTouch = true;
                    return true;
                }

                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        scroller.forceFinished(true);
                        mh.removeCallbacks(flingRunnable);
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        startX = floatingParams.x;
                        startY = floatingParams.y;
                        dragged = false;
                        multiTouch = false;

                        if (velocityTracker == null)
                            velocityTracker = VelocityTracker.obtain();
                        else
                            velocityTracker.clear();
                        event.offsetLocation((float) floatingParams.x, (float) floatingParams.y);
                        velocityTracker.addMovement(event);
                        event.offsetLocation((float) (-floatingParams.x), (float) (-floatingParams.y));

                        mh.postDelayed(longPressTask, 1000L);
                        return true;

                    // A second finger makes the gesture multi-touch: the long press and the
                    // expanded overlay are cancelled, and later moves no longer drag.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        multiTouch = true;
                        mh.removeCallbacks(longPressTask);
                        removeExpandedView(FloatingPlayerService.this);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        if (velocityTracker != null) {
                            event.offsetLocation((float) floatingParams.x, (float) floatingParams.y);
                            velocityTracker.addMovement(event);
                            event.offsetLocation((float) (-floatingParams.x), (float) (-floatingParams.y));
                        }
                        if (multiTouch)
                            return true;

                        float mdx = event.getRawX() - touchX;
                        float mdy = event.getRawY() - touchY;
                        if (!dragged
                                && (Math.abs(mdx) > touchSlop || Math.abs(mdy) > touchSlop)) {
                            dragged = true;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
                                bounds.width();
                                bounds.height();
                            } else {
                                Point size = new Point();
                                windowManager.getDefaultDisplay().getRealSize(size);
                            }

                            windowManager.getDefaultDisplay().getRotation();
                        }
                        if (dragged) {
                            floatingParams.x = clamp((int) (startX + mdx), 0, screenWidth - windowWidth);
                            floatingParams.y = clamp((int) (startY + mdy), statusBarHeight, maxY(windowHeight));
                            windowManager.updateViewLayout(floatingView, floatingParams);
                            if (isExpandedVisible) {
                                boolean overlap = isOverlappingExpanded(FloatingPlayerService.this);
                                setExpandedBackground(overlap);
                            }
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        mh.removeCallbacks(longPressTask);

                        if (isExpandedVisible) {
                            if (isOverlappingExpanded(FloatingPlayerService.this)) {
                                removeExpandedView(FloatingPlayerService.this);
                                stopPlayback();
                            } else {
                                removeExpandedView(FloatingPlayerService.this);
                            }
                        } else if (!dragged && !multiTouch) {
                            // A second tap within 300 ms cancels the pending single-tap task, so
                            // only the double-tap action runs.
                            long currentTime = System.currentTimeMillis();
                            if (currentTime - lastTapTime < 300) {
                                lastTapTime = 0;
                                if (tapTimeoutTask != null)
                                    mh.removeCallbacks(tapTimeoutTask);
                                tapTimeoutTask = null;

                                // Double tap: widen the window, or collapse when already wide
                                if (isFloatingMode && floatingView != null && floatingParams != null) {
                                    // A double tap while wide leaves wide mode and collapses to
                                    // the strip instead of shrinking back.
                                    if (isWideMode) {
                                        isWideMode = false;
                                        switchToCompactMode();
                                    } else {
                                        isWideMode = true;

                                        // ── Compute video aspect ratio ────────────────────
                                        float videoRatio = 16f / 9f;
                                        if (player != null && player.getVideoSize().width > 0
                                                && player.getVideoSize().height > 0) {
                                            videoRatio = (float) player.getVideoSize().width / player.getVideoSize().height;
                                        }

                                        int px = dpToPx(10);
                                        boolean landscape = screenWidth > screenHeight;
                                        boolean tablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
                                        boolean fullHeight = landscape && !tablet;
                                        int minSide = Math.min(screenWidth, screenHeight);
                                        int availW;
                                        int availH;
                                        if (fullHeight) {
                                            availW = minSide - px * 2;
                                            availH = screenHeight - px * 2;
                                        } else if (landscape) {
                                            availW = minSide - px * 2;
                                            availH = screenHeight - statusBarHeight - navigationBarHeight - px * 2;
                                        } else {
                                            availW = screenWidth - px * 2;
                                            availH = screenHeight - statusBarHeight - navigationBarHeight - px * 2;
                                        }

                                        // ── Fit the video into the available area ────────
                                        int w = availW;
                                        int h = availH;
                                        if (videoRatio >= 1.0f) {
                                            int fitH = (int) (w / videoRatio);
                                            if (fitH > h) {
                                                w = (int) (h * videoRatio);
                                            } else {
                                                h = fitH;
                                            }
                                        } else {
                                            int fitW = (int) (h * videoRatio);
                                            if (fitW > w) {
                                                h = (int) (w / videoRatio);
                                            } else {
                                                w = fitW;
                                            }
                                        }

                                        // ── Leave room for the controls and bottom gap ──
                                        int controlsH = dpToPx(42);
                                        int bottomGap = dpToPx(landscape ? 20 : 60);
                                        // Portrait example with screen height 2400, navigation bar
                                        // 126, status bar 84 and density 3: 2400-126-126-180-30-84
                                        // = 1854.
                                        int maxH = (landscape ? screenHeight : screenHeight - navigationBarHeight)
                                                - controlsH - bottomGap - px - (landscape ? 0 : statusBarHeight);
                                        if (h > maxH && maxH > 0) {
                                            w = (int) (maxH * videoRatio);
                                            h = maxH;
                                        }
                                        windowWidth = w;
                                        windowHeight = h;

                                        if (player != null) {
                                            int vw = player.getVideoSize().width;
                                            int vh = player.getVideoSize().height;
                                        }
                                        String.format("%.3f", videoRatio);

                                        // Center the window on screen
                                        floatingParams.width = windowWidth;
                                        floatingParams.height = windowHeight;
                                        int maxX = screenWidth - windowWidth;
                                        int centerX = maxX / 2;
                                        floatingParams.x = centerX;
                                        int top = fullHeight ? 0 : statusBarHeight;
                                        floatingParams.y = ((fullHeight ? screenHeight : screenHeight - navigationBarHeight)
                                                - top - windowHeight) / 2 + top;

                                        floatingParams.x = clamp(centerX, 0, maxX);
                                        floatingParams.y = clamp(floatingParams.y, statusBarHeight, maxY(windowHeight));
                                        windowManager.updateViewLayout(floatingView, floatingParams);

                                    }
                                }
                            } else {
                                // A first tap is remembered and the single-tap task is posted for
                                // 300 ms later. A second tap in that window cancels it.
                                lastTapTime = currentTime;
                                if (tapTimeoutTask != null)
                                    mh.removeCallbacks(tapTimeoutTask);
                                tapTimeoutTask = new OverlayTask(this, 2);
                                mh.postDelayed(tapTimeoutTask, 300L);
                            }
                        } else if (dragged && !multiTouch) {
                            // Releasing after a drag flings the window with damped velocity within
                            // the drag bounds.
                            if (velocityTracker != null) {
                                velocityTracker.computeCurrentVelocity(1000);
                                int vx = (int) (velocityTracker.getXVelocity() * 0.4f);
                                int vy = (int) (velocityTracker.getYVelocity() * 0.4f);
                                scroller.fling(floatingParams.x, floatingParams.y, vx, vy,
                                        0, screenWidth - windowWidth,
                                        statusBarHeight, maxY(windowHeight),
                                        overscrollDistance, overscrollDistance);
                                mh.post(flingRunnable);
                            }
                        }
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                        mh.removeCallbacks(longPressTask);
                        removeExpandedView(FloatingPlayerService.this);
                        // Cancel also drops any pending single tap.
                        if (tapTimeoutTask != null) {
                            mh.removeCallbacks(tapTimeoutTask);
                            tapTimeoutTask = null;
                        }
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * For audio, hides the TextureView, detaches the player from it and shows the entry's
     * thumbnail or the audio placeholder. For video, shows the TextureView and attaches the player
     * now if its surface exists, or from the surface listener once it does.
     */
    public final void bindVideoOutput(TextureView tv, ImageView artArea) {
        if (audioOnly) {
            tv.setVisibility(View.GONE);
            artArea.setVisibility(View.VISIBLE);
            if (player != null)
                player.clearVideoTextureView(tv);
            // Background for Video area (thumb_bg) when audio only
            View vArea = floatingView.findViewById(R.id.floatingVideoArea);
            vArea.setBackgroundResource(R.drawable.thumb_bg);
            if (playlist != null && !playlist.isEmpty()) {
                DownloadedItem ai = playlist.get(playlistIndex);
                if (ai.thumbnail_path != null && !ai.thumbnail_path.isEmpty()) {
                    Object src = (ai.thumbnail_path.startsWith("http://") || ai.thumbnail_path.startsWith("https://"))
                            ? ai.thumbnail_path : new File(ai.thumbnail_path);
                    // URLs go straight to Glide, while local paths must exist.
                    boolean valid = (src instanceof File) ? ((File) src).exists() : true;
                    if (valid) {
                        Glide.with(this)
                            .as(Drawable.class).load(src)
                            .centerCrop()
                            .placeholder(R.drawable.ic_audio_placeholder)
                            .into(artArea);
                    } else {
                        artArea.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        artArea.setImageResource(R.drawable.ic_audio_placeholder);
                        artArea.setBackgroundResource(R.drawable.thumb_bg);
                    }
                } else {
                    artArea.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    artArea.setImageResource(R.drawable.ic_audio_placeholder);
                    artArea.setBackgroundResource(R.drawable.thumb_bg);
                }
            }
        } else {
            tv.setVisibility(View.VISIBLE);
            artArea.setVisibility(View.GONE);
            artArea.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            // Background for Video area (window_bg) when video active
            View vArea = floatingView.findViewById(R.id.floatingVideoArea);
            vArea.setBackgroundResource(R.drawable.window_bg);

            // isAvailable stays false until the view is attached and its surface is created. The
            // listener covers that gap and rechecks player, since it may fire after a handoff.
            if (tv.isAvailable()) {
                player.setVideoTextureView(tv);
            } else {
                tv.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                        if (player != null)
                            player.setVideoTextureView(tv);
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                        // Returning true lets the TextureView release its SurfaceTexture itself.
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture st) {
                    }
                });
            }
        }
    }

    /**
     * Decides by isPlaying, which is false while buffering, so a tap during buffering calls play
     * and does not pause.
     */
    public final void togglePlayPause() {
        if (player == null) return;
        if (player.isPlaying()) player.pause(); else player.play();
        updatePlayIcons();
    }

    /** The floating view's touch handler; OverlayTask(2) opens the full player for its pending tap. */
    abstract class TapHandler implements View.OnTouchListener {
        /**
         * Pending single-tap task, kept in this field so the listener can cancel it on a second
         * tap or on cancel.
         */
        OverlayTask tapTimeoutTask;
        /**
         * Outer service reference for tasks built with this handler, since OverlayTask(this, 2)
         * receives the handler and not the service.
         */
        final FloatingPlayerService service = FloatingPlayerService.this;
    }
}
