/*
 * A click handler that puts the downloaded-video player into picture-in-picture by calling its
 * activity's enterPip.
 */
package com.dalletia.easydown.activity;

import android.view.View;

class EnterPipClickListener implements View.OnClickListener {
    public final DownloadedVideoPlayerActivity activity;
        public EnterPipClickListener(DownloadedVideoPlayerActivity activity) {
            this.activity = activity;
        }
        @Override public final void onClick(View v) { activity.enterPip(); }
}
