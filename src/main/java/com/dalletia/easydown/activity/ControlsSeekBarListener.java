package com.dalletia.easydown.activity;

import android.view.View;
import android.widget.SeekBar;

// =========================================================
//       Có preview theo vị trí kéo
//       Hiển thị tiến trình và thời gian khi kéo
//       Nhảy đúng vị trí video dựa trên % progress
// =========================================================
class ControlsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final DownloadedVideoPlayerActivity activity;

    public ControlsSeekBarListener(DownloadedVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // Programmatic progress updates are ignored, so only user drags preview or seek.
        if (!fromUser || activity.player == null) return;

        // Reset hide timer khi đang kéo (user touching)
        // (reset hide timer while user is dragging)
        activity.scheduleHideControls();

        // Cập nhật progress bar
        // (update progress bar)
        if (activity.binding.bottomProgressBar != null) {
            activity.binding.bottomProgressBar.setProgress(progress);
        }

        // Show preview bubble
        if (activity.previewView != null) {
            DownloadedVideoPlayerActivity.positionPreview(activity, sb, progress);

            activity.previewView.setVisibility(View.VISIBLE);
        }

        // Cập nhật time text + lên lịch seek
        // (update time text and schedule the seek)
        long duration = activity.player.getDuration();
        // Media3 reports an unknown duration as a negative value. Nothing is scheduled until the
        // duration is known.
        if (duration > 0) {
            // Multiplying before dividing keeps precision. For example, 120000ms at progress 250
            // of max 1000 gives 30000ms.
            long targetPos = duration * progress / sb.getMax();

            // Cập nhật time text ngay lập tức (không chờ seek)
            // (update time text immediately without waiting for seek)
            if (activity.currentTimeText != null)
                activity.currentTimeText.setText(DownloadedVideoPlayerActivity.formatTime(activity, targetPos));

            DownloadedVideoPlayerActivity.schedulePreview(activity, targetPos);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
        // Stops auto-hide so the controls stay visible for the whole drag.
        activity.mainHandler.removeCallbacks(activity.hideControlsRunnable);
        activity.isSeeking = true;
        if (activity.previewView != null) activity.previewView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        activity.previewDelayMs = 60L;
        activity.isSeeking = false;
        activity.scheduleHideControls();

        // Apply seek cuối cùng chính xác tại vị trí tay thả ra
        // (apply final exact seek at the position where finger was released)
        if (activity.player != null) {
            long duration = activity.player.getDuration();
            if (duration > 0) {
                // On release the seek happens at once. The delayed seek is cancelled below so it
                // can't jump back to an older spot.
                long finalPos = duration * sb.getProgress() / sb.getMax();
                activity.player.seekTo(finalPos);
            }
        }

        if (activity.previewView != null) activity.previewView.setVisibility(View.GONE);
        activity.previewHandler.removeCallbacks(activity.previewRunnable);
        // -1 is stored once no seek is pending.
        activity.pendingSeekMs = -1L;
    }
}
