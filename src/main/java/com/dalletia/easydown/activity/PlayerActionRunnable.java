/*
 * Runs two player actions picked by kind. Kind 0 opens SearchInputActivity through the activity's
 * downloadLauncher. Any other value returns orientation to the sensor, unless a Shorts video is
 * showing. OrientationRunnable posts kind 1 after switching back to portrait.
 */
package com.dalletia.easydown.activity;

import android.content.Intent;

public final class PlayerActionRunnable implements Runnable {
    public final int kind;
    public final PlayerActivity.PlayerJavascriptInterface bridge;

    public PlayerActionRunnable(PlayerActivity.PlayerJavascriptInterface playerJavascriptInterface, int kind) {
        this.kind = kind;
        this.bridge = playerJavascriptInterface;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.bridge.activity.downloadLauncher.launch(new Intent(this.bridge.activity, SearchInputActivity.class));
                break;
            default: {
                PlayerActivity playerActivity = this.bridge.activity;
                if (!playerActivity.isShorts) {
                    // 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR, so rotation follows the device
                    // again.
                    playerActivity.setRequestedOrientation(4);
                }
                break;
            }
        }
    }
}
