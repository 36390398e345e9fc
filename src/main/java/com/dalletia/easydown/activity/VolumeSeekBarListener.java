/*
 * Ties the volume SeekBar to the player in DownloadedVideoPlayerActivity. Drags by the user set
 * the player volume. While the thumb is held, the auto-hide of the controls is paused, and it is
 * rescheduled on release.
 */
package com.dalletia.easydown.activity;

import android.widget.SeekBar;

// Volume SeekBar Listener (0–100%)
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final DownloadedVideoPlayerActivity activity;

    public VolumeSeekBarListener(DownloadedVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // fromUser keeps programmatic setProgress calls from changing volume; with no player a
        // drag changes nothing; e.g. progress 40 sets 0.4.
        if (fromUser && activity.player != null) {
            activity.player.setVolume(progress / 100f); // map 0–100 → 0.0–1.0
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
        // Removes the pending hide task so the controls stay visible during the drag.
        activity.mainHandler.removeCallbacks(activity.hideControlsRunnable);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        // Starts a new hide delay from release, not from when the drag began.
        activity.scheduleHideControls();
    }
}
