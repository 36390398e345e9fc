package com.dalletia.easydown.activity;

import android.app.Activity;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;

/**
 * A UI step that carries one number for an activity; kind selects it. Kind 3 reports that value
 * as the number of redownloaded items removed, like RedownloadDeleteCallback does for members.
 */
public final class ActivityCountTask implements Runnable {
    public final int value;
    public final int kind;
    public final Activity activity;

    public ActivityCountTask(int value, int kind, Activity activity) {
        this.value = value;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            // The toast is skipped once the activity is closing.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                CustomToast.showToast(activity, activity.getString(R.string.msg_redownload_success, value), false);
            }
        }
    }
}
