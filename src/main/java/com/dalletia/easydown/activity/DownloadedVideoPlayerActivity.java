/*
 * Plays a queue of downloaded video and audio files with ExoPlayer in a screen that has the video
 * on top and a draggable playlist panel below it in portrait, or beside it or hidden in landscape.
 * onCreate builds the view binding by hand, then either takes over a player and queue held by the
 * floating player or builds a new player and starts the requested item through playItemAt, which
 * loads the file, its subtitle, metadata, layout and media-session data. The queue, currentIndex
 * and playCount are the shared state. Touch handlers, broadcast receivers, picture-in-picture
 * actions and the media session all change that state and end up calling playItemAt or playNext.
 * onResume registers the receivers once, onStop hands playback to a background media service,
 * leaving the screen can switch to picture-in-picture or to the floating service, and onDestroy
 * releases everything.
 */
package com.dalletia.easydown.activity;

import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.DownloadedListAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.FloatingPlayerHolder;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.common.RepeatSettingDialog;
import com.dalletia.easydown.databinding.ActivityPlayerDownloadedBinding;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;
import com.dalletia.easydown.room.PendingPlayDownload;
import com.dalletia.easydown.service.DvpMediaService;
import com.dalletia.easydown.service.FloatingPlayerService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Player state lives in public fields so that the helper listeners, runnables and callbacks built
 * with this activity can read and change it. The volatile preview fields are also read from the
 * preview executor.
 */
