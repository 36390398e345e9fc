/*
 * Drives the playback speed panel's seek bar: dragging shows a preview of the speed derived from
 * the bar's progress, and releasing stores it on the activity, applies it to the player and
 * updates the overlay label before hiding the panel.
 */
package com.dalletia.easydown.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalletia.easydown.R;

import java.util.Locale;

// =========================================================
//       Khi kéo → cập nhật nhãn tốc độ
//       Khi thả → áp dụng speed, update speedValueText trên overlay và ẩn panel
// =========================================================
class PlaybackSpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final DownloadedVideoPlayerActivity activity;
    public final ConstraintLayout panel;
    /**
     * Last speed computed from the bar, seeded from the activity's current speed.
     */
    public float speed;

    public PlaybackSpeedSeekBarListener(DownloadedVideoPlayerActivity activity, ConstraintLayout panel) {
        this.activity = activity;
        this.panel = panel;
        speed = activity.playbackSpeed;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // Programmatic progress changes are ignored; Locale.US keeps a dot as separator on every
        // device, so a speed of 1.25 reads X1.3.
        if (fromUser) {
            speed = DownloadedVideoPlayerActivity.progressToSpeed(activity, progress);
            activity.speedValueText.setText("X" + String.format(Locale.US, "%.1f", speed));
            if (activity.speedSeekBar != null && activity.speedValueText != null) {
                activity.speedSeekBar.post(new OverlayPositionRunnable(activity, speed, 1));
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        // The final value comes from the bar's resting progress, not from the preview field; with
        // no player it is only kept in playbackSpeed.
        speed = DownloadedVideoPlayerActivity.progressToSpeed(activity, sb.getProgress());
        activity.playbackSpeed = speed;
        if (activity.player != null) activity.player.setPlaybackSpeed(speed);

        // Cập nhật speedValueText trong overlay (nút 1x → "X1.0")
        // (update speedValueText in the overlay button)
        if (activity.controlsView != null) {
            TextView st = activity.controlsView.findViewById(R.id.speed_value_text);
            if (st != null)
                st.setText("X" + String.format(Locale.US, "%.1f", activity.playbackSpeed));
        }

        panel.setVisibility(View.GONE);
    }
}
