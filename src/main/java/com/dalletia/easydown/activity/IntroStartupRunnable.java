package com.dalletia.easydown.activity;

import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.Navigator;
import com.dalletia.easydown.model.EventItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadInfo;
import com.dalletia.easydown.room.InstallStateDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Intro startup steps, selected by kind.
 */
public final class IntroStartupRunnable implements Runnable {
    public final int kind;
    public final IntroActivity activity;

    public IntroStartupRunnable(IntroActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        IntroActivity introactivity = this.activity;
        switch (kind) {
            case 0:
                {
                    // 50 dp in pixels, for example 100 px at density 2.0. The text starts that far
                    // left and fully transparent before sliding in.
                    float slideDistance = introactivity.getResources().getDisplayMetrics().density * 50.0F;
                    introactivity.binding.introText.setTranslationX(-slideDistance);
                    introactivity.binding.introText.setAlpha(0.0F);
                    introactivity.animateSlideIn(slideDistance);
                    return;
                }
            case 1:
                {
                    boolean isFirstLaunch = EzDownPreference.getBoolean(introactivity, "KEY_IS_FIRST_LAUNCH");
                    ((PowerManager) introactivity.getSystemService("power")).isIgnoringBatteryOptimizations(introactivity.getPackageName());
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                        introactivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS");
                    }
                    Settings.canDrawOverlays(introactivity);
                    // When the first-launch flag is set, MainActivity opens directly and the
                    // permission checks are skipped.
                    if (isFirstLaunch) {
                        Uri uri = introactivity.deepLinkUri;
                        Intent intent = new Intent(introactivity, MainActivity.class);
                        if (uri != null) {
                            intent.putExtra("airbridge_deeplink_uri", uri.toString());
                        }
                        introactivity.startActivity(intent);
                        introactivity.finish();
                    } else if (((PowerManager) introactivity.getSystemService("power"))
                            .isIgnoringBatteryOptimizations(introactivity.getPackageName())
                            && (sdkInt < Build.VERSION_CODES.TIRAMISU || introactivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
                            && Settings.canDrawOverlays(introactivity)) {
                        Navigator.launchEntryScreen(introactivity, introactivity.deepLinkUri);
                    } else {
                        // Some permission is still missing: ask for it first.
                        Uri uri = introactivity.deepLinkUri;
                        Intent intent = new Intent(introactivity, PermissionActivity.class);
                        if (uri != null) {
                            intent.putExtra("airbridge_deeplink_uri", uri.toString());
                        }
                        introactivity.startActivity(intent);
                        introactivity.finish();
                    }
                    // Turns off the transition animation for all three routes.
                    introactivity.overridePendingTransition(0, 0);
                    return;
                }
            case 2:
                introactivity.binding.introText.setText(introactivity.getString(R.string.intro_checking));
                return;
            case 3:
                {
                    InstallStateDao dao = AppDatabase.getInstance(introactivity).installStateDao();
                    Boolean installed = dao.isInstalled();
                    ArrayList list = new ArrayList<>();
                    // A launch event is always queued. The install event is added only while the
                    // stored flag is null or false.
                    list.add(new EventItem("launch", "main", Common.currentTimeSeconds()));
                    if (installed == null || !installed) {
                        list.add(new EventItem("install", "complete", Common.currentTimeSeconds()));
                        String[] languages = {"", "ko", "en", "jp", "tw"};
                        int languageIndex = EzDownPreference.getLanguage(introactivity);
                        // Index 0–4 maps to the array. Any other index leaves the install language
                        // unset.
                        if (languageIndex >= 0 && languageIndex < 5) {
                            Common.updateLanguageSetting(introactivity, languages[languageIndex]);
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        String eventName = ((EventItem) list.get(i)).event_name;
                    }
                    if (!list.isEmpty()) {
                        List queue = EzDownPreference.getEventLogQueue(introactivity);
                        queue.addAll(list);
                        // The stored queue is removed before sending. From here the pending events
                        // exist only in the list passed to sendEventLogs.
                        introactivity.getSharedPreferences("ezdown_pref", 0).edit().remove("KEY_EVENT_LOG_QUEUE").apply();
                        Common.sendEventLogs(introactivity, queue, null);
                    }
                    // The installed flag is set after the events are queued, so the install event
                    // goes out only on runs that saw the flag unset.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new ActivityTaskRunnable2(dao, 10));
                    executor.shutdown();
                    return;
                }
            case 4:
                // Does nothing once the activity is destroyed.
                if (!introactivity.destroyed) {
                    // The first call marks both config and update check done and proceeds. Later
                    // calls proceed only once the update check has finished.
                    if (!introactivity.configReady) {
                        introactivity.configReady = true;
                        introactivity.updateChecked = true;
                        introactivity.proceedToMain();
                    } else if (introactivity.updateChecked) {
                        introactivity.proceedToMain();
                    }
                }
                return;
            default:
                {
                    // Make sure the default download settings exist and are complete.
                    try {
                        DownloadDao dao = AppDatabase.getInstance(introactivity.getApplicationContext()).downloadDao();
                        DownloadInfo downloadInfoById = dao.getDownloadInfoById("default");
                        if (downloadInfoById == null) {
                            DownloadInfo info = new DownloadInfo();
                            info.id = "default";
                            info.video_format = "mp4";
                            info.audio_format = "m4a";
                            info.quality = "2160";
                            dao.insertOrUpdateInfo(info);
                        } else {
                            // Each empty field is filled on its own. The row is written only if
                            // something changed.
                            boolean changed = false;
                            if (TextUtils.isEmpty(downloadInfoById.video_format)) {
                                downloadInfoById.video_format = "mp4";
                                changed = true;
                            }
                            if (TextUtils.isEmpty(downloadInfoById.audio_format)) {
                                downloadInfoById.audio_format = "m4a";
                                changed = true;
                            }
                            if (TextUtils.isEmpty(downloadInfoById.quality)) {
                                downloadInfoById.quality = "2160";
                                changed = true;
                            }
                            if (changed) {
                                dao.insertOrUpdateInfo(downloadInfoById);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is logged and swallowed, so startup continues without the
                        // defaults.
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
