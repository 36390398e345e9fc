/*
 * Routes subscribe screen buttons to MainActivity. Back switches the main tab to "ezdown" with the
 * flag false. Refresh shows tab 0 with a null string, the same calls ProfileGoHomeListener makes.
 */
package com.dalletia.easydown.activity;

import android.graphics.drawable.ColorDrawable;

import com.dalletia.easydown.fragment.SubscribeFragment;

class SubscribeTabListener implements SubscribeFragment.SubscribeListener {
    public final MainActivity activity;

    public SubscribeTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackClicked() {
        this.activity.switchMainTab("ezdown", false);
    }

    @Override
    public final void onRefreshClicked() {
        ColorDrawable colorDrawable = MainActivity.TRANSPARENT_DRAWABLE;
        this.activity.showTab(0, (String) null);
    }
}
