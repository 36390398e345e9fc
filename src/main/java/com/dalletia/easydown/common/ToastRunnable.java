/*
 * Shows one toast on the given activity, chosen by action: action 0 shows a fixed literal message,
 * and every other action shows the already_downloaded string resource.
 */
package com.dalletia.easydown.common;

import com.dalletia.easydown.R;

import android.app.Activity;

import java.util.Set;

public final class ToastRunnable implements Runnable {
    /**
     * Codes 1 to 5 and any other value give the same toast; only 0 differs.
     */
    public final int action;
    public final Activity activity;

    public ToastRunnable(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        // Runs on whichever thread calls it; SharedSelectionListener posts it with runOnUiThread.
        switch (this.action) {
            case 0: {
                Set set = Common.inProgressIds;
                // The message is a literal rather than a resource, so it does not change with the
                // device language.
                CustomToast.showToast(activity, "링크 생성에 실패했습니다.", false);
                break;
            }
            case 1: {
                Set set = Common.inProgressIds;
                // Resolves the string through the activity, so the device locale picks the text.
                CustomToast.showToast(activity, activity.getString(R.string.already_downloaded), false);
                break;
            }
            case 2: {
                Set set = Common.inProgressIds;
                CustomToast.showToast(activity, activity.getString(R.string.already_downloaded), false);
                break;
            }
            case 3: {
                Set set = Common.inProgressIds;
                CustomToast.showToast(activity, activity.getString(R.string.already_downloaded), false);
                break;
            }
            case 4: {
                Set set = Common.inProgressIds;
                CustomToast.showToast(activity, activity.getString(R.string.already_downloaded), false);
                break;
            }
            case 5: {
                Set set = Common.inProgressIds;
                CustomToast.showToast(activity, activity.getString(R.string.already_downloaded), false);
                break;
            }
            default: {
                Set set = Common.inProgressIds;
                CustomToast.showToast(activity, activity.getString(R.string.already_downloaded), false);
                break;
            }
        }
    }
}
