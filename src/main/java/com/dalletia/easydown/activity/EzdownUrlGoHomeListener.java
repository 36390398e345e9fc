package com.dalletia.easydown.activity;

import android.graphics.drawable.ColorDrawable;

import com.dalletia.easydown.fragment.EzdownFragment;

class EzdownUrlGoHomeListener implements EzdownFragment.GoHomeListener {
    public final MainActivity activity;

    public EzdownUrlGoHomeListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Going home always opens screen 0 with no extra argument, the same as EzdownGoHomeListener.
     */
    @Override
    public final void onGoHome() {
        ColorDrawable colorDrawable = MainActivity.TRANSPARENT_DRAWABLE;
        this.activity.showTab(0, (String) null);
    }
}
