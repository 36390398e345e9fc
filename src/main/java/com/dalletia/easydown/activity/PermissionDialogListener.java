/*
 * Button handler for the permission dialog: the left button moves on to the app's entry screen,
 * carrying over a deep-link URI from the launching intent when one is present.
 */
package com.dalletia.easydown.activity;

import android.app.Activity;
import android.net.Uri;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.Navigator;

class PermissionDialogListener implements CustomDialog.OnDialogClickListener {
    public final PermissionActivity activity;

    public PermissionDialogListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        int defaultArg = PermissionActivity.DEFAULT_ARG;
        Activity activity = this.activity;
        // A missing extra passes null rather than a Uri to the navigator.
        String stringExtra = activity.getIntent().getStringExtra("airbridge_deeplink_uri");
        Navigator.launchEntryScreen(activity, stringExtra != null ? Uri.parse(stringExtra) : null);
    }

    /**
     * Reached by the hidden left button; nothing to do.
     */
    @Override
    public final void onRightClick() {
    }
}
