/*
 * Applies an orientation request from the player bridge. Entering fullscreen locks sensor
 * landscape unless fullscreenRequested is already set. Leaving it clears that flag, forces
 * portrait, and one second later hands control to PlayerActionRunnable kind 1, which releases
 * rotation to the sensor. Shorts and picture-in-picture skip all of this.
 */
package com.dalletia.easydown.activity;

import android.os.Handler;
import android.os.Looper;

public final class OrientationRunnable implements Runnable {
    public final boolean fullscreen;
    public final PlayerActivity.PlayerJavascriptInterface bridge;

    public OrientationRunnable(PlayerActivity.PlayerJavascriptInterface bridge, boolean fullscreen) {
        this.bridge = bridge;
        this.fullscreen = fullscreen;
    }

    @Override
    public final void run() {
        PlayerActivity.PlayerJavascriptInterface playerJavascriptInterface = this.bridge;
        PlayerActivity playerActivity = playerJavascriptInterface.activity;
        if (playerActivity.isShorts || playerActivity.isInPictureInPictureMode()) {
            return;
        }
        if (this.fullscreen) {
            if (playerJavascriptInterface.activity.fullscreenRequested) {
                return;
            }
            // 6 is ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE; 1 below is
            // SCREEN_ORIENTATION_PORTRAIT.
            playerJavascriptInterface.activity.setRequestedOrientation(6);
            return;
        }
        playerJavascriptInterface.activity.fullscreenRequested = false;
        playerJavascriptInterface.activity.setRequestedOrientation(1);
        // Posted on the main looper after 1000 ms. The follow-up checks isShorts again itself.
        new Handler(Looper.getMainLooper()).postDelayed(new PlayerActionRunnable(playerJavascriptInterface, 1), 1000L);
    }
}