public class DownloadedVideoPlayerActivity extends EnActivity {
    /**
     * Static, so it outlives a single instance. It is set before entering picture-in-picture,
     * rolled back if entry fails, and cleared in onCreate, on leaving picture-in-picture and in
     * onDestroy unless playback was handed to the floating player. The receivers read it to decide
     * whether to bring this screen back to the front.
     */
    public static boolean inPictureInPicture;
    public ActivityPlayerDownloadedBinding binding;
    public ExoPlayer player;
    public Player.Listener playerListener;
    public View controlsView;
    /**
     * The play queue. currentIndex points into it. The remove and append receivers, removeItemAt,
     * pruneMissingItems and the picture-in-picture exit path change it in place. Most of these
     * paths then notify the adapter and push the list to PlayerController.
     */
    public List<DownloadedItem> playlist;
    public View speedPanel;
    public SeekBar speedSeekBar;
    public DownloadedListAdapter playlistAdapter;
    public TextView speedValueText;
    public MediaMetadataRetriever retriever;
    public DownloadedPlayerTask longPressRunnable;
    /**
     * Random id sent with this screen's play request. A PLAYER_CONTROLLER_PLAY broadcast whose
     * origin is a different id makes this screen release its player and close.
     */
    public String controllerId;
    public Drawable showThumbDrawable;
    public Drawable hideThumbDrawable;
    public View touchOverlay;
    public ItemTouchHelper itemTouchHelper;
    public MediaSessionCompat mediaSession;
    public OrientationEventListener orientationListener;
    public SeekBar progressBar;
    public TextView currentTimeText;
    public TextView durationText;
    public ImageView previewView;
    /**
     * Video height in pixels for the portrait layout. Zero means it has not been computed yet, and
     * applyOrientation only recomputes it when it is already positive.
     */
    public int expandedHeight;
    public int touchSlop;
    /**
     * The panel's resting top margin, taken from the bottom of the title. Drags and animations
     * keep the margin between 0, with the panel at the top of the root, and this value, with the
     * panel just under the title. Zero here means the title has not been laid out yet.
     */
    public int maxTopMargin;
    public ValueAnimator marginAnimator;
    public float lastTouchY;
    public float downTouchY;
    public float downTouchX;
    public VelocityTracker velocityTracker;
    public int currentIndex = 0;
    public final Random random = new Random();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean landscapeMode = false;
    /**
     * Written on the main thread by previewRunnable and read by the preview task on the executor
     * thread, hence volatile.
     */
    public volatile long previewPositionMs = -1L;
    public boolean selectionMode = false;
    public PlayMode playMode = PlayMode.PLAY_ALL;
    public boolean movedToFloating = false;
    public boolean pendingLayout = false;
    public int selectedIndex = -1;
    public boolean controlIconFilled = false;
    public boolean forcePortrait = false;
    public int repeatCounter = 0;
    public boolean isSeeking = false;
    public boolean audioOnly = false;
    public boolean subtitleEnabled = true;
    public boolean hasSubtitle = false;
    /**
     * Cleared for every item in playItemAt. In the floating take-over path it chooses a 16:9
     * height instead of expandedHeight.
     */
    public boolean restoreFullHeightFlag = false;
    public boolean panelCollapsed = false;
    public boolean dragging = false;
    public boolean allSelected = false;
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Polls the player every 500 ms and keeps rescheduling itself even while the player is null,
     * so it runs until onDestroy clears progressHandler. The position bar and time text are left
     * alone while isSeeking is set, so a user drag is not overwritten. The duration text is still
     * refreshed. Nothing is drawn while the duration is zero or negative, as it is before the
     * player knows the length.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            if (player == null) {
                progressHandler.postDelayed(this, 500L);
                return;
            }
            if (progressBar != null) {
                long dur = player.getDuration();
                long pos = player.getCurrentPosition();
                if (dur > 0L) {
                    if (!isSeeking) {
                        // The product is taken in long before dividing, so long files cannot
                        // overflow. For example, 30000 ms into a 120000 ms item gives 30000000 /
                        // 120000 = 250 on the 0 to 1000 scale that both seek bars use.
                        int progress = (int) (pos * 1000L / dur);
                        progressBar.setProgress(progress);
                        binding.bottomProgressBar.setProgress(progress);
                        if (currentTimeText != null) {
                            currentTimeText.setText(formatTime(DownloadedVideoPlayerActivity.this, pos));
                        }
                    }
                    if (durationText != null) {
                        durationText.setText(formatTime(DownloadedVideoPlayerActivity.this, dur));
                    }
                }
            }
            progressHandler.postDelayed(this, 500L);
        }
    };
    public final Handler previewHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest position a preview frame was asked for, with -1 meaning none. previewDelayMs is the
     * debounce used by schedulePreview. onTrimMemory raises it and onResume sets it back to 60.
     */
    public long pendingSeekMs = -1L;
    public long previewDelayMs = 60L;
    public boolean portraitVideo = false;
    /**
     * Start as 16:9 and are replaced in loadMetadata by the item's displayed size, or by 0 when
     * that is unknown. The picture-in-picture code raises 0 to 1, so an unknown size gives a 1:1
     * window.
     */
    public int videoWidth = 16;
    public int videoHeight = 9;
    /**
     * A single thread, so preview loads run one at a time in request order. onDestroy shuts it
     * down.
     */
    public final ExecutorService previewExecutor = Executors.newSingleThreadExecutor();
    // Loads the seek preview frame for the last requested position off the main thread.
    public final Runnable previewRunnable = new Runnable() {
        @Override
        public final void run() {
            // The pending position is taken and cleared, so a later schedulePreview call can queue
            // a new one. While a load is still running no second task is submitted. The newest
            // position is still stored in previewPositionMs.
            long position = pendingSeekMs;
            pendingSeekMs = -1L;
            if (position >= 0L && retriever != null && previewView != null && !isFinishing() && !isDestroyed()) {
                previewPositionMs = position;
                if (!previewLoading) {
                    previewLoading = true;
                    previewExecutor.submit(new DownloadedPlayerTask(DownloadedVideoPlayerActivity.this, 9));
                }
            }
        }
    };
    public float playbackSpeed = 1.0F;
    public boolean speedDragging = false;
    /**
     * Speed to return to when a long-press speed boost ends. The touch handlers write it back to
     * playbackSpeed and the player on release.
     */
    public float restoreSpeed = 1.0F;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Double-tap state for handleTap. lastTapTime is the elapsedRealtime of the previous tap,
     * firstTapPending marks that the previous tap toggled the controls, and controlsShown records
     * the result of that toggle.
     */
    public long lastTapTime = 0L;
    public boolean firstTapPending = false;
    public boolean controlsShown = false;
    /**
     * Steps of the speed seek bar. Step 0 is 0.5x and step 15 is 0.5 + 15 × 0.1 = 2.0x, matching
     * the clamp in progressToSpeed.
     */
    public final int maxSpeedSteps = 15;
    public boolean enteringPip = false;
    /**
     * Set only when the player is handed to the floating service. onStop, onUserLeaveHint and
     * onDestroy check it so they do not start the media service, re-enter picture-in-picture or
     * clear the shared queue for a player that now belongs to the service.
     */
    public boolean finishingFloating = false;
    public volatile boolean previewLoading = false;
    public boolean resumed = false;
    /**
     * The receivers are registered once, in the first onResume, and stay registered until
     * onDestroy. Because of this they keep working while the screen is paused or in
     * picture-in-picture.
     */
    private boolean receiversRegistered = false;
    public final DownloadedPlayerTask hideOverlayRunnable = new DownloadedPlayerTask(this, 1);
    /**
     * How many times the current item has finished during this stay on it. playNext compares it
     * with the item's repeatCount, and playItemAt resets it whenever a different index is played.
     */
    public int playCount = 0;
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public final void run() {
            hideOverlay();
        }
    };

    /**
     * PLAY and PAUSE do nothing without a player. PREV goes back one item without wrapping, so at
     * index 0 it is ignored. NEXT follows the play mode and repeat counts through playNext.
     */
    public final BroadcastReceiver mediaControlReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context c, Intent intent) {
            if (!"com.dalletia.easydown.intent.DVP_MEDIA_CONTROL".equals(intent.getAction())) return;
            String ctrl = intent.getStringExtra("control");
            if (ctrl == null) return;
            switch (ctrl) {
                case "PLAY":
                    if (player != null) player.play();
                    break;
                case "PAUSE":
                    if (player != null) player.pause();
                    break;
                case "NEXT":
                    playNext(DownloadedVideoPlayerActivity.this);
                    break;
                case "PREV":
                    if (currentIndex > 0) playItemAt(currentIndex - 1);
                    break;
            }
        }
    };

    /**
     * Expanding only makes sense from picture-in-picture. REORDER_TO_FRONT brings this existing
     * instance forward instead of creating a new one.
     */
    public final BroadcastReceiver expandPipReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (inPictureInPicture) {
                Context activityContext = DownloadedVideoPlayerActivity.this;
                Intent expandIntent = new Intent(activityContext, DownloadedVideoPlayerActivity.class);
                expandIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activityContext.startActivity(expandIntent);
            }
        }
    };

    // Another player took over playback: release ours and close.
    public final BroadcastReceiver playerControllerReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("com.dalletia.easydown.PLAYER_CONTROLLER_PLAY".equals(intent.getAction())) {
                String origin = intent.getStringExtra("origin");
                intent.getStringExtra("sender");
                // A matching origin is this screen's own request coming back and is ignored. A
                // null origin counts as another player. Release errors are swallowed, so finish is
                // reached in either case.
                if (origin == null || !origin.equals(controllerId)) {
                    try {
                        if (player != null) {
                            player.pause();
                            player.stop();
                            player.release();
                            player = null;
                        }
                    } catch (Exception e) {
                    }
                    finish();
                }
            }
        }
    };

    /**
     * The picture-in-picture buttons arrive here. Toggle inverts isPlaying. While buffering with
     * playWhenReady set, isPlaying is false, so the toggle keeps it set to play instead of
     * pausing. Prev stops at index 0, and next follows playNext's mode and repeat rules.
     */
    public final BroadcastReceiver pipActionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (player == null) return;
            String action = intent.getAction();
            if ("com.dalletia.easydown.DVP_PIP_TOGGLE".equals(action)) {
                player.setPlayWhenReady(!player.isPlaying());
                return;
            }
            if ("com.dalletia.easydown.DVP_PIP_PREV".equals(action)) {
                if (currentIndex > 0) {
                    playItemAt(currentIndex - 1);
                }
            } else if ("com.dalletia.easydown.DVP_PIP_NEXT".equals(action)) {
                playNext(DownloadedVideoPlayerActivity.this);
            }
        }
    };

    public final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a finished download that is not marked failed is handled. A missing success
            // extra counts as success. The follow-up work runs on a new thread so the receiver
            // returns at once.
            boolean isComplete = intent.getBooleanExtra("isComplete", false);
            boolean success = intent.getBooleanExtra("success", true);
            if (isComplete && success) {
                int downloadId = intent.getIntExtra("mo_download_id", -1);
                String videoId = intent.getStringExtra("videoId");
                new Thread(new DownloadTaskRunnable(DownloadedVideoPlayerActivity.this, context, downloadId, videoId)).start();
            }
        }
    };

    public final BroadcastReceiver removeFromPlaylistReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!"com.dalletia.easydown.REMOVE_FROM_PLAYLIST".equals(intent.getAction())) return;
            ArrayList<DownloadedItem> removedItems = intent.getParcelableArrayListExtra("items");
            if (removedItems == null || removedItems.isEmpty()) return;
            DownloadedVideoPlayerActivity activity = DownloadedVideoPlayerActivity.this;
            if (activity.playlist == null || activity.playlist.isEmpty()) return;
            int removedCount = 0;
            boolean currentRemoved = false;
            // The walk runs from the end so that removing an entry does not shift entries still to
            // be visited. Items match by isSameItem on video id and title. Example: with five
            // items and currentIndex 3, removing index 1 moves currentIndex to 2. Removing index 3
            // marks the current item as gone, and the same index then points at the item that
            // followed it.
            for (int i = activity.playlist.size() - 1; i >= 0; i--) {
                DownloadedItem item = activity.playlist.get(i);
                for (int j = 0; j < removedItems.size(); j++) {
                    if (!isSameItem(item, removedItems.get(j))) {
                        continue;
                    }
                    activity.playlist.remove(i);
                    removedCount++;
                    if (i == activity.currentIndex) {
                        currentRemoved = true;
                    } else if (i < activity.currentIndex) {
                        activity.currentIndex--;
                    }
                    break;
                }
            }
            if (removedCount == 0) return;
            activity.playlistAdapter.notifyDataSetChanged();
            // The changed queue is saved and sent to PlayerController before any replay, so both
            // hold the pruned list even if the activity finishes next.
            DownloadedPlaylistStore.savePlaylist(activity, activity.playlist);
            PlayerController.setPlaylist(activity.playlist);
            if (activity.playlist.isEmpty()) {
                CustomToast.showToast(activity, activity.getString(R.string.play_queue_empty), true);
                activity.finish();
                return;
            }
            // When the playing item was removed, whatever now sits at its index plays, wrapping to
            // 0 when the removed item was last. Otherwise only the highlight moves to the shifted
            // index.
            if (currentRemoved) {
                if (activity.currentIndex >= activity.playlist.size()) {
                    activity.currentIndex = 0;
                }
                activity.playItemAt(activity.currentIndex);
                return;
            }
            activity.playlistAdapter.setSelectedPosition(activity.currentIndex);
        }
    };

    public final BroadcastReceiver appendToPlaylistReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!"com.dalletia.easydown.APPEND_TO_PLAYLIST".equals(intent.getAction())) return;
            ArrayList<DownloadedItem> addedItems = intent.getParcelableArrayListExtra("items");
            if (addedItems == null || addedItems.isEmpty()) return;
            DownloadedVideoPlayerActivity activity = DownloadedVideoPlayerActivity.this;
            if (activity.playlistAdapter != null) {
                // Adapter positions change below, so any selection based on them is dropped first.
                if (activity.selectionMode) {
                    activity.exitSelectionMode();
                }
                // Items already in the playlist get their repeat count raised instead of being added twice.
                outer:
                for (int i = 0; i < addedItems.size(); i++) {
                    DownloadedItem item = addedItems.get(i);
                    for (DownloadedItem existing : activity.playlist) {
                        String existingId = existing.videoId;
                        if (existingId != null && !existingId.isEmpty() && existing.videoId.equals(item.videoId)) {
                            // The incoming count is raised to at least 1 before adding. For
                            // example, an existing count of 2 and an incoming 0 give 3. A repeat
                            // of the same id inside one batch merges into the copy added earlier
                            // in that batch. Entries whose stored id is null or empty never match
                            // and are appended.
                            existing.repeatCount = Math.max(1, item.repeatCount) + existing.repeatCount;
                            continue outer;
                        }
                    }
                    activity.playlist.add(item);
                }
                activity.playlistAdapter.notifyDataSetChanged();
                DownloadedPlaylistStore.savePlaylist(activity, activity.playlist);
                PlayerController.setPlaylist(activity.playlist);
                // The toast counts every incoming item, merged ones included.
                CustomToast.showToast(activity, activity.getString(R.string.added_to_queue_count, addedItems.size()), false);
            }
            // Adding from elsewhere while in picture-in-picture brings this screen back full size.
            // SINGLE_TOP and REORDER_TO_FRONT reuse the running instance.
            if (inPictureInPicture) {
                Intent reopenIntent = new Intent(activity, activity.getClass());
                reopenIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(reopenIntent);
            }
        }
    };

    /**
     * Animates the panel margin from where it is now to the resting margin over 200 ms. It does
     * nothing until the title has been measured and maxTopMargin is positive. It clears
     * panelCollapsed first, so layout passes that arrive during the animation may move the margin
     * again.
     */
    public static void expandPanel(DownloadedVideoPlayerActivity activity) {
        ActivityPlayerDownloadedBinding binding = activity.binding;
        if (binding == null || activity.maxTopMargin <= 0) return;
        int fromMargin = ((ConstraintLayout.LayoutParams) binding.playlistPanel.getLayoutParams()).topMargin;
        activity.panelCollapsed = false;
        activity.marginAnimator = ValueAnimator.ofInt(fromMargin, activity.maxTopMargin);
        activity.marginAnimator.setDuration(200L);
        activity.marginAnimator.setInterpolator(new DecelerateInterpolator());
        activity.marginAnimator.addUpdateListener(new PlayerAnimatorListener(activity, 0));
        activity.marginAnimator.start();
    }

    /**
     * Drops milliseconds and clamps negatives to zero. Hours appear only when non-zero. For
     * example, 3725000 ms is 3725 s, shown as 1:02:05, while 65000 ms is shown as 01:05.
     */
    public static String formatTime(DownloadedVideoPlayerActivity activity, long millis) {
        if (millis < 0L) millis = 0L;
        long totalSeconds = millis / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = (totalSeconds / 60L) % 60L;
        long hours = totalSeconds / 3600L;
        if (hours > 0L) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    public static void setButtonEnabled(TextView view, boolean enabled) {
        view.setEnabled(enabled);
        view.setBackgroundResource(enabled ? R.drawable.bg_action_enabled : R.drawable.bg_action_disabled);
    }

    /**
     * Counts the play that just ended and decides what comes next. PLAY_ONE always replays the
     * current item. The other modes replay it until playCount reaches its repeatCount and then
     * move on. For example, with repeatCount 3 the calls replay, replay, then reset and advance. A
     * count of 0 or 1 advances at once. PLAY_ALL wraps from the last item to index 0. SHUFFLE
     * picks any index, including the current one.
     */
    public static void playNext(DownloadedVideoPlayerActivity activity) {
        DownloadedItem curItem = activity.currentIndex >= 0 && activity.currentIndex < activity.playlist.size()
                ? activity.playlist.get(activity.currentIndex) : null;
        int repeat = curItem != null ? curItem.repeatCount : 1;
        activity.playCount++;
        switch (activity.playMode) {
            case PLAY_ONE:
                activity.playItemAt(activity.currentIndex);
                break;
            case SHUFFLE:
                if (activity.playCount < repeat) {
                    activity.playItemAt(activity.currentIndex);
                } else {
                    activity.playCount = 0;
                    int randIdx = activity.random.nextInt(activity.playlist.size());
                    activity.playItemAt(randIdx);
                }
                break;
            default:
                if (activity.playCount < repeat) {
                    activity.playItemAt(activity.currentIndex);
                } else {
                    activity.playCount = 0;
                    int next = activity.currentIndex + 1;
                    if (next >= activity.playlist.size()) next = 0;
                    activity.playItemAt(next);
                }
                break;
        }
    }

    /**
     * Maps a speed seek-bar step to a speed in 0.1x steps between 0.5x and 2.0x. For example, step
     * 7 is 0.5 + 0.7 = 1.2x. Rounding to one decimal drops float noise such as 0.80000001.
     */
    public static float progressToSpeed(DownloadedVideoPlayerActivity activity, int progress) {
        float speed = progress * 0.1F + 0.5F;
        if (speed < 0.5F) speed = 0.5F;
        if (speed > 2.0F) speed = 2.0F;
        return Math.round(speed * 10.0F) / 10.0F;
    }

    /**
     * Debounces preview requests. Each call replaces the pending position and restarts the delay,
     * so a fast scrub only loads the frame for the position where it pauses. With no retriever for
     * the current item, no preview is asked for.
     */
    public static void schedulePreview(DownloadedVideoPlayerActivity activity, long position) {
        Runnable runnable = activity.previewRunnable;
        Handler handler = activity.previewHandler;
        if (activity.retriever == null) {
            return;
        }
        activity.pendingSeekMs = position;
        handler.removeCallbacks(runnable);
        long delay = activity.previewDelayMs;
        if (delay > 0L) {
            handler.postDelayed(runnable, delay);
            return;
        }
        handler.post(runnable);
    }

    public static void updatePlaybackState(DownloadedVideoPlayerActivity activity) {
        if (activity.mediaSession == null || activity.player == null) return;
        // Converts ExoPlayer's state to the media-session state. READY becomes playing or paused
        // depending on playWhenReady, ENDED becomes stopped, and idle or any other state becomes
        // none.
        int playbackState = activity.player.getPlaybackState();
        int state;
        if (playbackState == Player.STATE_BUFFERING) {
            state = PlaybackStateCompat.STATE_BUFFERING;
        } else if (playbackState == Player.STATE_READY) {
            state = activity.player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        } else if (playbackState == Player.STATE_ENDED) {
            state = PlaybackStateCompat.STATE_STOPPED;
        } else {
            state = PlaybackStateCompat.STATE_NONE;
        }
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(311L);
        long currentPosition = activity.player.getCurrentPosition();
        float speed = activity.player.getPlaybackParameters().speed;
        // The position is stamped with elapsedRealtime, so media controllers can extrapolate the
        // current position from it and the speed between updates.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        builder.setState(state, currentPosition, speed, elapsedRealtime);
        activity.mediaSession.setPlaybackState(builder.build());
    }

    // Centers the seek preview image horizontally over the seek bar thumb.
    public static void positionPreview(DownloadedVideoPlayerActivity activity, SeekBar bar, int progress) {
        if (activity.previewView == null || bar == null) return;
        int[] barLocation = new int[2];
        int[] rootLocation = new int[2];
        bar.getLocationOnScreen(barLocation);
        activity.previewView.getRootView().getLocationOnScreen(rootLocation);
        int paddingLeft = bar.getPaddingLeft();
        // The thumb position is the padded track width times the clamped progress fraction, plus
        // the bar's left edge. Half the preview width is subtracted to center it, and the root's
        // screen x is subtracted to make the value relative to the root. For example, a 1000 px
        // bar with 20 px padding on each side at progress 500 of 1000 puts the center 480 px past
        // the padded start.
        float x = (bar.getWidth() - paddingLeft - bar.getPaddingRight())
                * Math.max(0.0F, Math.min(1.0F, (float) progress / bar.getMax())) + (barLocation[0] + paddingLeft)
                - activity.previewView.getWidth() / 2.0F - rootLocation[0];
        activity.previewView.setX(x);
    }

    /**
     * Builds a queue item from a pending-download record. The constructor takes its values by
     * position, so the argument order has to follow DownloadedItem's constructor.
     */
    public static DownloadedItem toDownloadedItem(PendingPlayDownload download) {
        return new DownloadedItem(download.videoId, download.title, download.originName, download.channel, null,
                download.thumbnailPath, download.videoFormat, download.audioFormat, download.quality, download.duration,
                download.subtitleLang, download.device, download.size, -1, -1.0, download.moDownloadId,
                download.moCreatedAt, download.seriesName);
    }

    public static String findDownloadedFile(Context context, DownloadedItem item) {
        File dir = Common.getDownloadDir(context);
        if (!dir.exists() || !dir.isDirectory()) {
            return null;
        }
        String title = item.title;
        // The expected file name is the title with the characters \ / : * ? " < > | turned into
        // spaces and then trimmed, followed by " [videoId]". For example, title a/b with id xyz
        // gives "a b [xyz]". A null title gives an empty title part.
        String baseName = (title == null ? "" : title).replaceAll("[\\\\/:*?\"<>|]", " ").trim()
                + " [" + item.videoId + "]";
        // The item's own format comes first, then common video and audio extensions. Null or empty
        // entries are skipped, and a format that repeats a later entry only causes a second lookup
        // of the same file.
        String[] extensions = {item.video_format, "mp4", "mkv", "webm", "m4a", "opus"};
        for (int i = 0; i < 6; i++) {
            String ext = extensions[i];
            if (!TextUtils.isEmpty(ext)) {
                File candidate = new File(dir, baseName + "." + ext);
                if (candidate.exists()) {
                    return candidate.getAbsolutePath();
                }
            }
        }
        // Without an exact name, a file accepted by DownloadFileFilter is taken. listFiles order is
        // unspecified, so with several matches any one may be picked.
        File[] files = dir.listFiles(new DownloadFileFilter(baseName, 0));
        if (files != null && files.length > 0) {
            return files[0].getAbsolutePath();
        }
        // When nothing matched the title, the same exact-name search and filtered listing are
        // repeated with origin_name, but only if it is set and differs from the title. Null means
        // no candidate was found, or the download directory is missing.
        String originName = item.origin_name;
        if (originName != null && !originName.equals(item.title)) {
            String originBaseName = item.origin_name.replaceAll("[\\\\/:*?\"<>|]", " ").trim()
                    + " [" + item.videoId + "]";
            for (int i = 0; i < 6; i++) {
                String ext = extensions[i];
                if (!TextUtils.isEmpty(ext)) {
                    File candidate = new File(dir, originBaseName + "." + ext);
                    if (candidate.exists()) {
                        return candidate.getAbsolutePath();
                    }
                }
            }
            File[] originFiles = dir.listFiles(new DownloadFileFilter(originBaseName, 1));
            if (originFiles != null && originFiles.length > 0) {
                return originFiles[0].getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Looks for a .srt file with the same base name in the same folder. For example, /d/Song
     * [id].mp4 leads to /d/Song [id].srt. Null is returned for a null path, a missing media file,
     * a name with no dot, or no subtitle. Only the last dot counts, so "a.b.mp4" looks for
     * "a.b.srt".
     */
    public static File findSubtitleFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String name = file.getName();
        int dotIdx = name.lastIndexOf(".");
        if (dotIdx < 0) {
            return null;
        }
        File subFile = new File(file.getParent(), name.substring(0, dotIdx) + ".srt");
        if (subFile.exists()) {
            return subFile;
        }
        return null;
    }

    /**
     * Two items match only when both video ids are non-null and equal and their titles are equal
     * or both null. The same id with one null title does not match, so an entry whose title
     * differs is treated as another item.
     */
    public static boolean isSameItem(DownloadedItem first, DownloadedItem second) {
        if (first == null || second == null || first.videoId == null || second.videoId == null) {
            return false;
        }
        if (!first.videoId.equals(second.videoId)) {
            return false;
        }
        if (first.title == null && second.title == null) {
            return true;
        }
        if (first.title != null && second.title != null) {
            return first.title.equals(second.title);
        }
        return false;
    }

    /**
     * Portrait layout. The video sits at the top, full width with wrap-content height. The panel
     * is pinned to all four sides of the root and pushed down by its top margin to just below the
     * title. Any running panel animation is cancelled and the collapsed and dragging flags are
     * cleared, so the panel always starts at rest.
     */
    public final void applyVideoLayout() {
        cancelMarginAnimation();
        panelCollapsed = false;
        dragging = false;

        ConstraintLayout root = binding.root;
        ConstraintSet cs = new ConstraintSet();
        cs.clone(root);
        cs.clear(R.id.video_container);
        cs.connect(R.id.video_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        cs.connect(R.id.video_container, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        cs.connect(R.id.video_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        cs.constrainWidth(R.id.video_container, ConstraintSet.MATCH_CONSTRAINT);
        cs.constrainHeight(R.id.video_container, ConstraintSet.WRAP_CONTENT);
        binding.playlistPanel.setVisibility(View.VISIBLE);
        cs.clear(R.id.playlist_panel);
        cs.connect(R.id.playlist_panel, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        cs.connect(R.id.playlist_panel, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        cs.connect(R.id.playlist_panel, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        cs.connect(R.id.playlist_panel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        cs.constrainWidth(R.id.playlist_panel, 0);
        cs.constrainHeight(R.id.playlist_panel, 0);
        cs.applyTo(root);

        ViewGroup.MarginLayoutParams pp =
                (ConstraintLayout.LayoutParams) binding.playlistPanel.getLayoutParams();
        // Before the title has been laid out its bottom reads 0, so the margin is estimated. The
        // estimate is the current video height, or 16:9 of the screen width when that is unknown,
        // plus 78 dp. For example, a 1080 px screen gives 607 px plus 78 dp.
        int belowBottom = binding.titleText.getBottom();
        if (belowBottom <= 0) {
            int layoutH = binding.videoContainer.getHeight();
            if (layoutH <= 0) {
                layoutH = getResources().getDisplayMetrics().widthPixels * 9 / 16;
            }
            belowBottom = layoutH + (int) Common.dpToPx(this, 78.0F);
        }
        pp.topMargin = belowBottom;
        binding.playlistPanel.setLayoutParams(pp);
        binding.playlistPanel.post(new DownloadedPlayerTask(this, 11));
    }

    /**
     * The repeat dialog takes parallel lists and an array of counts, so the single item is wrapped
     * into one-element lists. A null title is shown as an empty string. The confirm listener
     * receives the adapter position and the item.
     */
    public final void showRepeatDialog(int position, DownloadedItem item) {
        ArrayList<String> titles = new ArrayList<>();
        String title = item.title;
        titles.add(title == null ? "" : title);
        ArrayList<String> thumbnails = new ArrayList<>();
        thumbnails.add(item.thumbnail_path);
        RepeatSettingDialog.showRepeatDialog(this, titles, thumbnails, new int[]{item.repeatCount},
                new RepeatConfirmListener(this, position, item));
    }

    // Animates the playlist panel to the nearest resting position after a drag or fling.
    public final void settlePanel(float velocity) {
        if (binding == null) return;
        int topMargin = ((ConstraintLayout.LayoutParams) binding.playlistPanel.getLayoutParams()).topMargin;
        // A release faster than three times the system minimum fling velocity counts as a fling.
        // Upward motion, which has negative velocity, goes to margin 0 and downward goes to the
        // resting margin. Slower releases snap to 0 only when the panel has been dragged above 30%
        // of the resting margin. For example, with a resting margin of 800 px, a margin of 200 px
        // snaps to 0 and 300 px snaps back to 800.
        float flingThreshold = ViewConfiguration.get(this).getScaledMinimumFlingVelocity() * 3.0F;
        int target;
        if (Math.abs(velocity) > flingThreshold) {
            target = velocity < 0.0F ? 0 : maxTopMargin;
        } else {
            target = maxTopMargin;
            if (topMargin < (int) (target * 0.3F)) {
                target = 0;
            }
        }
        panelCollapsed = target == 0;
        marginAnimator = ValueAnimator.ofInt(topMargin, target);
        marginAnimator.setDuration(200L);
        marginAnimator.setInterpolator(new DecelerateInterpolator());
        marginAnimator.addUpdateListener(new PlayerAnimatorListener(this, 1));
        marginAnimator.start();
    }

    /**
     * Rebuilds the three picture-in-picture buttons each time. Its play icon and label come from
     * isPlaying, so it must be called again when playback changes. Distinct request codes 1, 2 and
     * 3 keep the three PendingIntents from replacing one another. setPackage keeps the broadcasts
     * inside this app, so the non-exported pipActionReceiver can receive them.
     */
    public final void updatePipParams(boolean isPlaying) {
        ArrayList<RemoteAction> actions = new ArrayList<>();

        Intent prevIntent = new Intent("com.dalletia.easydown.DVP_PIP_PREV");
        prevIntent.setPackage(getPackageName());
        PendingIntent prevPi = PendingIntent.getBroadcast(this, 1, prevIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        actions.add(new RemoteAction(Icon.createWithResource(this, R.drawable.ic_pip_previous),
                getString(R.string.pip_previous), getString(R.string.pip_previous), prevPi));

        Intent playPauseIntent = new Intent("com.dalletia.easydown.DVP_PIP_TOGGLE");
        playPauseIntent.setPackage(getPackageName());
        PendingIntent playPi = PendingIntent.getBroadcast(this, 2, playPauseIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        int playIconRes = isPlaying ? R.drawable.ic_pip_pause : R.drawable.ic_pip_play;
        String tipText = getString(isPlaying ? R.string.pip_pause : R.string.play_label);
        actions.add(new RemoteAction(Icon.createWithResource(this, playIconRes), tipText, tipText, playPi));

        Intent nextIntent = new Intent("com.dalletia.easydown.DVP_PIP_NEXT");
        nextIntent.setPackage(getPackageName());
        PendingIntent nextPi = PendingIntent.getBroadcast(this, 3, nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        actions.add(new RemoteAction(Icon.createWithResource(this, R.drawable.ic_pip_next),
                getString(R.string.pip_next), getString(R.string.pip_next), nextPi));

        // An unknown 0×0 size becomes 1:1 instead of an invalid ratio.
        Rational aspectRatio = new Rational(Math.max(videoWidth, 1), Math.max(videoHeight, 1));
        setPictureInPictureParams(new PictureInPictureParams.Builder()
                .setAspectRatio(aspectRatio)
                .setActions(actions)
                .build());
    }

    public final void updateToggleIcon(boolean active) {
        if (controlsView == null) return;
        ImageView button = (ImageButton) controlsView.findViewById(R.id.button);
        if (button == null) return;
        button.setImageResource(active ? R.drawable.ic_controls_toggle_on : R.drawable.ic_controls_toggle_off);
    }

    /**
     * Re-applies everything that depends on orientation. It returns early in picture-in-picture,
     * so the full-window video layout set for that mode is kept. Landscape hides the system bars,
     * progress strip and title and picks the side panel or compact layout from landscapeMode.
     * Portrait restores them, drops landscapeMode and goes back to the stacked layout.
     */
    public final void applyOrientation(int orientation) {
        if (inPictureInPicture) {
            return;
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.playerView.post(new DownloadedPlayerTask(this, 4));

            hideSystemBars();
            binding.bottomProgressBar.setVisibility(View.GONE);
            binding.landscapePanelToggle.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);

            if (landscapeMode) {
                applyFullLayout();
            } else {
                applyCompactLayout();
            }
        } else {
            showSystemBars();
            binding.bottomProgressBar.setVisibility(View.VISIBLE);
            binding.landscapePanelToggle.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);

            landscapeMode = false;

            applyVideoLayout();

            // expandedHeight is recomputed only when it was computed before. The video is scaled
            // to the screen's shorter side and capped so the bars fit along the longer side. For
            // example, 1920×1080 on a 1080×2340 screen gives 608 px.
            if (expandedHeight > 0) {
                int shorterSide = Math.min(getResources().getDisplayMetrics().widthPixels,
                                 getResources().getDisplayMetrics().heightPixels);
                if (shorterSide > 0 && videoWidth > 0 && videoHeight > 0) {
                    int fittedHeight = Math.round((float) videoHeight / videoWidth * shorterSide);
                    int longerSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                                      getResources().getDisplayMetrics().heightPixels);
                    int barsHeight = binding.bottomProgressBar.getHeight() + binding.titleText.getHeight()
                                    + (int) Common.dpToPx(this, 4.0F);
                    expandedHeight = Math.min(fittedHeight, longerSide - barsHeight);
                }
                binding.playerView.post(new DownloadedPlayerTask(this, 5));
            }
        }

        // The controls view is inflated anew for the orientation. This drops the old one with
        // every listener bound to it and re-binds the buttons, so it has to run on every
        // orientation change.
        setupControlsView(orientation);
        hideOverlay();

        refreshAudioArt();
    }

    /**
     * Progress is 0 at the resting margin and 1 at the top. The panel gets a 4 dp shadow once it
     * is more than 1% away from rest. For example, with a resting margin of 800 px, a margin of
     * 790 px gives 0.0125, so the shadow is on.
     */
    public final void updateElevation(int topMargin) {
        if (binding == null || maxTopMargin <= 0) return;
        float progress = Math.max(0.0F, Math.min(1.0F, 1.0F - (float) topMargin / maxTopMargin));
        if (progress > 0.01F) {
            binding.playlistPanel.setElevation(Common.dpToPx(this, 4.0F));
            return;
        }
        binding.playlistPanel.setElevation(0.0F);
    }

    public final void updatePlayButtonIcon() {
        if (controlsView == null) return;
        ImageView btnPlay =
            (ImageButton) controlsView.findViewById(R.id.play_button);
        if (btnPlay == null) return;
        if (player != null && player.isPlaying()) {
            btnPlay.setImageResource(R.drawable.ic_player_pause);
        } else {
            btnPlay.setImageResource(R.drawable.ic_player_play);
        }
    }

    /**
     * Only audio items show artwork. The update is posted so it runs after the container has its
     * new layout.
     */
    public final void refreshAudioArt() {
        if (!audioOnly) return;
        binding.videoContainer.post(new DownloadedPlayerTask(this, 12));
    }

    /**
     * Keeps the select-all control in step with the adapter's selection. Clearing the last
     * selected row ends selection mode. When every row, at least one, is selected, the control
     * offers deselect all and allSelected is set.
     */
    public final void updateSelectAllState() {
        if (!selectionMode) {
            return;
        }
        if (playlistAdapter.selectedPositions.size() == 0) {
            exitSelectionMode();
            return;
        }
        DownloadedListAdapter adapter = playlistAdapter;
        int size = adapter.selectedPositions.size();
        List items = adapter.items;
        if (size == items.size() && items.size() > 0) {
            binding.selectAllText.setText(R.string.deselect_all_label);
            binding.selectAllButton.setBackgroundResource(R.drawable.bg_select_all_on);
            binding.selectAllText.setTextColor(ContextCompat.getColor(this, R.color.select_text_active));
            allSelected = true;
            return;
        }
        binding.selectAllText.setText(R.string.select_all_label);
        binding.selectAllButton.setBackgroundResource(R.drawable.bg_select_all_off);
        binding.selectAllText.setTextColor(ContextCompat.getColor(this, R.color.select_text_inactive));
        allSelected = false;
    }

    /**
     * The player view height is always set. The container is only updated when its height differs,
     * which avoids an extra layout request.
     */
    public final void setVideoHeight(int height) {
        ViewGroup.LayoutParams playerParams = binding.playerView.getLayoutParams();
        playerParams.height = height;
        binding.playerView.setLayoutParams(playerParams);
        ViewGroup.LayoutParams containerParams = binding.videoContainer.getLayoutParams();
        if (containerParams.height != height) {
            containerParams.height = height;
            binding.videoContainer.setLayoutParams(containerParams);
        }
    }

    /**
     * Shown as a 1-based position. For example, index 0 in a five-item queue shows 1 and 5 through
     * the queue_position string.
     */
    public final void updateCounterText() {
        if (binding != null && playlist != null) {
            binding.counterText.setText(getString(R.string.queue_position, currentIndex + 1, playlist.size()));
        }
    }

    /**
     * The screen is kept on when the player is already set to play, as it is for a player taken
     * over from the floating service.
     */
    public final void attachPlayerListener() {
        DownloadedPlayerListener listener = new DownloadedPlayerListener(this);
        playerListener = listener;
        player.addListener(listener);
        if (player.getPlayWhenReady()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Removing the updater before posting it means repeated calls never leave two copies polling
     * every 500 ms.
     */
    public final void setupPlayerView() {
        binding.playerView.setPlayer(player);
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.post(progressUpdater);
        binding.controlsContainer.setOnClickListener(new VideoPlayerClickListener(this, 9));
        binding.videoContainer.setOnClickListener(new VideoPlayerClickListener(this, 10));
    }

    /**
     * Portrait only. It follows the title's bottom edge as the video is resized. The margin is
     * moved directly only when the panel is at rest, meaning not collapsed, not being dragged and
     * not animating, so a layout pass never fights the user's gesture.
     */
    public final void updatePanelTopMargin() {
        if (binding == null || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        int bottom = binding.titleText.getBottom();
        isPanelAvailable();
        if (bottom > 0) {
            maxTopMargin = bottom;
            if (!panelCollapsed && !dragging) {
                ValueAnimator animator = marginAnimator;
                if (animator == null || !animator.isRunning()) {
                    setPanelTopMargin(maxTopMargin);
                }
            }
        }
    }

    /**
     * Scales the video to the root width and caps it so the title, the progress strip and 4 dp
     * still fit, with no reserve in picture-in-picture. For example, a 1920×1080 video in a 1080
     * px wide root gives 608 px. A 1080×1920 video in a 1080×2000 root with 150 px reserved gives
     * min(1920, 1850) = 1850. It returns 0 before the root is measured.
     */
    public final int computeVideoHeight(int width, int height) {
        int parentWidth = binding.root.getWidth();
        int reserved = 0;
        if (parentWidth > 0 && width > 0) {
            int scaledHeight = Math.round((float) height / width * parentWidth);
            int parentHeight = binding.root.getHeight();
            if (!inPictureInPicture) {
                reserved = binding.titleText.getHeight() + binding.bottomProgressBar.getHeight()
                        + (int) Common.dpToPx(this, 4.0F);
            }
            return Math.min(scaledHeight, parentHeight - reserved);
        }
        return 0;
    }

    /**
     * The panel is usable only in portrait, or while forcePortrait is set, outside
     * picture-in-picture and once a video size or audio item is known.
     */
    public final boolean isPanelAvailable() {
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || forcePortrait;
        return (videoWidth > 0 || audioOnly) && portrait && !inPictureInPicture;
    }

    public final void cancelLongPress() {
        DownloadedPlayerTask task = longPressRunnable;
        if (task != null) {
            uiHandler.removeCallbacks(task);
            longPressRunnable = null;
        }
    }

    /**
     * Only a running animator is cancelled and dropped. A finished one stays referenced but does
     * nothing.
     */
    public final void cancelMarginAnimation() {
        if (marginAnimator != null && marginAnimator.isRunning()) {
            marginAnimator.cancel();
            marginAnimator = null;
        }
    }

    /**
     * The Glide request is cleared first, so a late thumbnail load cannot paint into the view
     * after it is hidden. The size and scale type go back to full width and wrap-content height.
     */
    public final void resetThumbnail() {
        Glide.with(this).clear(binding.thumbnailImage);
        binding.thumbnailImage.setImageDrawable(null);
        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) binding.thumbnailImage.getLayoutParams();
        lp.width = -1;
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        binding.thumbnailImage.setLayoutParams(lp);
        binding.thumbnailImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Adds the release event, measures vertical speed in pixels per second and then recycles the
     * tracker, so it yields a value once per gesture. With no tracker it returns 0, which
     * settlePanel treats as a slow release.
     */
    public final float computeReleaseVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            return 0.0F;
        }
        velocityTracker.addMovement(event);
        velocityTracker.computeCurrentVelocity(1000);
        float yVelocity = velocityTracker.getYVelocity();
        velocityTracker.recycle();
        velocityTracker = null;
        return yVelocity;
    }

    /**
     * From Android 11 the insets controller hides the bars, and a swipe shows them briefly. Older
     * versions use the legacy system UI visibility flags.
     */
    public final void hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    // Uses system picture-in-picture without overlay permission, otherwise hands the player to the floating service.
    public final void enterPip() {
        // Without permission to draw over other apps, the system picture-in-picture window is used
        // if the app op allows it. Otherwise the screen just closes. When the system refuses
        // entry, the flags set just before are rolled back and the screen closes. On success, a
        // copy of the queue is broadcast with PIP_ENTERED.
        if (!Settings.canDrawOverlays(this)) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            if (appOps != null && appOps.checkOpNoThrow("android:picture_in_picture",
                    android.os.Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                updatePipParams(player != null && player.isPlaying());
                Rational rational = new Rational(Math.max(videoWidth, 1), Math.max(videoHeight, 1));
                PictureInPictureParams params = new PictureInPictureParams.Builder().setAspectRatio(rational).build();
                inPictureInPicture = true;
                enteringPip = true;
                if (!enterPictureInPictureMode(params)) {
                    inPictureInPicture = false;
                    enteringPip = false;
                    finish();
                    return;
                }
                ArrayList<DownloadedItem> list = new ArrayList<>(playlist);
                Intent intent = new Intent("com.dalletia.easydown.PIP_ENTERED");
                intent.setPackage(getPackageName());
                intent.putParcelableArrayListExtra("playlist", list);
                sendBroadcast(intent);
                return;
            }
            finish();
            return;
        }
        // Hand-off to the floating service. The listener is removed so this screen stops reacting
        // to the player. The player, queue, index, mode ordinal and speed go to the holder, and
        // player is set to null so onDestroy does not release the player the service now uses.
        finishingFloating = true;
        if (playerListener != null && player != null) {
            player.removeListener(playerListener);
            playerListener = null;
        }
        FloatingPlayerHolder.holdPlayback(player, playlist, currentIndex, playMode.ordinal(), playbackSpeed);
        player = null;
        Intent intent = new Intent(this, FloatingPlayerService.class);
        intent.setAction("com.dalletia.easydown.FLOATING_START_PIP");
        ContextCompat.startForegroundService(this, intent);
        finish();
    }

    /**
     * The select-all control starts from whatever the adapter still has selected. Open swipe rows
     * are reset before the list redraws in selection mode.
     */
    public final void enterSelectionMode() {
        selectionMode = true;
        binding.selectButton.setVisibility(View.GONE);
        binding.selectionCancelButton.setVisibility(View.VISIBLE);
        binding.selectionRemoveButton.setVisibility(View.VISIBLE);
        DownloadedListAdapter adapter = playlistAdapter;
        int size = adapter.selectedPositions.size();
        List items = adapter.items;
        if (size == items.size() && items.size() > 0) {
            binding.selectAllText.setText(R.string.deselect_all_label);
            binding.selectAllButton.setBackgroundResource(R.drawable.bg_select_all_on);
            binding.selectAllText.setTextColor(ContextCompat.getColor(this, R.color.select_text_active));
            allSelected = true;
        } else {
            binding.selectAllText.setText(R.string.select_all_label);
            binding.selectAllButton.setBackgroundResource(R.drawable.bg_select_all_off);
            binding.selectAllText.setTextColor(ContextCompat.getColor(this, R.color.select_text_inactive));
            allSelected = false;
        }
        playlistAdapter.selectionMode = true;
        playlistAdapter.resetSwipe();
        playlistAdapter.notifyDataSetChanged();
    }

    public final void showSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
            }
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * Clears the selection after leaving the mode and then tells the selection listener, so
     * screens that depend on the selection count refresh as well.
     */
    public final void exitSelectionMode() {
        selectionMode = false;
        allSelected = false;
        binding.selectButton.setVisibility(View.VISIBLE);
        binding.selectionCancelButton.setVisibility(View.GONE);
        binding.selectionRemoveButton.setVisibility(View.GONE);
        binding.selectAllText.setText(R.string.select_all_label);
        binding.selectAllButton.setBackgroundResource(R.drawable.bg_select_all_off);
        binding.selectAllText.setTextColor(ContextCompat.getColor(this, R.color.select_text_inactive));
        playlistAdapter.selectionMode = false;
        playlistAdapter.notifyDataSetChanged();
        playlistAdapter.selectedPositions.clear();
        playlistAdapter.notifyDataSetChanged();
        DownloadedVideoPlayerCallbacks listener = playlistAdapter.selectionChangeListener;
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    // Touch handling for the playlist panel: vertical drag, long-press speed boost and taps.
    public final boolean handlePanelTouch(MotionEvent event) {
        int action = event.getAction();
        // A new touch stops any settle animation so the finger takes over the panel. It starts a
        // fresh velocity tracker and arms the long-press task.
        if (action == MotionEvent.ACTION_DOWN) {
            cancelMarginAnimation();
            lastTouchY = event.getRawY();
            downTouchY = event.getRawY();
            downTouchX = event.getRawX();
            dragging = false;
            recycleVelocityTracker();
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
            cancelLongPress();
            longPressRunnable = new DownloadedPlayerTask(this, 16);
            uiHandler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
            float delta = event.getRawY() - lastTouchY;
            // Dragging begins only after the finger moves more than the touch slop vertically, and
            // that cancels the long press. lastTouchY is only updated while dragging, so the first
            // step carries the whole distance moved. For example, with a 24 px slop, a first move
            // of 30 px moves the panel 30 px.
            if (!dragging && Math.abs(event.getRawY() - downTouchY) > touchSlop) {
                dragging = true;
                cancelLongPress();
            }
            if (dragging) {
                lastTouchY = event.getRawY();
                dragPanel(delta);
            }
            return true;
        }
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        cancelLongPress();
        // Releasing after a long-press speed boost restores the earlier speed. It neither settles
        // the panel nor counts as a tap.
        if (speedDragging) {
            speedDragging = false;
            playbackSpeed = restoreSpeed;
            if (player != null) {
                player.setPlaybackSpeed(restoreSpeed);
            }
            binding.speedBoostText.setVisibility(View.GONE);
            recycleVelocityTracker();
            return true;
        }
        float velocity = computeReleaseVelocity(event);
        if (dragging) {
            dragging = false;
            settlePanel(velocity);
            return true;
        }
        // A cancelled gesture is not treated as a tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handleTap();
        }
        return true;
    }

    /**
     * Same long-press and tap handling as the panel, without dragging. Moving past the slop in
     * either direction cancels the long press, but the release still counts as a tap.
     */
    public final boolean handleVideoTouch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downTouchY = event.getRawY();
            downTouchX = event.getRawX();
            cancelLongPress();
            longPressRunnable = new DownloadedPlayerTask(this, 16);
            uiHandler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getRawY() - downTouchY) > touchSlop || Math.abs(event.getRawX() - downTouchX) > touchSlop) {
                cancelLongPress();
            }
            return true;
        }
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        cancelLongPress();
        if (speedDragging) {
            speedDragging = false;
            playbackSpeed = restoreSpeed;
            if (player != null) {
                player.setPlaybackSpeed(restoreSpeed);
            }
            binding.speedBoostText.setVisibility(View.GONE);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handleTap();
        }
        return true;
    }

    // Single tap toggles the controls; a double tap undoes that toggle and seeks 10 s back or forward by side.
    public final void handleTap() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastTapTime;
        lastTapTime = now;
        // A second tap within 300 ms first undoes the toggle made by the first tap, then seeks 10
        // s back on the left half of the video or forward on the right half. It clears
        // firstTapPending, so further quick taps only seek again without toggling. Taps more than
        // 300 ms apart, or a zero interval, toggle the controls.
        if (elapsed <= 300L && elapsed > 0L) {
            if (firstTapPending) {
                if (controlsShown) {
                    hideOverlay();
                } else {
                    showOverlay();
                }
            }
            firstTapPending = false;
            int[] location = new int[2];
            binding.videoContainer.getLocationOnScreen(location);
            if (downTouchX - location[0] < binding.videoContainer.getWidth() / 2.0F) {
                seekBy(-10);
            } else {
                seekBy(10);
            }
        } else {
            firstTapPending = true;
            if (binding.controlsContainer.getVisibility() == View.VISIBLE) {
                hideOverlay();
                controlsShown = false;
            } else {
                showOverlay();
                controlsShown = true;
            }
        }
        if (touchOverlay == null) {
            return;
        }
        // After every tap the touch overlay is made visible and its hide task is posted again for
        // 300 ms later, replacing any earlier one.
        uiHandler.removeCallbacks(hideOverlayRunnable);
        touchOverlay.setVisibility(View.VISIBLE);
        uiHandler.postDelayed(hideOverlayRunnable, 300L);
    }

    /**
     * Removes one entry and plays another. An invalid index closes the screen with the empty-queue
     * message. In PLAY_ALL and PLAY_ONE the item that slides into the removed slot plays, wrapping
     * to 0 past the end. For example, removing index 3 of four items plays index 0. SHUFFLE picks
     * any index. playItemAt may come back here for another missing file, removing one entry per
     * call until a file exists or the queue is empty.
     */
    public final void removeItemAt(int index) {
        if (playlist == null || index < 0 || index >= playlist.size()) {
            CustomToast.showToast(this, getString(R.string.play_queue_empty), false);
            finish();
            return;
        }
        playlist.remove(index);
        playlistAdapter.notifyDataSetChanged();
        CustomToast.showToast(this, getString(R.string.removed_from_queue), false);

        if (playlist.isEmpty()) {
            CustomToast.showToast(this, getString(R.string.play_queue_empty), true);
            finish();
            return;
        }

        int newIndex;
        if (playMode == PlayMode.PLAY_ONE) {
            newIndex = index < playlist.size() ? index : 0;
        } else if (playMode == PlayMode.SHUFFLE) {
            newIndex = random.nextInt(playlist.size());
        } else {
            newIndex = index < playlist.size() ? index : 0;
        }

        // currentIndex is shifted only when the removed item was before it, and it is moved to the
        // new pick only when the current item itself was removed.
        if (currentIndex > index) currentIndex--;
        else if (currentIndex == index) currentIndex = newIndex;

        playItemAt(newIndex);
    }

    public final void hideOverlay() {
        View container = binding.controlsContainer;
        if (container == null || container.getVisibility() == View.GONE) {
            return;
        }
        binding.controlsContainer.setVisibility(View.GONE);
        binding.bottomProgressBar.setThumb(hideThumbDrawable);
    }

    /**
     * Keeps a retriever open on the current item for preview frames, releasing the previous one.
     * It reads the display size, swapping width and height for 90° or 270° rotation. For example,
     * 1920×1080 with rotation 90 becomes 1080×1920 and is marked portrait. A missing width or
     * height, as for audio, leaves the size at 0×0 and skips the layout post.
     */
    public final void loadMetadata(DownloadedItem item) {
        try {
            if (retriever != null) retriever.release();
            retriever = new MediaMetadataRetriever();
            if (item.safUri != null) {
                retriever.setDataSource(this, item.safUri);
            } else {
                retriever.setDataSource(item.path);
            }

            String wStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String hStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (wStr == null || hStr == null) {
                portraitVideo = false;
                videoWidth = 0;
                videoHeight = 0;
                return;
            }

            int w = Integer.parseInt(wStr);
            int h = Integer.parseInt(hStr);

            String rotStr = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int rotation = 0;
            if (rotStr != null) {
                try {
                    rotation = Integer.parseInt(rotStr);
                } catch (Exception ignored) {
                    rotation = 0;
                }
            }

            if (rotation == 90 || rotation == 270) {
                int t = w;
                w = h;
                h = t;
            }

            portraitVideo = h > w;
            videoWidth = w;
            videoHeight = h;

            binding.videoContainer.post(new VideoLayoutRunnable(this, w, h));
        } catch (Exception e) {
            // Any failure treats the size as unknown, like an item without video dimensions.
            portraitVideo = false;
            videoWidth = 0;
            videoHeight = 0;
            e.toString();
        }
    }

    public final void setupViews() {
        // The subtitle preference is read once when the screen is built. Later toggles go through
        // the subtitle button.
        subtitleEnabled = EzDownPreference.getBoolean(this, "KEY_OFFLINE_SUBTITLE_ON");

        binding.selectButton.setOnClickListener(new EnterPipClickListener(this));

        binding.selectionCancelButton.setOnClickListener(new VideoPlayerClickListener(this, 7));
        binding.selectAllButton.setOnClickListener(new SelectAllClickListener(this));

        showThumbDrawable = ContextCompat.getDrawable(this, R.drawable.seek_thumb_shown);
        hideThumbDrawable = ContextCompat.getDrawable(this, R.drawable.seek_thumb_hidden);
        binding.bottomProgressBar.setMax(1000);
        binding.bottomProgressBar.setOnSeekBarChangeListener(new BottomSeekBarListener(this));

        binding.backButton.setOnClickListener(new VideoPlayerClickListener(this, 1));
        binding.landscapePanelToggle.setOnClickListener(new VideoPlayerClickListener(this, 8));

        playlistAdapter = new DownloadedListAdapter(playlist, new DownloadedVideoPlayerCallbacks(this));
        playlistAdapter.itemLongClickListener = new DownloadedVideoPlayerCallbacks(this);
        playlistAdapter.selectionChangeListener = new DownloadedVideoPlayerCallbacks(this);
        playlistAdapter.showRepeatCounts = true;
        // The adapter's equalizer indicator is shown in every mode except SHUFFLE.
        boolean shouldShowEq = (playMode != PlayMode.SHUFFLE);
        if (shouldShowEq) {
            playlistAdapter.equalizerVisible = true;
            playlistAdapter.notifyDataSetChanged();
        }
        playlistAdapter.dragStartListener = new DownloadedVideoPlayerCallbacks(this);

        // Folder flags are loaded per item through the repository for most login states. Otherwise
        // a background task is started instead.
        if (Common.getLoginState(this) != 2) {
            PlaylistRepository notificationRepository = PlaylistRepository.getInstance(this);
            for (DownloadedItem item : playlist) {
                String videoId = item.videoId;
                notificationRepository.loadVideoFolders(new ItemFolderFlagCallback(this, item), videoId);
            }
        } else {
            new Thread(new DownloadedPlayerTask(this, 2)).start();
        }
        playlistAdapter.starClickListener = new DownloadedVideoPlayerCallbacks(this);
        playlistAdapter.moreClickListener = new DownloadedVideoPlayerCallbacks(this);
        playlistAdapter.repeatCountClickListener = new DownloadedVideoPlayerCallbacks(this);

        binding.selectionRemoveButton.setOnClickListener(new VideoPlayerClickListener(this, 0));

        playlistAdapter.swipeDeleteListener = new DownloadedVideoPlayerCallbacks(this);

        binding.playlistRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.playlistRecycler.setAdapter(playlistAdapter);

        // A change duration of zero makes row rebinds, such as highlight moves, redraw without the
        // change animation.
        if (binding.playlistRecycler.getItemAnimator() != null) binding.playlistRecycler.getItemAnimator().setChangeDuration(0L);

        orientationListener = new DeviceOrientationListener(this, this);
        orientationListener.enable();

        binding.root.setOnTouchListener(new VideoTouchListener(this, 0));

        binding.playlistPanel.getViewTreeObserver().addOnGlobalLayoutListener(new PanelInitialExpandListener(this));
        binding.playlistPanel.setOutlineProvider(new PlaylistPanelOutlineProvider(this));
        binding.playlistPanel.setClipToOutline(false);

        binding.playlistPanel.setOnTouchListener(new VideoTouchListener(this, 1));

        binding.playlistRecycler.addOnItemTouchListener(new PlaylistTouchTrackingListener(this));

        binding.playlistRecycler.setOnTouchListener(new VideoTouchListener(this, 2));

        binding.videoContainer.setOnTouchListener(new VideoTouchListener(this, 3));

        binding.controlsContainer.setOnTouchListener(new VideoTouchListener(this, 4));

        // A full-size transparent view added last to the controls container, so it sits above the
        // controls. handleTap shows it briefly after each tap.
        touchOverlay = new View(this);
        touchOverlay.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        touchOverlay.setVisibility(View.GONE);
        touchOverlay.setOnTouchListener(new VideoTouchListener(this, 5));
        binding.controlsContainer.addView(touchOverlay);

        binding.titleText.setOnTouchListener(new VideoTouchListener(this, 6));
        // The panel follows the title as the video is sized and the controls show or hide.
        binding.titleText.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updatePanelTopMargin());

        PlaylistDragCallback dragCallback = new PlaylistDragCallback(this);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(binding.playlistRecycler);
    }

    /**
     * Content URIs are classified by the resolver's MIME type, and file paths by extension through
     * MimeTypeMap, in lower case. For example, "Song.MP3" maps to audio/mpeg. A missing path, a
     * name with no dot or an unknown extension counts as not audio.
     */
    public final boolean isAudioItem(DownloadedItem item) {
        if (item.safUri != null) {
            String mimeType = getContentResolver().getType(item.safUri);
            return mimeType != null && mimeType.startsWith("audio/");
        }
        if (item.path == null) return false;
        int dotIdx = item.path.lastIndexOf('.');
        if (dotIdx < 0) return false;
        String ext =
                item.path.substring(dotIdx + 1).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null && mime.startsWith("audio/");
    }

    /**
     * For a content URI, the item exists only if a stream can be opened, so a deleted file or
     * revoked permission both count as missing. For a file path, File.exists decides. An item with
     * neither is missing.
     */
    public final boolean itemExists(DownloadedItem item) {
        if (item == null) return false;
        if (item.safUri != null) {
            try {
                InputStream in = getContentResolver().openInputStream(item.safUri);
                boolean exists = (in != null);
                if (in != null) {
                    in.close();
                }
                return exists;
            } catch (Exception e) {
                return false;
            }
        }

        if (item.path != null) {
            return new File(item.path).exists();
        }
        return false;
    }

    /**
     * Compares the shorter screen side with the longer one against 0.85. For example, 1800×2000
     * gives 0.9, which counts as near square, while 1080×2340 gives 0.46.
     */
    public final boolean isNearSquareScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float ratio = (float) Math.min(dm.widthPixels, dm.heightPixels)
                / Math.max(dm.widthPixels, dm.heightPixels);
        return ratio >= 0.85f;
    }

    /**
     * Positive delta, a finger moving down, lowers the panel. The margin is clamped to between 0
     * and the resting margin, and elevation follows the new position.
     */
    public final void dragPanel(float delta) {
        if (binding == null) return;
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) binding.playlistPanel.getLayoutParams();
        int newMargin = (int) (lp.topMargin + delta);
        lp.topMargin = Math.max(0, Math.min(maxTopMargin, newMargin));
        binding.playlistPanel.setLayoutParams(lp);
        updateElevation(lp.topMargin);
    }

    /**
     * Central entry for starting an item, used by every next, previous, remove and restore path.
     * An out-of-range index is ignored. A missing file is removed instead, which plays whatever
     * removeItemAt picks. playCount is reset only when the index changes, so replaying the same
     * index keeps the repeat count going.
     */
    public final void playItemAt(int index) {
        if (index < 0 || index >= playlist.size()) {
            return;
        }
        DownloadedItem item = playlist.get(index);
        if (index != currentIndex) playCount = 0;

        if (!itemExists(item)) {
            removeItemAt(index);
            return;
        }

        currentIndex = index;
        binding.titleText.setText(item.title);

        Uri mediaUri = item.safUri != null ? item.safUri : Uri.fromFile(new File(item.path));

        File subFile = findSubtitleFile(item.path);
        hasSubtitle = subFile != null;
        // Strip the byte order mark into a cached copy of the subtitle file so the SubRip parser
        // accepts it.
        if (subFile != null && subFile.exists()) {
            try {
                StringBuilder subSb = new StringBuilder();
                BufferedReader subReader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(subFile), "UTF-8"));
                String subLine;
                while ((subLine = subReader.readLine()) != null) {
                    subSb.append(subLine).append("\n");
                }
                subReader.close();
                String subContent = subSb.toString().replace("\uFEFF", "");
                // One fixed cache file, truncated each time, holds the current item's subtitle. If
                // the copy fails, the original subtitle file is used as it is.
                File subCache = new File(getCacheDir(), "dvp_subtitle.srt");
                FileOutputStream subFos = new FileOutputStream(subCache, false);
                subFos.write(subContent.getBytes("UTF-8"));
                subFos.flush();
                subFos.close();
                subFile = subCache;
            } catch (Exception subEx) {
                subEx.toString();
            }
        }

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
                .setUri(mediaUri);
        // Side-loaded subtitles are attached only to file-path items. Content-URI items get none.
        if (item.safUri == null && item.path != null && subFile != null) {
            mediaItemBuilder.setSubtitleConfigurations(Collections.singletonList(
                    new MediaItem.SubtitleConfiguration.Builder(Uri.fromFile(subFile))
                            .setMimeType(MimeTypes.APPLICATION_SUBRIP)
                            .setLanguage("und")
                            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                            .build()));
        }
        MediaItem mediaItem = mediaItemBuilder.build();
        player.setMediaItem(mediaItem);

        // Text tracks are switched off or on from the stored preference for each new item.
        boolean subOn = subtitleEnabled;
        if (player != null) {
            TrackSelectionParameters.Builder sb = player.getTrackSelectionParameters().buildUpon();
            sb.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !subOn);
            player.setTrackSelectionParameters(sb.build());
        }
        bindPlaylistControls();

        restoreFullHeightFlag = false;
        // Metadata is read before the height is chosen below, so videoWidth and videoHeight
        // already describe this item. Clearing pendingSeekMs drops a preview request made for the
        // previous item.
        loadMetadata(item);

        pendingSeekMs = -1L;
        player.prepare();
        player.play();
        // While entering picture-in-picture, the window's buttons are refreshed to show pause for
        // the new item.
        if (enteringPip) updatePipParams(true);

        if (mediaSession != null) {
            MediaMetadataCompat.Builder mmb = new MediaMetadataCompat.Builder();
            mmb.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title);
            mmb.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.channel);
            // The item stores seconds and the session expects milliseconds. For example, 245
            // becomes 245000.
            mmb.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.duration * 1000L);
            if (item.thumbnail_path != null && !item.thumbnail_path.isEmpty()) {
                String thumbUrl = item.thumbnail_path;
                // A web thumbnail is fetched on a background thread, so the metadata goes out
                // without artwork first. A local thumbnail is decoded here and attached when
                // decoding succeeds.
                if (thumbUrl.startsWith("http://") || thumbUrl.startsWith("https://")) {
                    mediaSession.setMetadata(mmb.build());
                    new Thread(new ActivityActionTask(this, thumbUrl, item, 1)).start();
                } else {
                    try {
                        Bitmap bmp = BitmapFactory.decodeFile(thumbUrl);
                        if (bmp != null) mmb.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bmp);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    mediaSession.setMetadata(mmb.build());
                }
            } else {
                mediaSession.setMetadata(mmb.build());
            }
        }

        File diagSubFile = findSubtitleFile(item.path);
        if (diagSubFile != null) {
            try (BufferedReader diagReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(diagSubFile), "UTF-8"))) {
                while (diagReader.readLine() != null) {
                }
            } catch (Exception diagEx) {
                diagEx.printStackTrace();
            }
        }
        Common.logDownloadFiles(this);

        audioOnly = isAudioItem(item);
        int pw = binding.root.getWidth();

        ViewGroup.LayoutParams lp = binding.videoContainer.getLayoutParams();

        // Container height by case. In picture-in-picture it fills the window. Audio gets 16:9 of
        // the root width, or of the screen width before layout, in portrait and 0 in landscape.
        // Portrait video uses computeVideoHeight once sizes are known, then 16:9, then
        // wrap-content. Landscape video gets 0, leaving the size to the layout constraints, and
        // only refreshes expandedHeight for the return to portrait.
        int targetH;
        if (inPictureInPicture) {
            targetH = -1;
        } else if (audioOnly) {
            targetH = (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                    ? ((pw > 0 ? pw : getResources().getDisplayMetrics().widthPixels) * 9 / 16) : 0;
        } else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (pw > 0 && videoWidth > 0 && videoHeight > 0) {
                targetH = computeVideoHeight(videoWidth, videoHeight);
            } else if (pw > 0) {
                targetH = pw * 9 / 16;
            } else {
                targetH = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            int shorterSide = Math.min(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            if (shorterSide > 0 && videoWidth > 0 && videoHeight > 0) {
                int fittedHeight = Math.round((float) videoHeight / videoWidth * shorterSide);
                int longerSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels);
                int barsHeight = binding.bottomProgressBar.getHeight() + binding.titleText.getHeight()
                        + (int) Common.dpToPx(this, 4.0F);
                expandedHeight = Math.min(fittedHeight, longerSide - barsHeight);
            }
            targetH = 0;
        }
        if (lp.height != targetH) { lp.height = targetH; binding.videoContainer.setLayoutParams(lp); }

        if (inPictureInPicture) {
            ViewGroup.LayoutParams plp = binding.playerView.getLayoutParams();
            plp.height = -1;
            binding.playerView.setLayoutParams(plp);
        } else if (!audioOnly && targetH > 0) {
            ViewGroup.LayoutParams plp = binding.playerView.getLayoutParams();
            if (portraitVideo) {
                plp.height = targetH;
                expandedHeight = targetH;
            } else {
                plp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            binding.playerView.setLayoutParams(plp);
        }

        // Audio items hide the player view and show artwork on a dark background, filling the
        // whole window in picture-in-picture. Video items hide the artwork and clear its image
        // request.
        if (audioOnly) {
            if (binding.playerView.getVisibility() != View.GONE)
                binding.playerView.setVisibility(View.GONE);
            if (binding.thumbnailImage.getVisibility() != View.VISIBLE) {
                binding.thumbnailImage.setVisibility(View.VISIBLE);
            }
            binding.videoContainer.setBackgroundColor(0xFF222222);
            applyVideoLayoutThumb(item);
            if (inPictureInPicture) {
                FrameLayout.LayoutParams tlp = (FrameLayout.LayoutParams) binding.thumbnailImage.getLayoutParams();
                if (tlp.width != FrameLayout.LayoutParams.MATCH_PARENT
                        || tlp.height != FrameLayout.LayoutParams.MATCH_PARENT) {
                    tlp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    tlp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    tlp.gravity = Gravity.CENTER;
                    binding.thumbnailImage.setLayoutParams(tlp);
                }
                binding.thumbnailImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else {
            if (binding.playerView.getVisibility() != View.VISIBLE) binding.playerView.setVisibility(View.VISIBLE);
            if (binding.thumbnailImage.getVisibility() != View.GONE) { binding.thumbnailImage.setVisibility(View.GONE); resetThumbnail(); }
            binding.videoContainer.setBackgroundColor(0);
        }

        playlistAdapter.setSelectedPosition(index);
        binding.playlistRecycler.scrollToPosition(index);

        updateCounterText();
    }

    /**
     * Clears the one-shot control-icon and forced-portrait flags before re-laying out for the new
     * orientation.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (controlIconFilled) {
            controlIconFilled = false;
        }
        if (forcePortrait) {
            forcePortrait = false;
        }
        applyOrientation(configuration.orientation);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is built by hand. Each required view is looked up in turn, and missingId
        // records the one being looked for, so the labelled block can break out at the first
        // missing view.
        View view = getLayoutInflater().inflate(R.layout.activity_player_downloaded, null, false);
        int missingId;
        ActivityPlayerDownloadedBinding inflated = null;
        findViews:
        {
            missingId = R.id.downloaded_video_player_thumbnail_image;
            ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(view, R.id.downloaded_video_player_thumbnail_image);
            if (thumbnailImage == null) break findViews;
            missingId = R.id.downloaded_video_player_relative_layout_1;
            if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.downloaded_video_player_relative_layout_1) == null) break findViews;
            missingId = R.id.bottom_action_layout;
            View headerDivider = ViewBindings.findChildViewById(view, R.id.bottom_action_layout);
            if (headerDivider == null) break findViews;
            missingId = R.id.play_all_button;
            TextView selectButton = (TextView) ViewBindings.findChildViewById(view, R.id.play_all_button);
            if (selectButton == null) break findViews;
            missingId = R.id.downloaded_video_player_back_button;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, R.id.downloaded_video_player_back_button);
            if (backButton == null) break findViews;
            missingId = R.id.selection_cancel_button;
            TextView selectionCancelButton = (TextView) ViewBindings.findChildViewById(view, R.id.selection_cancel_button);
            if (selectionCancelButton == null) break findViews;
            missingId = R.id.selection_remove_button;
            TextView selectionRemoveButton = (TextView) ViewBindings.findChildViewById(view, R.id.selection_remove_button);
            if (selectionRemoveButton == null) break findViews;
            missingId = R.id.select_all_button;
            LinearLayout selectAllButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.select_all_button);
            if (selectAllButton == null) break findViews;
            missingId = R.id.landscape_panel_toggle;
            RelativeLayout landscapePanelToggle = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.landscape_panel_toggle);
            if (landscapePanelToggle == null) break findViews;
            missingId = R.id.controls_container;
            FrameLayout controlsContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.controls_container);
            if (controlsContainer == null) break findViews;
            missingId = R.id.bottom_progress_bar;
            SeekBar bottomProgressBar = (SeekBar) ViewBindings.findChildViewById(view, R.id.bottom_progress_bar);
            if (bottomProgressBar == null) break findViews;
            missingId = R.id.video_container;
            FrameLayout videoContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.video_container);
            if (videoContainer == null) break findViews;
            missingId = R.id.player_view;
            PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(view, R.id.player_view);
            if (playerView == null) break findViews;
            missingId = R.id.downloaded_video_player_text_view_1;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.downloaded_video_player_text_view_1) == null) break findViews;
            missingId = R.id.playlist_recycler;
            RecyclerView playlistRecycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.playlist_recycler);
            if (playlistRecycler == null) break findViews;
            missingId = R.id.playlist_panel;
            ConstraintLayout playlistPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.playlist_panel);
            if (playlistPanel == null) break findViews;
            missingId = R.id.speed_boost_text;
            TextView speedBoostText = (TextView) ViewBindings.findChildViewById(view, R.id.speed_boost_text);
            if (speedBoostText == null) break findViews;
            missingId = R.id.message_text;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.message_text) == null) break findViews;
            missingId = R.id.bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(view, R.id.bottom_divider);
            if (bottomDivider == null) break findViews;
            missingId = R.id.select_all_text;
            TextView selectAllText = (TextView) ViewBindings.findChildViewById(view, R.id.select_all_text);
            if (selectAllText == null) break findViews;
            missingId = R.id.counter_text;
            TextView counterText = (TextView) ViewBindings.findChildViewById(view, R.id.counter_text);
            if (counterText == null) break findViews;
            missingId = R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.title_text);
            if (titleText == null) break findViews;
            inflated = new ActivityPlayerDownloadedBinding((ConstraintLayout) view, thumbnailImage, headerDivider,
                    selectButton, backButton, selectionCancelButton, selectionRemoveButton, selectAllButton,
                    landscapePanelToggle, controlsContainer, bottomProgressBar, videoContainer, playerView,
                    playlistRecycler, playlistPanel, speedBoostText, bottomDivider, selectAllText, counterText,
                    titleText);
        }
        // A missing view fails at once with its resource name instead of leaving null fields for
        // later code to trip over.
        if (inflated == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = inflated;
        setContentView(binding.root);

        // Follows the system auto-rotate setting. When it is on, the user's rotation is allowed.
        // When it is off, or the setting is absent, the screen stays portrait.
        if (Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0
        ) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Common.setViewFocusable(binding.root, true);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        Intent intent = getIntent();
        boolean fromFloating = intent.getBooleanExtra("fromFloatingPlayer", false);
        inPictureInPicture = false;

        if (fromFloating) {
            // Take over the player and playlist that the floating player left behind.
            boolean hasHeld;
            // Every held value is read and reset under the holder's class lock. That way the
            // floating player's state is taken once, and a second take sees nothing and closes.
            synchronized (FloatingPlayerHolder.class) {
                hasHeld = (FloatingPlayerHolder.player != null);
            }
            if (!hasHeld) {
                finish();
                return;
            }

            synchronized (FloatingPlayerHolder.class) {
                player = FloatingPlayerHolder.player;
                FloatingPlayerHolder.player = null;
            }
            synchronized (FloatingPlayerHolder.class) {
                playlist = FloatingPlayerHolder.playlist;
                FloatingPlayerHolder.playlist = null;
            }
            int heldIndex;
            synchronized (FloatingPlayerHolder.class) {
                heldIndex = FloatingPlayerHolder.currentIndex;
                FloatingPlayerHolder.currentIndex = 0;
            }
            int heldMode;
            synchronized (FloatingPlayerHolder.class) {
                heldMode = FloatingPlayerHolder.playMode;
                FloatingPlayerHolder.playMode = 0;
            }
            // A stored ordinal beyond the enum is clamped to the last mode. For example, 5 becomes
            // 2, which is SHUFFLE.
            playMode = PlayMode.values()[Math.min(heldMode, PlayMode.values().length - 1)];
            synchronized (FloatingPlayerHolder.class) {
                playbackSpeed = FloatingPlayerHolder.playbackSpeed;
                FloatingPlayerHolder.playbackSpeed = 1.0f;
            }

            if (player == null || playlist == null || playlist.isEmpty()) {
                finish();
                return;
            }

            currentIndex = heldIndex;
            PlayerController.setPlaylist(playlist);
            setupViews();
            attachPlayerListener();
            setupPlayerView();
            mediaSession = new MediaSessionCompat(this, "DVP");
            mediaSession.setCallback(new DownloadedPlayerMediaSessionCallback(this), null);
            mediaSession.setActive(true);
            controllerId = PlayerController.generateUuid();
            PlayerController.sendPlayRequest(this, controllerId, "DownloadedVideoPlayerActivity");
            applyOrientation(getResources().getConfiguration().orientation);
            // The held index is checked here, not when it is taken over. An out-of-range index
            // leaves the title, sizing and artwork unset while the panel and controls are still
            // shown.
            if (currentIndex >= 0 && currentIndex < playlist.size()) {
                DownloadedItem current = playlist.get(currentIndex);
                binding.titleText.setText(current.title);
                audioOnly = isAudioItem(current);

                bindPlaylistControls();

                loadMetadata(current);
                if (audioOnly) {
                    int thumbH = getResources().getDisplayMetrics().widthPixels * 9 / 16;
                    ViewGroup.LayoutParams lp = binding.videoContainer.getLayoutParams();
                    lp.height = thumbH;
                    binding.videoContainer.setLayoutParams(lp);
                } else if (videoWidth > 0 && videoHeight > 0) {
                    // The height comes from the screen width, because the root may not be measured
                    // yet. For example, a 1080×1920 video on a 1080 px wide screen gives 1920 px.
                    int w = getResources().getDisplayMetrics().widthPixels;
                    expandedHeight = Math.round((float) videoHeight / videoWidth * w);
                    int h = restoreFullHeightFlag ? (w * 9 / 16) : expandedHeight;
                    setVideoHeight(h);
                }

                playlistAdapter.setSelectedPosition(currentIndex);
                binding.playlistRecycler.scrollToPosition(currentIndex);

                if (audioOnly) {
                    binding.playerView.setVisibility(View.GONE);
                    binding.thumbnailImage.setVisibility(View.VISIBLE);
                    binding.videoContainer.setBackgroundColor(0xFF222222);
                    applyVideoLayoutThumb(current);
                } else {
                    binding.playerView.setVisibility(View.VISIBLE);
                    binding.thumbnailImage.setVisibility(View.GONE);
                    binding.videoContainer.setBackgroundColor(0);
                    resetThumbnail();
                }
            }
            binding.playlistPanel.setVisibility(View.VISIBLE);
            binding.controlsContainer.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.bottomProgressBar.setVisibility(View.VISIBLE);
            binding.headerDivider.setVisibility(View.VISIBLE);
        } else {
            // Normal start. The queue comes from the intent, falling back to the stored queue, and
            // the screen closes when both are empty. applyOrientation runs before playItemAt so
            // the controls view exists when playItemAt binds its buttons.
            playlist = intent.getParcelableArrayListExtra("items");
            int position = intent.getIntExtra("position", 0);
            if (playlist == null || playlist.isEmpty()) {
                playlist = DownloadedPlaylistStore.loadPlaylist(this);
            }
            if (playlist == null || playlist.isEmpty()) { finish(); return; }

            PlayerController.setPlaylist(playlist);
            CustomToast.showToast(this, getString(R.string.added_to_queue_count, playlist.size()), false);
            setupViews();
            player = new ExoPlayer.Builder(this).build();
            player.setPlaybackSpeed(playbackSpeed);
            attachPlayerListener();
            setupPlayerView();
            mediaSession = new MediaSessionCompat(this, "DVP");
            mediaSession.setCallback(new DownloadedPlayerMediaSessionCallback(this), null);
            mediaSession.setActive(true);

            controllerId = PlayerController.generateUuid();
            PlayerController.sendPlayRequest(this, controllerId, "DownloadedVideoPlayerActivity");
            applyOrientation(getResources().getConfiguration().orientation);
            playItemAt(position);
        }

        // Back handling is delegated to a callback registered with this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new DownloadedPlayerBackPressedCallback(this));
    }

    /**
     * Stops the background media service that onStop may have started, then ends the session,
     * queued callbacks, animations and tracking. The player is released only when it was not
     * handed off. The receivers are registered together in onResume, so they are unregistered
     * together, and the error from a screen that never resumed is swallowed.
     */
    @Override
    public final void onDestroy() {
        resumed = false;
        Intent intent = new Intent(this, DvpMediaService.class);
        intent.setAction("com.dalletia.easydown.action.DVP_STOP");
        startService(intent);
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        progressHandler.removeCallbacksAndMessages(null);
        previewHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        cancelMarginAnimation();
        recycleVelocityTracker();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
            }
            retriever = null;
        }
        previewExecutor.shutdownNow();
        try {
            unregisterReceiver(playerControllerReceiver);
            unregisterReceiver(appendToPlaylistReceiver);
            unregisterReceiver(removeFromPlaylistReceiver);
            unregisterReceiver(expandPipReceiver);
            unregisterReceiver(downloadCompleteReceiver);
            unregisterReceiver(pipActionReceiver);
            unregisterReceiver(mediaControlReceiver);
        } catch (Exception e) {
        }
        // When the floating service took the player, its queue in PlayerController is left alone.
        // Otherwise the shared queue is cleared and listeners are told.
        if (!finishingFloating) {
            inPictureInPicture = false;
            enteringPip = false;
            PlayerController.playlist = null;
            PlayerController.notifyPlaylistChanged(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPip, Configuration configuration) {
        super.onPictureInPictureModeChanged(isInPip, configuration);
        // Leaving picture-in-picture that this screen did not enter is ignored. Entering hides
        // everything but the video and stretches the container to the bottom of the root.
        if (!enteringPip && !isInPip) {
            return;
        }
        if (isInPip) {
            binding.titleText.setVisibility(View.GONE);
            binding.playlistPanel.setVisibility(View.GONE);
            binding.controlsContainer.setVisibility(View.GONE);
            binding.bottomProgressBar.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.videoContainer.getLayoutParams();
            lp.height = -1;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            binding.videoContainer.setLayoutParams(lp);
            return;
        }
        enteringPip = false;
        inPictureInPicture = false;
        // Leaving PiP while not resumed means the PiP window was dismissed.
        if (!resumed) {
            PlayerController.playlist = null;
            PlayerController.notifyPlaylistChanged(this);
            finish();
            return;
        }
        // Back to full size. The wrap-content height is restored and the bottom constraint
        // removed, and when the video size is known a task is posted to size the video after
        // layout.
        binding.titleText.setVisibility(View.VISIBLE);
        binding.playlistPanel.setVisibility(View.VISIBLE);
        binding.bottomProgressBar.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.videoContainer.getLayoutParams();
        lp.height = -2;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        binding.videoContainer.setLayoutParams(lp);
        if (videoWidth > 0 && videoHeight > 0) {
            binding.videoContainer.post(new DownloadedPlayerTask(this, 13));
        }
        List<DownloadedItem> stored = DownloadedPlaylistStore.loadPlaylist(this);
        if (playlist != null && !playlist.isEmpty()) {
            // Reconciles with the stored queue. When the sizes match, only missing files are
            // pruned. Otherwise the stored list replaces the current one and the playing item is
            // found again by isSameItem. If it is gone, the item now at its index plays, wrapping
            // to 0. For example, a current item at index 4 in a stored list of three plays index
            // 0.
            if (stored.size() == playlist.size()) {
                pruneMissingItems();
            } else {
                DownloadedItem current = null;
                if (currentIndex >= 0 && currentIndex < playlist.size()) {
                    current = playlist.get(currentIndex);
                }
                playlist.clear();
                playlist.addAll(stored);
                boolean currentMissing = true;
                if (current != null) {
                    for (int i = 0; i < playlist.size(); i++) {
                        if (isSameItem(playlist.get(i), current)) {
                            currentIndex = i;
                            currentMissing = false;
                            break;
                        }
                    }
                }
                playlistAdapter.notifyDataSetChanged();
                PlayerController.setPlaylist(playlist);
                if (playlist.isEmpty()) {
                    CustomToast.showToast(this, getString(R.string.play_queue_empty), true);
                    finish();
                } else if (currentMissing) {
                    if (currentIndex >= playlist.size()) {
                        currentIndex = 0;
                    }
                    playItemAt(currentIndex);
                } else {
                    playlistAdapter.setSelectedPosition(currentIndex);
                }
            }
        }
        PlayerController.notifyPlaylistChanged(this);
    }

    /**
     * The screen is visible again, so background playback through the media service stops. The
     * preview delay goes back to 60 ms after any memory-pressure increase. Missing files are
     * pruned each time, in case they were deleted while away.
     */
    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        previewDelayMs = 60L;
        Intent intent = new Intent(this, DvpMediaService.class);
        intent.setAction("com.dalletia.easydown.action.DVP_STOP");
        startService(intent);
        if (!receiversRegistered) {
            ContextCompat.registerReceiver(this, mediaControlReceiver,
                    new IntentFilter("com.dalletia.easydown.intent.DVP_MEDIA_CONTROL"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, playerControllerReceiver,
                    new IntentFilter("com.dalletia.easydown.PLAYER_CONTROLLER_PLAY"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, appendToPlaylistReceiver,
                    new IntentFilter("com.dalletia.easydown.APPEND_TO_PLAYLIST"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, removeFromPlaylistReceiver,
                    new IntentFilter("com.dalletia.easydown.REMOVE_FROM_PLAYLIST"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, expandPipReceiver,
                    new IntentFilter("com.dalletia.easydown.DVP_EXPAND_PIP"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, downloadCompleteReceiver,
                    new IntentFilter("com.dalletia.easydown.intent.DOWNLOAD_COMPLETE"), ContextCompat.RECEIVER_NOT_EXPORTED);
            IntentFilter pipFilter = new IntentFilter();
            pipFilter.addAction("com.dalletia.easydown.DVP_PIP_TOGGLE");
            pipFilter.addAction("com.dalletia.easydown.DVP_PIP_PREV");
            pipFilter.addAction("com.dalletia.easydown.DVP_PIP_NEXT");
            ContextCompat.registerReceiver(this, pipActionReceiver, pipFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiversRegistered = true;
        }
        pruneMissingItems();
        new Thread(new DownloadedPlayerTask(this, 3)).start();
    }

    @Override
    public final void onStop() {
        super.onStop();
        resumed = false;
        if (playlist != null && !playlist.isEmpty()) {
            DownloadedPlaylistStore.savePlaylist(this, playlist);
        }
        // Keep playing in the background through the media service.
        if (player != null && player.getPlayWhenReady() && !finishingFloating && mediaSession != null && player != null) {
            DownloadedItem item;
            if (playlist != null && currentIndex >= 0 && currentIndex < playlist.size()) {
                item = playlist.get(currentIndex);
            } else {
                item = null;
            }
            Intent intent = new Intent(this, DvpMediaService.class);
            intent.setAction("com.dalletia.easydown.action.DVP_START");
            intent.putExtra("title", item != null ? item.title : "");
            intent.putExtra("channel", item != null ? item.channel : "");
            intent.putExtra("thumbnailPath", item != null ? item.thumbnail_path : "");
            intent.putExtra("position", player.getCurrentPosition());
            intent.putExtra("duration", player.getDuration());
            intent.putExtra("isPlaying", player.getPlayWhenReady());
            intent.putExtra("sessionToken", mediaSession.getSessionToken());
            startForegroundService(intent);
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Under memory pressure, preview frames are fetched less often by lengthening the
        // debounce. The higher threshold wins. The longer delay stays until the next onResume.
        if (level >= 10) {
            previewDelayMs = 200L;
        }
        if (level >= 40) {
            previewDelayMs = 400L;
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app, for example with the Home button, starts picture-in-picture or the
        // floating player, except while the hand-off to the floating player is already under way.
        if (!finishingFloating) {
            enterPip();
        }
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public final void pruneMissingItems() {
        if (playlist == null || playlist.isEmpty()) return;

        int removedCount = 0;
        boolean currentRemoved = false;

        // Like the remove receiver, the walk runs from the end so removals don't shift unvisited
        // entries. Example: queue A, B, C, D with current C at index 2 and B and C missing.
        // Removing C marks the current item as gone, and removing B moves currentIndex to 1. That
        // leaves A, D, and D plays at index 1.
        for (int i = playlist.size() - 1; i >= 0; i--) {
            DownloadedItem item = playlist.get(i);
            boolean exists = itemExists(item);

            if (!exists) {
                playlist.remove(i);
                removedCount++;

                if (i == currentIndex) {
                    currentRemoved = true;
                } else if (i < currentIndex) {
                    currentIndex--;
                }
            }
        }

        if (removedCount > 0) {
            playlistAdapter.notifyDataSetChanged();
            CustomToast.showToast(this, getString(R.string.removed_from_queue_count, removedCount), false);

            if (playlist.isEmpty()) {
                CustomToast.showToast(this, getString(R.string.play_queue_empty), true);
                finish();
                return;
            }

            if (currentRemoved) {
                if (currentIndex >= playlist.size()) currentIndex = 0;
                playItemAt(currentIndex);
            } else {
                playlistAdapter.setSelectedPosition(currentIndex);
            }
        }
    }

    /**
     * Restarts the 7 s auto-hide timer, so each call pushes hiding back.
     */
    public final void scheduleHideControls() {
        mainHandler.removeCallbacks(hideControlsRunnable);
        mainHandler.postDelayed(hideControlsRunnable, 7000L);
    }

    /**
     * The target is clamped to between zero and the duration. For example, seeking back 10 s from
     * 5 s lands at 0.
     */
    public final void seekBy(int seconds) {
        if (player == null) return;
        long newPos = player.getCurrentPosition()
                + seconds * 1000L;
        newPos = Math.max(0L, Math.min(newPos, player.getDuration()));
        player.seekTo(newPos);
    }

    /**
     * Binds the buttons of the current controls view. It does nothing until setupControlsView has
     * created one, and must run again after each re-inflation and each new item. Without a
     * subtitle, the button stays enabled but is dimmed and gets a different click handler.
     */
    public final void bindPlaylistControls() {
        if (controlsView == null) return;
        TextView subtitleButton = (TextView) controlsView.findViewById(R.id.subtitle_button);
        if (subtitleButton != null) {
            if (hasSubtitle) {
                subtitleButton.setEnabled(true);
                subtitleButton.setAlpha(subtitleEnabled ? 1.0F : 0.4F);
                subtitleButton.setOnClickListener(new TrackToggleClickListener(this, subtitleButton));
            } else {
                subtitleButton.setEnabled(true);
                subtitleButton.setAlpha(0.4F);
                subtitleButton.setOnClickListener(new VideoPlayerClickListener(this, 11));
            }
        }
        View imageButton = (ImageView) controlsView.findViewById(R.id.image_button);
        if (imageButton != null) {
            imageButton.setOnClickListener(new VideoPlayerClickListener(this, 12));
        }
        View playButton = (ImageButton) controlsView.findViewById(R.id.play_button);
        if (playButton != null) {
            updatePlayButtonIcon();
            playButton.setOnClickListener(new VideoPlayerClickListener(this, 13));
        }
        View toggleButton = (ImageButton) controlsView.findViewById(R.id.button);
        if (toggleButton != null) {
            toggleButton.setOnClickListener(new VideoPlayerClickListener(this, 2));
            if (controlIconFilled) {
                updateToggleIcon(true);
            }
        }
        View landscapeButton = (ImageButton) controlsView.findViewById(R.id.landscape_layout_button);
        if (landscapeButton != null) {
            landscapeButton.setOnClickListener(new VideoPlayerClickListener(this, 3));
        }
        View rewindButton = (ImageButton) controlsView.findViewById(R.id.exo_rew);
        if (rewindButton != null) {
            rewindButton.setOnClickListener(new VideoPlayerClickListener(this, 4));
        }
        View forwardButton = (ImageButton) controlsView.findViewById(R.id.exo_ffwd);
        if (forwardButton != null) {
            forwardButton.setOnClickListener(new VideoPlayerClickListener(this, 5));
        }
        TextView speedButton = (TextView) controlsView.findViewById(R.id.speed_button);
        if (speedButton != null) {
            // Locale.US keeps a dot as the decimal separator. For example, 1.5 is shown as X1.5 on
            // every device.
            speedButton.setText("X".concat(String.format(Locale.US, "%.1f", playbackSpeed)));
            speedButton.setOnClickListener(new VideoPlayerClickListener(this, 6));
        }
        if (controlsView != null && player != null) {
            SeekBar volumeBar = (SeekBar) controlsView.findViewById(R.id.volume_bar);
            if (volumeBar != null) {
                // Player volume from 0 to 1 maps to 0 to 100. For example, 0.75 shows as 75.
                volumeBar.setMax(100);
                volumeBar.setProgress((int) (player.getVolume() * 100.0F));
                volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
            }
        }
    }

    public final void setPanelTopMargin(int topMargin) {
        if (binding == null) return;
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) binding.playlistPanel.getLayoutParams();
        lp.topMargin = topMargin;
        binding.playlistPanel.setLayoutParams(lp);
    }

    /**
     * With a thumbnail path, the artwork fills the container cropped to fit. The current image is
     * passed as the placeholder, so the old picture stays until the new one loads. Without one, a
     * fixed icon is centered at 180 dp in landscape or 85 dp in portrait.
     */
    public final void applyVideoLayoutThumb(DownloadedItem item) {
        String thumbnailPath = item.thumbnail_path;
        if (thumbnailPath != null && !thumbnailPath.isEmpty()) {
            binding.thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.thumbnailImage.getLayoutParams();
            lp.width = -1;
            lp.height = -1;
            lp.gravity = Gravity.CENTER;
            binding.thumbnailImage.setLayoutParams(lp);
            Glide.with(this).load(item.thumbnail_path).placeholder(binding.thumbnailImage.getDrawable())
                    .into(binding.thumbnailImage);
            return;
        }
        binding.thumbnailImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        binding.thumbnailImage.setImageResource(R.drawable.ic_audio_thumbnail);
        int size = (int) Common.dpToPx(this,
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 180 : 85);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.thumbnailImage.getLayoutParams();
        lp.width = size;
        lp.height = size;
        lp.gravity = Gravity.CENTER;
        binding.thumbnailImage.setLayoutParams(lp);
    }

    public final void setupControlsView(int orientation) {
        // The landscape controls are used only in landscape without the side panel. Portrait and
        // landscape with the side panel both use the portrait controls.
        int layoutId = orientation != Configuration.ORIENTATION_PORTRAIT && !landscapeMode ? R.layout.custom_exo_controller_landscape : R.layout.custom_exo_controller_portrait;
        // All children are replaced, so the controls and every listener bound to them are rebuilt
        // from scratch.
        binding.controlsContainer.removeAllViews();
        controlsView = getLayoutInflater().inflate(layoutId, binding.controlsContainer, false);
        binding.controlsContainer.addView(controlsView);
        if (controlsView != null) {
            progressBar = (SeekBar) controlsView.findViewById(R.id.exo_progress);
            currentTimeText = (TextView) controlsView.findViewById(R.id.exo_position);
            durationText = (TextView) controlsView.findViewById(R.id.exo_duration);
            previewView = (ImageView) controlsView.findViewById(R.id.preview_view);
            if (progressBar != null) {
                progressBar.setMax(1000);
                progressBar.setOnSeekBarChangeListener(new ControlsSeekBarListener(this));
            }
        }
        bindPlaylistControls();
        if (controlsView != null) {
            speedPanel = controlsView.findViewById(R.id.speed_layout);
            speedSeekBar = (SeekBar) controlsView.findViewById(R.id.speed_seek_bar);
            speedValueText = (TextView) controlsView.findViewById(R.id.speed_value_text);
            ConstraintLayout speedLayout = (ConstraintLayout) controlsView.findViewById(R.id.speed_layout);
            speedLayout.setOnTouchListener(new TouchConsumeListener());
            if (speedSeekBar != null) {
                speedSeekBar.setMax(maxSpeedSteps);
                // Speeds 0.5x to 2.0x map to steps of 0.1.
                int step = Math.round((Math.max(0.5F, Math.min(2.0F, playbackSpeed)) - 0.5F) / 0.1F);
                speedSeekBar.setProgress(step);
                speedSeekBar.setOnSeekBarChangeListener(new PlaybackSpeedSeekBarListener(this, speedLayout));
            }
        }
    }

    /**
     * Showing the controls refreshes the play icon, switches the bottom strip to its visible thumb
     * and restarts the 7 s auto-hide timer.
     */
    public final void showOverlay() {
        View container = binding.controlsContainer;
        if (container == null || container.getVisibility() == View.VISIBLE) {
            return;
        }
        binding.controlsContainer.setVisibility(View.VISIBLE);
        updatePlayButtonIcon();
        binding.bottomProgressBar.setThumb(showThumbDrawable);
        mainHandler.removeCallbacks(hideControlsRunnable);
        mainHandler.postDelayed(hideControlsRunnable, 7000L);
    }

    /**
     * Landscape without the panel. The panel is hidden and the video is stretched to all four
     * sides of the root.
     */
    public final void applyCompactLayout() {
        ConstraintLayout root = binding.root;
        ConstraintSet cs = new ConstraintSet();
        cs.clone(root);

        binding.playlistPanel.setVisibility(View.GONE);

        cs.clear(R.id.playlist_panel);
        cs.constrainWidth(R.id.playlist_panel, ConstraintSet.MATCH_CONSTRAINT);
        cs.constrainHeight(R.id.playlist_panel, ConstraintSet.MATCH_CONSTRAINT);

        cs.clear(R.id.video_container);
        cs.connect(R.id.video_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        cs.connect(R.id.video_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        cs.connect(R.id.video_container, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        cs.connect(R.id.video_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        cs.constrainWidth(R.id.video_container, ConstraintSet.MATCH_CONSTRAINT);
        cs.constrainHeight(R.id.video_container, ConstraintSet.MATCH_CONSTRAINT);
        cs.applyTo(root);
    }

    public final void applyFullLayout() {
        ConstraintLayout root = binding.root;
        ConstraintSet cs = new ConstraintSet();
        cs.clone(root);

        binding.playlistPanel.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams pw = (ConstraintLayout.LayoutParams) binding.playlistPanel.getLayoutParams();
        // The portrait margin is cleared, so it does not push the side panel down.
        if (pw.topMargin != 0) {
            pw.topMargin = 0;
            binding.playlistPanel.setLayoutParams(pw);
        }

        cs.clear(R.id.video_container);
        cs.connect(R.id.video_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        cs.connect(R.id.video_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        cs.connect(R.id.video_container, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        // The video's end is tied to the panel's start, so the video takes the width left beside
        // the 360 dp panel.
        cs.connect(R.id.video_container, ConstraintSet.END, R.id.playlist_panel, ConstraintSet.START);
        cs.constrainWidth(R.id.video_container, ConstraintSet.MATCH_CONSTRAINT);
        cs.constrainHeight(R.id.video_container, ConstraintSet.MATCH_CONSTRAINT);

        cs.clear(R.id.playlist_panel);
        cs.connect(R.id.playlist_panel, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        cs.connect(R.id.playlist_panel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        cs.connect(R.id.playlist_panel, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        cs.constrainWidth(R.id.playlist_panel, (int) Common.dpToPx(this, 360.0F));
        cs.constrainHeight(R.id.playlist_panel, ConstraintSet.MATCH_CONSTRAINT);
        cs.applyTo(root);
    }

    /**
     * Modes travel to the floating player as ordinals and are rebuilt by index in onCreate, so the
     * order of the constants must stay the same.
     */
    public enum PlayMode {
        PLAY_ALL, PLAY_ONE, SHUFFLE
    }
}
