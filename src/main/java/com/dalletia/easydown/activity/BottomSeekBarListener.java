/*
 * Drives the player's bottom seek bar. While the user drags, it keeps the controls visible, moves
 * and shows the preview view, sets the time text and progress bar to the dragged position, and
 * schedules a preview. On release it seeks the player and clears any pending preview. Touch start
 * cancels the hide timer and sets isSeeking, which onStopTrackingTouch clears; progress changes
 * not made by the user are ignored.
 */
package com.dalletia.easydown.activity;

import android.view.View;
import android.widget.SeekBar;

class BottomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final DownloadedVideoPlayerActivity activity;
        public BottomSeekBarListener(DownloadedVideoPlayerActivity activity) {
            this.activity = activity;
        }
        @Override
        public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
            if (!fromUser || activity.player == null) return;
            activity.scheduleHideControls();
            if (activity.previewView != null) {
                DownloadedVideoPlayerActivity.positionPreview(activity, sb, progress);
                activity.previewView.setVisibility(View.VISIBLE);
            }
            // 현재 시간 즉시 반영
            long duration = activity.player.getDuration();
            if (duration > 0) {
                // Progress maps linearly onto the duration, so duration 200000 ms with progress
                // 250 of max 1000 gives 50000 ms; multiplying before dividing keeps the result
                // exact in long arithmetic.
                long targetMs = duration * progress / sb.getMax();
                if (activity.currentTimeText != null) {
                    activity.currentTimeText.setText(DownloadedVideoPlayerActivity.formatTime(activity, targetMs));
                }
                if (activity.progressBar != null) activity.progressBar.setProgress(progress);
                DownloadedVideoPlayerActivity.schedulePreview(activity, targetMs);
            }
        }
        @Override
        public final void onStartTrackingTouch(SeekBar sb) {
            activity.isSeeking = true;
            activity.mainHandler.removeCallbacks(activity.hideControlsRunnable);
            if (activity.previewView != null) activity.previewView.setVisibility(View.VISIBLE);
            activity.showOverlay();
        }
        @Override
        public final void onStopTrackingTouch(SeekBar sb) {
            activity.previewDelayMs = 60;
            activity.isSeeking = false;
            // 컨트롤 숨김 타이머 복원
            activity.scheduleHideControls();
            if (activity.player == null) return;
            long duration = activity.player.getDuration();
            if (duration > 0) {
                long targetMs = duration * sb.getProgress() / sb.getMax();
                activity.player.seekTo(targetMs);
            }
            if (activity.previewView != null) activity.previewView.setVisibility(View.GONE);
            // 대기 중인 seek는 취소
            activity.previewHandler.removeCallbacks(activity.previewRunnable);
            activity.pendingSeekMs = -1;
        }
}
