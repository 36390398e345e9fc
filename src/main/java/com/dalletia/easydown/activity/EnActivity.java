/*
 * Base activity that wraps its context in a localized one, reapplies the stored YouTube cookies on
 * creation, and colors the system bars from the app background color. While started, it listens
 * for a non-exported redownload-error broadcast and shows an in-app push with the error count.
 * showRedownloadFailures opens a dialog whose retry and cancel choices go to
 * RedownloadActionListener. The receiver is registered in onStart and unregistered in onStop, so
 * it is live only between those calls.
 */
package com.dalletia.easydown.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.InAppPushManager;
import com.dalletia.easydown.common.RedownloadFailureDialog;
import com.dalletia.easydown.model.PlayDownloadSession;

public class EnActivity extends AppCompatActivity {
    /**
     * Views added to the decor view on Android 15 and later; each is created once and reused on
     * later color passes such as configuration changes.
     */
    public View statusBarSpacer, navigationBarSpacer;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(com.dalletia.easydown.common.LocaleHelper.createLocalizedContext(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applySystemBarColors();
    }

    public interface LogoutListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On Android 8.0 only, the splash theme is set before super.onCreate, while the window has
        // not yet been built.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) setTheme(R.style.AppTheme_Splash);
        super.onCreate(savedInstanceState);
        com.dalletia.easydown.common.YoutubeCookieHelper.applyCookies(com.dalletia.easydown.common.EzDownPreference.getYoutubeCookies(this));
        applySystemBarColors();
    }

    @Override
    public void onStart() {
        super.onStart();
        android.content.IntentFilter filter = new android.content.IntentFilter("com.dalletia.easydown.action.REDOWNLOAD_ERRORS");
        androidx.core.content.ContextCompat.registerReceiver(this, redownloadErrorReceiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        try {
            // unregisterReceiver throws if the receiver is not registered; the error is swallowed
            // so onStop still reaches super.onStop.
            unregisterReceiver(redownloadErrorReceiver);
        } catch (Exception ignored) {
        }
        super.onStop();
    }

    public final void clearYoutubeCookies(android.webkit.WebView addJsWebView) {
        runOnUiThread(new ClearYoutubeCookiesRunnable(this));
    }

    public final void showRedownloadFailures(java.util.List<PlayDownloadSession.Item> failedDownloads) {
        // Shows nothing for a closing or destroyed activity, or for a null or empty list.
        if (isFinishing() || isDestroyed() || failedDownloads == null || failedDownloads.isEmpty()) return;
        RedownloadFailureDialog dialog = new RedownloadFailureDialog(this);
        dialog.showFailures(failedDownloads, new RedownloadActionListener(this));
        dialog.dismissRunnable = new ActivityTaskRunnable2(this, 9);
        dialog.show();
    }

    public final void applySystemBarColors() {
        Object[] args = new Object[1];
        int color = ContextCompat.getColor(this, R.color.app_background);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        args[0] = 0xffffff & color;
        String.format("#%06X", args);
        // Perceived brightness of the bar color; light bars get dark icons
        double luminance = Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114;
        // luminance runs from 0 to 255, and the bars count as light when 1 − L/255 < 0.4, that is
        // when L > 153. A white background gives 255 and dark icons; black gives 0 and light
        // icons.
        boolean lightBars = 1.0 - luminance / 255.0 < 0.4;
        // On Android 15 and later, the two spacer views are added once and the color and light-bar
        // choice go to an inset listener instead of being set as window bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (statusBarSpacer == null) {
                statusBarSpacer = new View(this);
                decorView.addView(statusBarSpacer);
            }
            if (navigationBarSpacer == null) {
                navigationBarSpacer = new View(this);
                decorView.addView(navigationBarSpacer);
            }
            decorView.setOnApplyWindowInsetsListener(new WindowInsetsListener(this, color, window, lightBars));
            return;
        }
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
        View barDecorView = window.getDecorView();
        int flags = barDecorView.getSystemUiVisibility();
        int lightFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        // Sets or clears both light-bar flags together and keeps the other visibility flags.
        barDecorView.setSystemUiVisibility(lightBars ? flags | lightFlags : flags & ~lightFlags);
    }

    public final java.util.ArrayList<java.util.List<PlayDownloadSession.Item>> pendingItems = new java.util.ArrayList<>();
    public final android.content.BroadcastReceiver redownloadErrorReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or non-positive count shows nothing.
            int count = intent.getIntExtra("errorCount", 0);
            if (count <= 0) return;
            Object[] str = {count};
            InAppPushManager.showInAppPush(EnActivity.this,
                    getString(R.string.redownload_failure_msg, str),
                    new ActivityTaskRunnable2(EnActivity.this, 1));
        }
    };
}
