package com.dalletia.easydown.activity;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.dalletia.easydown.common.Common;

// Rounds the top corners of the panel; the outline reaches below the view so the bottom corners stay square.
class PlaylistPanelOutlineProvider extends ViewOutlineProvider {
    public final DownloadedVideoPlayerActivity activity;

    public PlaylistPanelOutlineProvider(DownloadedVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int radius = (int) Common.dpToPx(activity, 20.0F);
        // Height is doubled so the bottom curve falls outside the view and is clipped. For
        // example, a 300px panel gets a 600px outline.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + view.getHeight(), radius);
    }
}
