package com.dalletia.easydown.activity;

import com.dalletia.easydown.common.EzDownPreference;

/**
 * Continues or stops the intro after the update check, depending on kind and value.
 */
public final class IntroUpdateRunnable implements Runnable {
    public final int kind;
    public final IntroActivity activity;
    public final String value;

    public IntroUpdateRunnable(IntroActivity activity, String value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Only the exact value "FORCE" finishes the intro.
                if ("FORCE".equals(value)) {
                    activity.finish();
                } else {
                    // updateChecked is set before fetchScripts so a later config-ready run
                    // (IntroStartupRunnable kind 4) can proceed to main.
                    activity.updateChecked = true;
                    activity.fetchScripts();
                }
                return;
            default:
                // Any other kind stores value as the skipped version, then continues like the
                // non-forced path.
                EzDownPreference.putString(activity, "KEY_SKIPPED_UPDATE_VERSION", value);
                activity.updateChecked = true;
                activity.fetchScripts();
                return;
        }
    }
}
