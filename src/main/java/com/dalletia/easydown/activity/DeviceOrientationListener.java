/*
 * Turns raw sensor angles into a coarse state stored in repeatCounter: 3 for 45 to 135 degrees, 2
 * for 225 to 315, and 1 otherwise. While pendingLayout is set and system auto-rotate is on, it
 * waits until that state equals selectedIndex (1 or 2), then clears both and returns orientation
 * control with SCREEN_ORIENTATION_USER.
 */
package com.dalletia.easydown.activity;

import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

class DeviceOrientationListener extends OrientationEventListener {
    public final DownloadedVideoPlayerActivity activity;
        /**
         * The first argument is the activity that is read and changed; the second is the Context
         * passed to OrientationEventListener.
         */
        public DeviceOrientationListener(DownloadedVideoPlayerActivity activity, DownloadedVideoPlayerActivity activity1) {
            super(activity1);
            this.activity = activity;
        }
        @Override
        public final void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) return;
            int state = 1;
            if (orientation >= 45 && orientation <= 135) {
                state = 3;
            } else if (orientation >= 225 && orientation <= 315) {
                state = 2;
            } else {
                state = 1;
            }
            activity.repeatCounter = state;
            if (!activity.pendingLayout) return;
            if (Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) != 1) return;
            if (activity.selectedIndex == 2 && activity.repeatCounter == 2) {
                activity.pendingLayout = false; activity.selectedIndex = -1; activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
            if (activity.selectedIndex == 1 && activity.repeatCounter == 1) {
                activity.pendingLayout = false; activity.selectedIndex = -1; activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
}
