/*
 * Answers a back request from the home fragment by switching MainActivity's main tab to "ezdown",
 * passing false.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.fragment.HomeFragment;

class HomeBackListener implements HomeFragment.HomeListener {
    public final MainActivity activity;

    public HomeBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackRequested() {
        this.activity.switchMainTab("ezdown", false);
    }
}
