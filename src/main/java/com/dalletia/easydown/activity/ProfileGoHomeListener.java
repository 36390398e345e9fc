/*
 * Lets the profile screen steer MainActivity: close switches the main tab to "ezdown" with the
 * flag false, and goHome shows tab 0 with a null string.
 */
package com.dalletia.easydown.activity;

import android.graphics.drawable.ColorDrawable;

import com.dalletia.easydown.fragment.ProfileFragment;

class ProfileGoHomeListener implements ProfileFragment.GoHomeListener {
    public final MainActivity activity;

    public ProfileGoHomeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void close() {
        this.activity.switchMainTab("ezdown", false);
    }

    @Override
    public final void goHome() {
        ColorDrawable colorDrawable = MainActivity.TRANSPARENT_DRAWABLE;
        this.activity.showTab(0, (String) null);
    }
}
