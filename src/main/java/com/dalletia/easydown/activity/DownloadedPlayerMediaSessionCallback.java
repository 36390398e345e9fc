package com.dalletia.easydown.activity;

import android.support.v4.media.session.MediaSessionCompat;

// =========================================================
// MediaSession Callback – handles notification media buttons
// =========================================================
class DownloadedPlayerMediaSessionCallback extends MediaSessionCompat.Callback {
    public final DownloadedVideoPlayerActivity activity;

    public DownloadedPlayerMediaSessionCallback(DownloadedVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlay() {
        // Notification play button
        if (activity.player != null) activity.player.play();
    }

    @Override
    public final void onPause() {
        // Notification pause button
        if (activity.player != null) activity.player.pause();
    }

    @Override
    public final void onSkipToNext() {
        // Notification next button
        DownloadedVideoPlayerActivity.playNext(activity);
    }

    /**
     * On the first item this does nothing. Previous never wraps to the end.
     */
    @Override
    public final void onSkipToPrevious() {
        // Notification prev button
        if (activity.currentIndex > 0) activity.playItemAt(activity.currentIndex - 1);
    }

    @Override
    public final void onSeekTo(long pos) {
        // Seek qua notification progress bar
        if (activity.player != null) activity.player.seekTo(pos);
    }

    /**
     * Stop ends the screen as well as playback, unlike pause.
     */
    @Override
    public final void onStop() {
        // Dừng và đóng (stop and close)
        if (activity.player != null) activity.player.stop();
        activity.finish();
    }
}
