/*
 * Bundles deferred and background jobs of DownloadedVideoPlayerActivity into one Runnable whose
 * kind picks the job, and every kind reads or writes fields of the same activity, so they share
 * its layout, playlist, preview and speed state. Some kinds chain others: 2 counts folders and
 * posts 8 to refresh the list, 3 moves finished pending downloads into the playlist through
 * DeferredActionRunnable, 5 posts 14, and 7 posts 15 plus an OverlayPositionRunnable. Kinds 2, 3
 * and 9 do database or decoding work and hand results back with runOnUiThread, while the
 * view-changing kinds touch views directly.
 */
package com.dalletia.easydown.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.databinding.ActivityPlayerDownloadedBinding;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.PendingPlayDownload;
import com.dalletia.easydown.room.PlaylistDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Runnables for DownloadedVideoPlayerActivity, selected by kind. */
public final class DownloadedPlayerTask implements Runnable {
    /**
     * Chooses the job in run(). Values with no case of their own fall to the default branch.
     */
    public final int kind;
    public final DownloadedVideoPlayerActivity activity;

    public DownloadedPlayerTask(DownloadedVideoPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        DownloadedVideoPlayerActivity a = activity;
        switch (kind) {
        case 0: {
            Objects.toString(a.playMode);
            a.binding.playerView.getVisibility();
            a.binding.playerView.getWidth();
            a.binding.playerView.getHeight();
            a.binding.videoContainer.getWidth();
            a.binding.videoContainer.getHeight();
            a.binding.videoContainer.getChildCount();
            a.binding.videoContainer.getWidth();
            a.binding.videoContainer.getHeight();
            a.binding.videoContainer.getHeight();
            return;
        }
        case 1: {
            // touchOverlay can be null, so it is checked first. GONE also removes the overlay from
            // layout.
            if (a.touchOverlay != null) a.touchOverlay.setVisibility(View.GONE);
            return;
        }
        case 2: {
            PlaylistDao dao = AppDatabase.getInstance(a).playlistDao();
            // Flags each playlist entry by whether at least one folder contains its video id. A
            // count of 0 clears the flag again.
            for (DownloadedItem downloadedItem : a.playlist) {
                int count = dao.countFoldersContaining(downloadedItem.videoId);
                downloadedItem.isInPlaylistGroup = count > 0;
            }
            // Entries are only updated in place here. The adapter is notified on the UI thread
            // through kind 8, after all counts are done.
            a.runOnUiThread(new DownloadedPlayerTask(a, 8));
            return;
        }
        case 3: {
            try {
                AppDatabase db = AppDatabase.getInstance(a);
                DownloadDao dao = db.downloadDao();
                java.util.List<PendingPlayDownload> list = dao.getActivePendingPlays();
                // With no active pending plays, nothing changes, including the stored order
                // preference.
                if (list == null || list.isEmpty()) return;
                // Read before any deletes, so the full order is still captured even if this pass
                // removes the last pending row and, with it, this key.
                String originalOrderJson = EzDownPreference.getString(a, "pending_play_full_order", null);
                java.util.ArrayList<DownloadedItem> readyItems = new java.util.ArrayList<>();
                java.util.ArrayList<Integer> readyOrders = new java.util.ArrayList<>();
                for (PendingPlayDownload pending : list) {
                    DownloadedItem downloadedItem = DownloadedVideoPlayerActivity.toDownloadedItem(pending);
                    // Only entries whose file already exists are taken. The others stay pending
                    // for a later pass.
                    String downloadedFile = DownloadedVideoPlayerActivity.findDownloadedFile(a, downloadedItem);
                    downloadedItem.path = downloadedFile;
                    if (downloadedFile != null) {
                        readyItems.add(downloadedItem);
                        // readyOrders stays index-aligned with readyItems and carries each ready
                        // item's intended playlist position.
                        readyOrders.add(pending.intendedOrder);
                        // The pending row is deleted as soon as its file is found, so a later pass
                        // no longer lists it.
                        dao.deletePendingPlay(pending.moDownloadId);
                    }
                }
                if (readyItems.isEmpty()) return;
                java.util.List<PendingPlayDownload> remaining = dao.getActivePendingPlays();
                // Re-queried after the deletes. Once nothing is pending, the saved full order is
                // removed from the "ezdown_pref" preferences.
                if (remaining == null || remaining.isEmpty()) {
                    a.getSharedPreferences("ezdown_pref", android.content.Context.MODE_PRIVATE)
                        .edit().remove("pending_play_full_order").apply();
                }
                // The ready items are inserted on the UI thread, using the order JSON read before
                // the removal.
                a.runOnUiThread(new DeferredActionRunnable(a, originalOrderJson, readyItems, readyOrders, 0));
            } catch (Exception e) {
                e.getMessage();
            }
            return;
        }
        case 4: {
            ViewGroup.LayoutParams lp = a.binding.videoContainer.getLayoutParams();
            // Lets the video container fill its parent's height.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            a.binding.videoContainer.setLayoutParams(lp);
            return;
        }
        case 5: {
            // Apply the expanded height to the player container
            ViewGroup.LayoutParams vcLp = a.binding.videoContainer.getLayoutParams();
            int beforeHeight = vcLp.height;
            int controlHeight = a.binding.videoContainer.getLayoutParams().height;
            a.binding.root.getWidth();
            a.binding.root.getHeight();
            // Sets both the container's layout height and the activity's video height to
            // expandedHeight, then posts kind 14 on the container to run after 200 ms.
            vcLp.height = a.expandedHeight;
            a.binding.videoContainer.setLayoutParams(vcLp);
            a.setVideoHeight(a.expandedHeight);
            a.binding.videoContainer.postDelayed(new DownloadedPlayerTask(a, 14), 200);
            return;
        }
        case 6: {
            // Returns once binding has been cleared, so a late post touches no views.
            if (a.binding == null) return;
            DownloadedVideoPlayerActivity.expandPanel(a);
            return;
        }
        case 7: {
            // Label alignment (kind 15) needs both the seek bar and the controls view. It is
            // posted rather than run inline, so it reads the bar's position and width after the
            // current pass.
            if (a.speedSeekBar != null && a.controlsView != null) {
                a.speedSeekBar.post(new DownloadedPlayerTask(a, 15));
            }
            // The speed is captured now, and the overlay runnable uses this value even if
            // playbackSpeed changes before it runs.
            float initSpeed = a.playbackSpeed;
            if (a.speedSeekBar == null || a.speedValueText == null) return;
            a.speedSeekBar.post(new OverlayPositionRunnable(a, initSpeed, 1));
            return;
        }
        case 8: {
            a.playlistAdapter.notifyDataSetChanged();
            return;
        }
        case 9: {
            try {
                do {
                    // Takes the latest requested position and resets the field to -1. A request
                    // stored while a frame is decoding makes the field 0 or more again, and the
                    // loop then decodes once more. During rapid scrubbing, only the newest pending
                    // position is decoded, not every one.
                    long pos = a.previewPositionMs;
                    a.previewPositionMs = -1;
                    // OPTION_CLOSEST: istenen zamana en yakın kare (key frame olmayabilir)
                    Bitmap frame = a.retriever.getFrameAtTime(
                        pos * 1000, android.media.MediaMetadataRetriever.OPTION_CLOSEST);
                    // getFrameAtTime takes microseconds, hence pos * 1000; for example, 1500 ms
                    // asks for 1500000. A null frame is skipped.
                    if (frame != null) {
                        // Scales the frame to previewView's current size on this thread.
                        // createScaledBitmap can return the source itself when no resize is
                        // needed, so the source is recycled only when a new bitmap was made.
                        final Bitmap preScaled = Bitmap.createScaledBitmap(
                            frame, a.previewView.getWidth(), a.previewView.getHeight(), true);
                        if (preScaled != frame) frame.recycle();
                        a.runOnUiThread(new TaskRunnable(2, a, preScaled));
                    }
                    // Henüz bekleyen var - devam et
                } while (a.previewPositionMs >= 0);
            } catch (Exception e) {
                e.getMessage();
            } finally {
                // previewLoading is cleared in finally, even after an exception, so a later
                // request can start a new decode.
                a.previewLoading = false;
            }
            return;
        }
        case 10: {
            if (a.binding == null) return;
            DownloadedVideoPlayerActivity.expandPanel(a);
            // The rest runs only when the panel is collapsed, isPanelAvailable() is false and
            // binding is still set. It stops any margin animation and drag, then pins the panel at
            // maxTopMargin when that value is positive.
            if (!a.panelCollapsed || a.isPanelAvailable() || a.binding == null) return;
            a.cancelMarginAnimation();
            a.recycleVelocityTracker();
            a.panelCollapsed = false;
            a.dragging = false;
            if (a.maxTopMargin > 0) {
                a.setPanelTopMargin(a.maxTopMargin);
                a.updateElevation(a.maxTopMargin);
            }
            return;
        }
        case 11: {
            if (a.binding == null) return;
            DownloadedVideoPlayerActivity.expandPanel(a);
            return;
        }
        case 12: {
            int orientation = a.getResources().getConfiguration().orientation;
            int w = a.binding.videoContainer.getWidth();
            int h = a.binding.videoContainer.getHeight();
            // A zero width means the container has no size yet, and the 16:9 height would come out
            // as 0, so the job stops.
            if (w == 0) return;
            ViewGroup.LayoutParams vcLp = a.binding.videoContainer.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait derives 16:9 from the width with integer division; for example, width
                // 1080 gives 1080 * 9 / 16 = 607. Landscape sets the height to 0.
                vcLp.height = w * 9 / 16;
            } else {
                vcLp.height = 0;
            }
            a.binding.videoContainer.setLayoutParams(vcLp);
            FrameLayout.LayoutParams ivLp = (FrameLayout.LayoutParams) a.binding.thumbnailImage.getLayoutParams();
            android.graphics.drawable.Drawable drawable = a.binding.thumbnailImage.getDrawable();
            // A center-cropped image with a drawable fills the container. Otherwise the thumbnail
            // becomes a centered square of 180 dp in landscape or 85 dp in other orientations.
            if (drawable != null && a.binding.thumbnailImage.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                ivLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ivLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                int size = (int) Common.dpToPx(a, orientation == Configuration.ORIENTATION_LANDSCAPE ? 180 : 85);
                ivLp.width = size;
                ivLp.height = size;
            }
            ivLp.gravity = android.view.Gravity.CENTER;
            a.binding.thumbnailImage.setLayoutParams(ivLp);
            return;
        }
        case 13: {
            int w = a.binding.root.getWidth();
            // expandedHeight is recomputed from the video's own dimensions. When
            // restoreFullHeightFlag is set, the applied height is 16:9 of the root width instead;
            // for example, width 720 gives 405.
            a.expandedHeight = a.computeVideoHeight(a.videoWidth, a.videoHeight);
            int target = a.restoreFullHeightFlag ? w * 9 / 16 : a.expandedHeight;
            a.setVideoHeight(target);
            return;
        }
        case 14: {
            ActivityPlayerDownloadedBinding binding = a.binding;
            if (binding == null) return;
            binding.videoContainer.getMeasuredHeight();
            int containerHeight = a.binding.videoContainer.getLayoutParams().height;
            a.binding.videoContainer.getMeasuredHeight();
            int videoContainerHeight = a.binding.videoContainer.getLayoutParams().height;
            a.binding.root.getWidth();
            a.binding.root.getHeight();
            return;
        }
        case 15: {
            // Align the speed labels under the seek bar track
            float seekBarX = a.speedSeekBar.getX();
            int seekBarWidth = a.speedSeekBar.getWidth();
            int paddingStart = a.speedSeekBar.getPaddingLeft();
            int paddingEnd = a.speedSeekBar.getPaddingRight();
            // The track excludes left and right padding. Labels go at 0, 1/3, 2/3 and the full
            // track width, each shifted left by half its own width so its center sits on the stop.
            // For example, x 0, width 600 and padding 20 on each side give a 560 track starting at
            // 20, so the second stop is at 20 + 186.67.
            float trackWidth = seekBarWidth - paddingStart - paddingEnd;
            float trackStartX = seekBarX + paddingStart;
            TextView firstLabel = a.controlsView.findViewById(R.id.speed_label_first);
            TextView secondLabel = a.controlsView.findViewById(R.id.speed_label_second);
            TextView thirdLabel = a.controlsView.findViewById(R.id.speed_label_third);
            TextView lastLabel = a.controlsView.findViewById(R.id.speed_label_last);
            // Returns without moving any label if any of the four ids is not found in
            // controlsView.
            if (firstLabel == null || secondLabel == null || thirdLabel == null || lastLabel == null) return;
            float firstX = trackStartX + trackWidth * 0f - firstLabel.getWidth() / 2f;
            float secondX = trackStartX + trackWidth * (1f / 3f) - secondLabel.getWidth() / 2f;
            float thirdX = trackStartX + trackWidth * (2f / 3f) - thirdLabel.getWidth() / 2f;
            float lastX = trackStartX + trackWidth * 1f - lastLabel.getWidth() / 2f;
            firstLabel.setX(firstX);
            secondLabel.setX(secondX);
            thirdLabel.setX(thirdX);
            lastLabel.setX(lastX);
            return;
        }
        case 16: {
            Player player = a.player;
            // Does nothing while the panel is being dragged or when there is no player.
            if (player == null || a.dragging) return;
            a.speedDragging = true;
            // The current speed is kept in restoreSpeed before 2.0x is forced, so the earlier
            // speed stays available. speedDragging marks the boost as active.
            a.restoreSpeed = a.playbackSpeed;
            a.playbackSpeed = 2.0f;
            player.setPlaybackSpeed(2.0f);
            a.hideOverlay();
            a.binding.speedBoostText.setVisibility(View.VISIBLE);
            return;
        }
        default: {
            a.binding.playerView.getVisibility();
            a.binding.playerView.getWidth();
            a.binding.playerView.getHeight();
            a.binding.videoContainer.getWidth();
            a.binding.videoContainer.getHeight();
            a.binding.videoContainer.getChildCount();
            a.binding.videoContainer.getWidth();
            a.binding.videoContainer.getHeight();
            a.binding.videoContainer.getHeight();
            if (a.binding.videoContainer.getChildCount() > 0) {
                View v = a.binding.videoContainer.getChildAt(0);
                    v.getWidth();
                    v.getHeight();
                    v.getVisibility();
            }
            return;
        }
        }
    }
}
