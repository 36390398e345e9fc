package com.dalletia.easydown.activity;

import android.view.WindowManager;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

// =========================================================
// Player Listener – reacts to player events
// =========================================================
class DownloadedPlayerListener implements Player.Listener {
    public final DownloadedVideoPlayerActivity activity;

    public DownloadedPlayerListener(DownloadedVideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The screen stays on only while play is requested. Clearing the flag on pause lets the device
     * sleep again.
     */
    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady,
                                       int reason) {
        // Giữ màn sáng khi đang phát (keep screen on while playing)
        if (playWhenReady) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Nếu đang ở PiP mode → cập nhật PiP params
        // (if currently in PiP mode → update PiP params)
        if (activity.inPictureInPicture) activity.updatePipParams(playWhenReady);

        // Cập nhật trạng thái phát
        // (update playback state)
        DownloadedVideoPlayerActivity.updatePlaybackState(activity);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Khi phát xong → tự chuyển sang bài tiếp theo
        // (when playback ended → auto-advance to next item)
        if (state == Player.STATE_ENDED) {
            // Auto-advance happens only at the end of an item. The state refresh below runs for
            // every state change.
            DownloadedVideoPlayerActivity.playNext(activity);
        }
        DownloadedVideoPlayerActivity.updatePlaybackState(activity);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Cập nhật icon play/pause khi trạng thái phát thay đổi
        // (update play/pause icon when playing state changes)
        activity.updatePlayButtonIcon();
    }

    /**
     * Any playback error drops the current item from the playlist. Nothing here shows the error to
     * the user.
     */
    @Override
    public final void onPlayerError(@androidx.annotation.NonNull PlaybackException error) {

        error.getMessage();

        // Xóa item bị lỗi khỏi playlist
        // (remove the erroring item from the playlist)
        activity.removeItemAt(activity.currentIndex);
    }
}
