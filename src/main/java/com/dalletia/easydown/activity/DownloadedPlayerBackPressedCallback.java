/*
 * Handles back presses in the player in a fixed order: selection mode is left first, then a
 * collapsed panel is expanded, and back leaves the screen only when neither applies.
 */
package com.dalletia.easydown.activity;

import androidx.activity.OnBackPressedCallback;

class DownloadedPlayerBackPressedCallback extends OnBackPressedCallback {
    public final DownloadedVideoPlayerActivity activity;
        public DownloadedPlayerBackPressedCallback(DownloadedVideoPlayerActivity activity) {
            super(true);
            this.activity = activity;
        }
        @Override public final void handleOnBackPressed() {
            if (activity.selectionMode) {
                activity.exitSelectionMode();
                // 패널이 collapsed 상태였으면 복구
                if (activity.panelCollapsed) {
                    DownloadedVideoPlayerActivity.expandPanel(activity);
                }
                return;
            }
            if (activity.panelCollapsed) {
                DownloadedVideoPlayerActivity.expandPanel(activity);
                return;
            }
            // When enteringPip is already set, back finishes the activity; otherwise it enters
            // picture-in-picture instead of closing.
            if (activity.enteringPip) {
                activity.finish();
            } else {
                activity.enterPip();
            }
        }
}
