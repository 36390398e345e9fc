/*
 * Toggles subtitles in the downloaded-video player. It flips the activity's subtitleEnabled flag
 * and disables or re-enables the text track on the player. It dims the label to 0.4 alpha when
 * subtitles are off, then restarts the controls' auto-hide timer.
 */
package com.dalletia.easydown.activity;

import android.view.View;
import android.widget.TextView;

import androidx.media3.common.TrackSelectionParameters;

public final class TrackToggleClickListener implements View.OnClickListener {
    public final TextView label;
    public final DownloadedVideoPlayerActivity activity;

    public TrackToggleClickListener(DownloadedVideoPlayerActivity downloadedVideoPlayerActivity, TextView textView) {
        this.activity = downloadedVideoPlayerActivity;
        this.label = textView;
    }

    @Override
    public final void onClick(View view) {
        boolean wasEnabled = this.activity.subtitleEnabled;
        this.activity.subtitleEnabled = !wasEnabled;
        // With no player, only the flag and the label change.
        if (this.activity.player != null) {
            TrackSelectionParameters.Builder builder = this.activity.player.getTrackSelectionParameters().buildUpon();
            // Track type 3 is the text (subtitle) track
            builder.setTrackTypeDisabled(3, wasEnabled);
            this.activity.player.setTrackSelectionParameters(builder.build());
        }
        this.label.setAlpha(this.activity.subtitleEnabled ? 1.0f : 0.4f);
        this.activity.scheduleHideControls();
    }
}
