/*
 * Handles clicks for two screens, the branch fixed by the action given at construction: action 0
 * confirms and closes an AddPlayListActivity, any other value drives a PermissionActivity through
 * its setup checks. Each click of the permission branch re-reads battery exemption, notification
 * permission and overlay permission and acts only on the first one missing, so repeated clicks
 * advance one step at a time until the entry screen opens.
 */
package com.dalletia.easydown.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.dalletia.easydown.common.Navigator;

/**
 * Click listener shared by AddPlayListActivity and PermissionActivity; the action selects the branch.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final int action;
    public final EnActivity activity;

    public ActivityClickListener(EnActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0: {
                // Throws ClassCastException when action 0 is paired with any other activity type.
                Activity host = (AddPlayListActivity) activity;
                // Indicates confirmation.
                host.setResult(Activity.RESULT_OK);
                host.finish();
                break;
            }

            default: {
                PermissionActivity host = (PermissionActivity) activity;

                PowerManager powerManager = (PowerManager) host.getSystemService(Context.POWER_SERVICE);
                // True when the app is already exempt from battery optimizations, so the exemption
                // request below runs only when it is not.
                boolean batteryOptimized = powerManager.isIgnoringBatteryOptimizations(host.getPackageName());

                // Below Android 13 (TIRAMISU) there is no runtime notification permission, so it
                // counts as granted.
                boolean notificationPermissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        || host.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

                boolean overlayGranted = Settings.canDrawOverlays(host);

                // Ask for the missing permissions one at a time, then move on.
                if (!batteryOptimized) {
                    host.awaitingNotificationPermission = true;
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + host.getPackageName()));
                    host.startActivity(intent);
                } else if (!notificationPermissionGranted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Android delivers the answer to the host's onRequestPermissionsResult
                        // with request code 2001.
                        host.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2001);
                    }
                } else if (!overlayGranted) {
                    host.awaitingOverlayPermission = true;
                    host.openOverlaySettings();
                } else {
                    // All checks passed: a deep link carried in the launching intent is passed on,
                    // or null when the extra is absent.
                    String deeplinkStr = host.getIntent().getStringExtra("airbridge_deeplink_uri");
                    Uri deeplink = deeplinkStr != null ? Uri.parse(deeplinkStr) : null;
                    Navigator.launchEntryScreen(host, deeplink);
                }
                break;
            }
        }
    }
}
