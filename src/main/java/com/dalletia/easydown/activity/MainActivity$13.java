package com.dalletia.easydown.activity;

import com.dalletia.easydown.fragment.HomeFragment;

class MainActivity$13 implements HomeFragment.HomeListener {
    public final MainActivity activity;

    public MainActivity$13(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Home's back request switches to the ezdown tab instead of finishing.
     */
    @Override
    public final void onBackRequested() {
        this.activity.switchMainTab("ezdown", false);
    }
}
