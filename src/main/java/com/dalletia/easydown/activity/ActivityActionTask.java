/*
 * Packs three untyped slots (context, payload, extra) and a kind code into one Runnable, then
 * casts the slots according to the kind when it runs. Kind 0 turns a media command string into a
 * JavaScript call on PlayerActivity's WebView. Kind 1 downloads a thumbnail on whatever thread
 * runs it and, on success, posts kind 2 to the UI thread. Kind 2 publishes title, artist, duration
 * and the bitmap as media session metadata. Any other kind writes a repeat count into the playlist
 * DAO; RepeatConfirmListener starts that kind on a new thread.
 */
package com.dalletia.easydown.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.PlaylistDao;

/** Runnables for the player activities, selected by kind. */
public final class ActivityActionTask implements Runnable {
    /**
     * Selects the branch in run(). The required runtime type of each Object slot depends on it,
     * and a mismatch surfaces as a ClassCastException.
     */
    public final int kind;
    public final Object context;
    public final Object payload;
    public final Object extra;

    public ActivityActionTask(Object context, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        Object extraValue = extra;
        Object payloadValue = payload;
            Object outer = context;
        switch (kind) {
        case 0: {

                String command = (String) payloadValue;
                Intent intent = (Intent) extraValue;
                PlayerActivity receiver = (PlayerActivity) outer;
                // Read once up front. In picture-in-picture, both PLAY and PAUSE call the same
                // toggle function instead of the explicit play or pause functions.
                boolean inPip = receiver.isInPictureInPictureMode();
                // Unknown commands match no case and do nothing. A null command would throw a
                // NullPointerException from the string switch.
                switch (command) {
                    case "PLAY":
                        if (inPip) {
                            // PiP modunda force toggle
                            receiver.binding.playerWebView.loadUrl("javascript:forceTogglePlayPause()");
                        } else {
                            receiver.binding.playerWebView.loadUrl("javascript:ezdownPlayVideo()");
                        }
                        break;
                    case "PAUSE":
                        if (inPip) {
                            // PiP modunda force toggle
                            receiver.binding.playerWebView.loadUrl("javascript:forceTogglePlayPause()");
                        } else {
                            receiver.binding.playerWebView.loadUrl("javascript:ezdownPauseVideo()");
                        }
                        break;
                    case "NEXT":
                        receiver.binding.playerWebView.loadUrl("javascript:nextVideo()");
                        break;
                    case "PREV":
                        receiver.binding.playerWebView.loadUrl("javascript:previousVideo()");
                        break;
                    case "SEEK": {
                            // Position defaults to 0 when the Intent has no "position" extra, and
                            // it is pasted as a number into the script; for example, 42 gives
                            // playerSeekTo(42). The Intent is read only here, so other commands
                            // can pass a null extra.
                            int position = intent.getIntExtra("position", 0);
                            receiver.binding.playerWebView.loadUrl("javascript:playerSeekTo(" + position + ")");
                        break;
                    }
                }
                return;
        }
        case 1: {
                DownloadedVideoPlayerActivity activity = (DownloadedVideoPlayerActivity) outer;
                String thumbnailUrl = (String) payloadValue;
                DownloadedItem item = (DownloadedItem) extraValue;
            try {
                // Does blocking network I/O, so this kind has to run off the UI thread. Connect
                // and read timeouts are both 5000 ms.
                java.net.URL url = new java.net.URL(thumbnailUrl);
                java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();
                try (java.io.InputStream is = conn.getInputStream()) {
                    Bitmap bmp = android.graphics.BitmapFactory.decodeStream(is);
                    // decodeStream returns null for data it cannot decode, and then no metadata
                    // update is posted.
                    if (bmp != null) {
                        activity.runOnUiThread(new ActivityActionTask(activity, item, bmp, 2));
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return;
        }
        case 2: {
                DownloadedVideoPlayerActivity activity = (DownloadedVideoPlayerActivity) outer;
                DownloadedItem item = (DownloadedItem) payloadValue;
                Bitmap artwork = (Bitmap) extraValue;
                // Skipped when the activity has no media session.
                if (activity.mediaSession != null) {
                    MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title);
                    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.channel);
                    // duration is multiplied by 1000 because the metadata key holds milliseconds;
                    // for example, 215 becomes 215000. The L suffix keeps the multiplication in
                    // long arithmetic.
                    builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.duration * 1000L);
                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork);
                    activity.mediaSession.setMetadata(builder.build());
                }
            return;
        }
        default: {
                DownloadedVideoPlayerActivity activity = (DownloadedVideoPlayerActivity) outer;
                DownloadedItem item = (DownloadedItem) payloadValue;
                // Only values[0], the new repeat count, is read.
                int[] values = (int[]) extraValue;
            // Updates every folder row that holds this video, so all of those playlists get the
            // same count. A video in no folder yields no update.
            PlaylistDao pDao = AppDatabase.getInstance(activity).playlistDao();
            // Bu videonun bulunduğu tüm klasörlerde güncelle
            for (long folderId : pDao.getFolderIdsContaining(item.videoId))
                pDao.updateRepeatCount(folderId, item.videoId, values[0]);
            return;
        }
        }
    }
}
