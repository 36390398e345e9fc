/*
 * Handles the choices in the update dialog. Update opens the store listing, falls back to the
 * store's web page if that launch throws, and then closes the intro. Later marks the update check
 * done and starts the script fetch, whose callback can then leave the intro.
 */
package com.dalletia.easydown.activity;

import android.content.Intent;

import com.dalletia.easydown.common.VersionInfoDialog;

class VersionDialogListener implements VersionInfoDialog.OnDialogClickListener {
    public final IntroActivity activity;

    public VersionDialogListener(IntroActivity act) { this.activity = act; }

    @Override
    public final void onUpdate() {
        IntroActivity act = activity;
        act.getPackageName();
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW,
                    android.net.Uri.parse("onestore://common/product/0001004769")));
        } catch (Exception e) {
            act.startActivity(new Intent(Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=0001004769")));
        }
        act.finish();
    }

    @Override
    public final void onLater() {
        IntroActivity act = activity;
        act.updateChecked = true;
        act.fetchScripts();
    }
}
