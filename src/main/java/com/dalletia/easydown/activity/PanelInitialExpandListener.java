/*
 * Expands the playlist panel once the activity's root view has been laid out; it unregisters
 * itself first, so later layout passes never expand the panel again.
 */
package com.dalletia.easydown.activity;

import android.view.ViewTreeObserver;

class PanelInitialExpandListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DownloadedVideoPlayerActivity activity;
        public PanelInitialExpandListener(DownloadedVideoPlayerActivity activity) {
            this.activity = activity;
        }
        @Override public final void onGlobalLayout() {
            activity.binding.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            DownloadedVideoPlayerActivity.expandPanel(activity);
        }
}
