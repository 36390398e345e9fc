/*
 * Static helpers used across the app for downloads, dialogs, event logging, WebView scripting,
 * connectivity checks and formatting. A download request runs through several checks in order: the
 * Wi-Fi-only setting first, then whether download settings were ever saved (which opens the
 * first-time sheet), then whether saved settings should be confirmed (which opens the options
 * dialog). Only after that does the work go to a MultiActionRunnable on a new thread. The only
 * shared mutable state is inProgressIds. startDownloadTask adds video ids to it, and
 * updateSwitchState removes worker ids. Event logs go to the backend in one request, or in timed
 * batches of 20 when there are more.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.ab180.airbridge.Airbridge;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.model.EventItem;
import com.dalletia.easydown.model.SubtitleItem;
import com.dalletia.easydown.model.YoutubeShortsSection;
import com.dalletia.easydown.model.YoutubeVideoData;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.EventRequest;
import com.dalletia.easydown.retrofit.response.QuotaResponse;
import com.dalletia.easydown.service.DownloadService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static, so callers use the class directly without an instance.
 */
public class Common {

    /**
     * Shared by the download path (video ids) and the settings path (worker UUID strings). Threads
     * add to and remove from it concurrently, so it is wrapped with Collections.synchronizedSet.
     */
    public static final Set<String> inProgressIds = Collections.synchronizedSet(new HashSet<>());


    /**
     * Builds an invite tracking link through Airbridge. The result goes to TrackingLinkCallback,
     * which holds the activity, the caller's code and the login state. The share-target choice
     * goes to SharedSelectionListener.
     */
    public static void shareInviteLink(androidx.fragment.app.FragmentActivity activity, String myCode, String expiredDate, String loginState, String imageUrl, String title, String description) {
        // The code and expiry date are concatenated into the query string exactly as passed.
        String deeplink = "ezdown://intro.start?target=invite&code=" + myCode + "&expired_date=" + expiredDate;
        // A null or empty title, description or image falls back to the built-in defaults, so the
        // link's preview tags are never empty.
        String safeTitle = (title == null || title.isEmpty()) ? "EzDown - 무료 영상 다운로드" : title;
        String safeDesc = (description == null || description.isEmpty()) ? "친구가 EzDown을 추천했습니다!" : description;
        String safeImage = (imageUrl == null || imageUrl.isEmpty()) ? "https://cdn.app.example/assets/images/home/og_image_01.png" : imageUrl;

        java.util.HashMap<String, Object> options = new java.util.HashMap<>();
        options.put("campaign", "friend_invite");
        options.put("deeplink_url", deeplink);
        options.put("fallback_android", "https://onesto.re/0001004769");
        options.put("ogtag_title", safeTitle);
        options.put("ogtag_description", safeDesc);
        options.put("ogtag_image_url", safeImage);

        String label = "invite";

        // The label "invite" and the campaign "friend_invite" are separate values: the label goes
        // as the first argument, and the campaign goes inside the options map.
        Airbridge.createTrackingLink(
                label,
                options,
                new TrackingLinkCallback(activity, myCode, loginState),
                new SharedSelectionListener(activity)
        );

    }

    /**
     * Opens the system share chooser for plain text. Both arguments are required and throw
     * IllegalArgumentException when null, before any intent is built.
     */
    public static void shareUrl(Context context, String shareUrl) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        if (shareUrl == null) {
            throw new IllegalArgumentException("shareUrl cannot be null");
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        sendIntent.setType("text/plain");
        // A null chooser title leaves the title to the system.
        Intent chooser = Intent.createChooser(sendIntent, null);
        // Starting from a non-activity context requires a new task
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }


    /**
     * Returns epoch time in seconds with millisecond precision. For example, now = 5_250 ms gives
     * seconds 5, millis 250 and microseconds 250000, so the result is 5 + 0.25 = 5.25.
     */
    public static double currentTimeSeconds() {
        long now = System.currentTimeMillis();
        long seconds = now / 1000;
        long millis = now % 1000;
        long microseconds = millis * 1000;
        // Dividing by the double 1_000_000.0 keeps the fraction; integer division would drop it.
        return seconds + microseconds / 1_000_000.0;
    }

    /**
     * Posts events to the log endpoint. The callback learns either one onSuccess or one onFailure
     * per event, so the caller can requeue exactly the events that failed.
     */
    public static void sendEventLogs(Context context, List<EventItem> eventList, EventTrackingCallback callback) {
        final int BATCH_SIZE = 20;
        // Exactly 20 events still go as a single request; only 21 or more take the batched path
        // below.
        if (eventList.size() <= BATCH_SIZE) {
            EventRequest request = new EventRequest();

            request.events = eventList;

            ApiManager api = new ApiManager(context);
            api.sendPost(
                    "https://api.app.example/v2/clients/log/events",
                    request,
                    new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (callback != null) {
                                // The body is read as the reply envelope; an unreadable body counts as a failure.
                                QuotaResponse body = null;
                                try {
                                    // For an unsuccessful response, body() can be null. The
                                    // resulting exception is caught and leaves body null, which is
                                    // reported as a failure.
                                    body = new Gson().fromJson(response.body().string(), QuotaResponse.class);
                                } catch (Exception e) {
                                }
                                // Success needs three things: an HTTP success status, a parsable
                                // body, and isError() false on that body. Anything else fails
                                // every event in the list.
                                if (response.isSuccessful() && body != null && !body.isError()) {
                                    callback.onSuccess();
                                } else {
                                    // Each event is reported separately, even though they were
                                    // sent in one request.
                                    for (EventItem item : eventList) {
                                        callback.onFailure(item);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if (callback != null) {
                                for (EventItem item : eventList) {
                                    callback.onFailure(item);
                                }
                            }
                        }
                    }
            );
            return;
        }

        // Larger queues are sent in batches of 20, spaced 500 ms apart
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        int total = (int) Math.ceil((double) eventList.size() / BATCH_SIZE);
        // Walks the list in steps of 20. For example, 45 events give the slices [0,20), [20,40)
        // and [40,45) with delays of 0, 500 and 1000 ms. Only the last slice gets isLast true,
        // because only there does end equal the size.
        for (int i = 0; i < eventList.size(); i += BATCH_SIZE) {
            int start = i;
            int end = Math.min(i + BATCH_SIZE, eventList.size());
            // The slice is copied into a new ArrayList, so later changes to eventList do not
            // change a batch that is still waiting.
            ArrayList<EventItem> batch = new java.util.ArrayList<>(eventList.subList(start, end));
            int batchIndex = i / BATCH_SIZE;
            // The multiplier is a long literal, so the delay is computed in long.
            long delay = batchIndex * 500L;
            boolean isLast = (end == eventList.size());
            Runnable task = new EventLogTask(context, batch, isLast, callback);

            // All batches are posted to the main looper's queue; each EventLogTask runs on the
            // main thread once its delay has passed.
            handler.postDelayed(task, delay);
        }
    }

    /**
     * A single yes/no outcome for a whole batch, as delivered by EventSendCallback.
     */
    public interface EventSuccessCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * Appends one event to the stored queue and sends the whole list at once. The callback is
     * built for the new event only.
     */
    public static void enqueueEventLog(Context context, EventItem eventItem) {
        java.util.List<EventItem> eventList = EzDownPreference.getEventLogQueue(context);
        eventList.add(eventItem);

        android.content.SharedPreferences prefs =
                context.getSharedPreferences("ezdown_pref", android.content.Context.MODE_PRIVATE);
        // The stored queue key is cleared before the send. Events that fail have to be put back
        // through the callback, or they are not kept in preferences.
        prefs.edit().remove("KEY_EVENT_LOG_QUEUE").apply();

        EventTrackingCallback callback = new EventTrackingCallback(context, eventItem);
        sendEventLogs(context, eventList, callback);
    }

    /**
     * Installs WindowInsetsPaddingListener with the given flag. The view does nothing with the
     * flag until insets are dispatched to it.
     */
    public static void setViewFocusable(android.view.View view, boolean focusable) {
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, new WindowInsetsPaddingListener(focusable));
    }

    /**
     * Shows the privacy notice dialog. It returns without showing anything when the activity is
     * finishing or destroyed, because a Dialog cannot attach to a dead window.
     */
    public static void showPrivacyDialog(android.app.Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) return;

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.dalletia.easydown.R.layout.dialog_privacy_confirm);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            // Width is based on the shorter screen side, so the dialog is the same size in
            // portrait and landscape. For example, 1080 px wide at density 2.625 gives a 68 px
            // margin (26 dp), so the dialog is 1080 - 136 = 944 px.
            int baseSize = Math.min(screenWidth, screenHeight);
            int horizontalMargin = (int) Common.dpToPx(activity, 26f);
            int dialogWidth = baseSize - (horizontalMargin * 2);
            dialog.getWindow().setLayout(dialogWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tvLinkTitle = dialog.findViewById(com.dalletia.easydown.R.id.tv_privacy_agree_title_02);
        String title = activity.getString(com.dalletia.easydown.R.string.privacy_link);
        String fullText = String.format(activity.getString(com.dalletia.easydown.R.string.privacy_popup_content_02), title);
        android.text.SpannableString spannable = new android.text.SpannableString(fullText);
        // The link text is found inside the formatted sentence. If a translation changes it so it
        // no longer appears, start is -1 and the sentence is shown without a clickable part.
        int start = fullText.indexOf(title);
        if (start >= 0) {
            android.text.style.ClickableSpan clickableSpan = new android.text.style.ClickableSpan() {
                // Tapping the linked words only closes the dialog.
                @Override
                public void onClick(android.view.View widget) {
                    dialog.dismiss();
                }

                @Override
                public void updateDrawState(android.text.TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its edges.
            spannable.setSpan(clickableSpan, start, start + title.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvLinkTitle.setText(spannable);
        // Without LinkMovementMethod, taps on a ClickableSpan inside a TextView are not delivered.
        tvLinkTitle.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());

        View btnClose = dialog.findViewById(com.dalletia.easydown.R.id.btn_bottom_close);
        // Listener mode 0 with the dialog.
        btnClose.setOnClickListener(new DialogDismissClickListener(dialog, 0));
        dialog.show();
    }


    /**
     * Walks a directory up to depth levels, children sorted by SortComparator(1). Empty files and
     * folders with zero total size are skipped. At most 20 non-empty entries are handled per
     * directory.
     */
    public static void printDirectoryTree(java.io.File dir, String indent, int depth) {
        if (dir == null || !dir.exists() || !dir.isDirectory() || depth <= 0) return;

        java.io.File[] allFiles = dir.listFiles();
        if (allFiles == null) return;

        // Arrays.sort works in place on the array that listFiles returned.
        Arrays.sort(allFiles, new SortComparator(1));

        int logCount = 0;
        for (java.io.File file : allFiles) {
            // For a folder, the size comes from a full recursive getFolderSize. Each level below
            // then measures its subfolders again.
            long size = file.isDirectory() ? getFolderSize(file) : file.length();
            if (size != 0) {
                String name = file.getName();
                boolean isDir = file.isDirectory();

                logFileSize(size);

                if (isDir) {
                    // The indent grows by two spaces and depth drops by one, so depth 1 looks only
                    // at the top directory's own entries.
                    printDirectoryTree(file, indent + "  ", depth - 1);
                }

                logCount++;
                // Only non-empty entries count toward the cap of 20.
                if (logCount >= 20) return;
            }
        }
    }

    /**
     * Sizes under 1 KB are skipped. Otherwise the unit is picked by size: for example, 1536 bytes
     * gives "1.5 KB" and 3 * 1024 * 1024 bytes gives "3.00 MB".
     */
    public static void logFileSize(long size) {
        if (size < 1024) return;

        String formattedSize;

        // These thresholds are int products; the largest, 1024^3 = 1073741824, still fits in an
        // int, and it is widened to long for the comparison.
        if (size < 1024 * 1024) {
            formattedSize = String.format("%.1f KB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            formattedSize = String.format("%.2f MB", size / (1024.0 * 1024));
        } else {
            formattedSize = String.format("%.2f GB", size / (1024.0 * 1024 * 1024));
        }

    }

    /**
     * Writes each script to <key>.txt in files/EzDown/scripts, replacing any existing file with
     * the same name. injectScripts later reads the files from this folder.
     */
    public static void saveScripts(Context context, HashMap<String, String> scriptMap) {

        File scriptsDir = new File(context.getFilesDir(), "EzDown/scripts");
        if (!scriptsDir.exists()) {
            scriptsDir.mkdirs(); // 없으면 디렉터리 생성
        }

        for (Map.Entry<String, String> entry : scriptMap.entrySet()) {
            // The ".txt" suffix is added here. Names passed to injectScripts must already include
            // it to find these files.
            String fileName = entry.getKey() + ".txt";
            String scriptContent = entry.getValue();

            File scriptFile = new File(scriptsDir, fileName);
            // try-with-resources closes each stream. A write failure on one file is printed and
            // the loop goes on with the rest.
            try (FileOutputStream fos = new FileOutputStream(scriptFile)) {
                fos.write(scriptContent.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After 400 ms on the main thread, asks the page to call window.androidApp.onPageFinished with
     * its URL, its full cookie string and the value of the cookie named type (empty when absent).
     */
    public static void postWebViewCallback(WebView webView) {
        // WebView calls must run on the UI thread, so the script is posted to the main looper even
        // when this method is called from elsewhere.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The script does nothing when the page has no androidApp bridge with
                // onPageFinished. Script errors are logged to the page console and not raised in
                // Java.
                webView.evaluateJavascript(
                        "(function() { " +
                                "  try { " +
                                "    if (window && window.androidApp && window.androidApp.onPageFinished) { " +
                                "      const href = window.location.href; " +
                                "      const typeCookie = document.cookie.match(/(^| )type=([^;]+)/)?.[2] || ''; " +
                                "      window.androidApp.onPageFinished(href, document.cookie, typeCookie); " +
                                "    } else { " +
                                "    } " +
                                "  } catch(e) { " +
                                "    console.error('onPageFinished 호출 실패:', e); " +
                                "  } " +
                                "})();",
                        null
                );
            }
        }, 400);
    }


    /**
     * Shows a one-button notice that downloads are limited to Wi-Fi. Both click handlers are
     * empty, so the button acts only through CustomDialog's own behaviour.
     */
    public static void showWifiOnlyDialog(Activity activity) {
        String wifiOnly = activity.getResources().getString(R.string.wifi_only_01);


        // The text and button setters run after show() and before showDialog(); that order is kept
        // here.
        CustomDialog customDialog = new CustomDialog(activity);
        customDialog.show();
        customDialog.setTitleText(wifiOnly);
        customDialog.setTitleTextSizeDefault();
        customDialog.hideMessage();
        customDialog.hideLeftButton();
        customDialog.setLeftButtonTextColorDefault();
        customDialog.setRightButtonText(activity.getResources().getString(R.string.accept));
        customDialog.setRightButtonBackground(R.drawable.selector_green_semi_bold);
        customDialog.setRightButtonEnabled(true);

        customDialog.setClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
        customDialog.showDialog();
    }

    /**
     * Sends the language setting to the app settings endpoint with PUT. Success and failure are
     * both ignored, so nothing is retried or reported.
     */
    public static void updateLanguageSetting(Context context, String language) {
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("language", language);
        // The body takes the form {"tool":"EZDOWN","settings":{"language":<language>}}.
        HashMap<String, Object> body = new HashMap<>();
        body.put("tool", "EZDOWN");
        body.put("settings", settings);
        new ApiManager(context).sendPut(
                "https://api.app.example/v2/app/settings",
                body,
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                }
        );
    }

    /**
     * Shows the dialog that confirms saved download options. Close, settings and download each get
     * their own listener; close and settings carry the item and the start listener.
     */
    public static void showDownloadOptionsDialog(Activity activity, YoutubeVideoItem youtubeItem,  DownloadStartListener listener) {
        if (activity.isFinishing() || activity.isDestroyed()) return;

        Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.dalletia.easydown.R.layout.dialog_download_options);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));

            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            int baseSize = Math.min(screenWidth, screenHeight);

            int horizontalMargin = (int) dpToPx(activity, 26);
            int dialogWidth = baseSize - (2 * horizontalMargin);

            dialog.getWindow().setLayout(dialogWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tvDetails = dialog.findViewById(com.dalletia.easydown.R.id.tv_download_options_details);


        // All three values come from preferences, so the dialog shows what was last saved, not
        // defaults from the caller.
        boolean isAudioOnly = EzDownPreference.getBoolean(activity, "KEY_AUDIO_DOWNLOAD");
        boolean isDownloadSubTitle = EzDownPreference.getBoolean(activity, "KEY_DOWNLOAD_SUBTITLE");
        String language = EzDownPreference.getString(activity, "KEY_SUBTITLE_LANG", "");

        // Audio-only shows a single fixed line. Otherwise EventLogTask fills tvDetails from a
        // background thread.
        if (isAudioOnly) {
            tvDetails.setText("• " + activity.getString(R.string.save_audio_only));
        } else {

            EventLogTask eventTask = new EventLogTask(activity, isDownloadSubTitle, language, tvDetails);
            Thread thread = new Thread(eventTask);
            thread.start();
        }


        View btnClose = dialog.findViewById(com.dalletia.easydown.R.id.btn_bottom_close);
        // Mode 0 is used for close and mode 1 for settings; both get the same dialog, item and
        // listener.
        btnClose.setOnClickListener(new DialogClickListener2(dialog, activity, youtubeItem, listener, 0));


        View btnSettings = dialog.findViewById(com.dalletia.easydown.R.id.ivSettings);
        btnSettings.setOnClickListener(new DialogClickListener2(dialog, activity, youtubeItem, listener, 1));

        ImageView mButtAccept = (ImageView) dialog.findViewById(com.dalletia.easydown.R.id.ivDownload);
        // The download button starts with a Boolean false tag. DialogClickListener mode 2 gets the
        // button itself and can read or change that tag.
        mButtAccept.setTag(false);
        mButtAccept.setOnClickListener(new DialogClickListener(2, mButtAccept, activity));
        dialog.show();
    }



    /**
     * Sends a local broadcast, within this process only, with the save-point action. The
     * application context is used so the manager is not tied to an activity.
     */
    public static void sendSavePointEventLogBroadcast(Context context) {
        Intent broadcastIntent = new Intent("com.dalletia.easydown.ACTION_SAVE_POINT_EVENT_LOG");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(broadcastIntent);
    }



    /**
     * Callbacks for a download request. Only onDownloadBlocked must be implemented; the other
     * methods fall back to it or to fixed defaults.
     */
    public interface DownloadStartListener {
        void onDownloadBlocked();

        /**
         * By default, a dismissal is reported the same way as a block.
         */
        default void onDownloadDismissed() {
            onDownloadBlocked();
        }

        default boolean isSkipped() {
            return false;
        }

        /**
         * By default, runs onStart, then onDismiss, then onDownloadDismissed, all on the calling
         * thread. Neither runnable may be null.
         */
        default void onStartWithCallbacks(
                String orig,
                String repr,
                Runnable onStart,
                Runnable onDismiss
        ) {
            onStart.run();
            onDismiss.run();
            onDownloadDismissed();
        }
    }

    /**
     * Runs the download entry checks and reports a Wi-Fi block to the listener. The other paths
     * pass the listener on, to the sheet, the dialog or the worker.
     */
    public static void startDownloadWithListener(
            Activity activity,
            YoutubeVideoItem youtubeItem,
            DownloadStartListener listener
    ) {
        Gson gson = new Gson();
        String json = gson.toJson(youtubeItem);
        // The Wi-Fi-only setting is checked first, so none of the later sheets or dialogs open
        // when the device is off Wi-Fi.
        if (EzDownPreference.getBoolean(activity, "KEY_WIFI_ONLY") && !isWifiConnected(activity)) {
            showWifiOnlyDialog(activity);
            listener.onDownloadBlocked();
            return;
        }



        // Until settings have been saved once, the first-time sheet is shown and the
        // saved-settings checks below are skipped.
        if (!EzDownPreference.getBoolean(activity, "KEY_DOWNLOAD_SETTINGS_SAVED")) {
            showNewDownloadSheet(activity, youtubeItem, listener);
            return;
        }


        // With the confirm option on, the user reviews options in a dialog; with it off, mode 3
        // starts right away on a new thread.
        boolean checkDL = EzDownPreference.getBoolean(activity, "KEY_CHECK_SAVED_SETTINGS");
        if (checkDL) {
            showDownloadOptionsDialog(activity, youtubeItem, listener);
        } else {
            Thread thread = new Thread(new MultiActionRunnable(activity, youtubeItem, listener, 3));
            thread.start();
        }
    }

    /**
     * Shows the first-time download sheet and starts the worker in mode 2 (full) or mode 3
     * (auto-skipped), then closes the sheet.
     */
    public static void showNewDownloadSheet(
            Activity activity,
            YoutubeVideoItem youtubeItem,
            DownloadStartListener listener
    ) {
        // The activity must be a FragmentActivity, because the sheet needs its support
        // FragmentManager; any other Activity throws ClassCastException here.
        FragmentActivity fa = (FragmentActivity) activity;

        // A one-element array lets the anonymous listener reach the sheet, which is assigned only
        // after the listener object already exists.
        final DownloadNewBottomSheetDialog[] sheetHolder = new DownloadNewBottomSheetDialog[1];
        sheetHolder[0] = new DownloadNewBottomSheetDialog(activity, new DownloadNewBottomSheetDialog.DownloadNewSheetListener() {
            @Override
            public void onStart(String orig, String repr, Runnable onStart, Runnable onDismiss) {

            }

            @Override
            public void onStartDownloadFully(String qualityText, String subtitleLangCode) {
                new Thread(new MultiActionRunnable(activity, youtubeItem, listener, 2)).start();
                if (sheetHolder[0] != null) {
                    sheetHolder[0].requestDismiss();
                }
            }

            @Override
            public void onStartDownloadAutoSkipped() {
                new Thread(new MultiActionRunnable(activity, youtubeItem, listener, 3)).start();
                if (sheetHolder[0] != null) {
                    sheetHolder[0].requestDismiss();
                }
            }

            @Override
            public void onDismissed() {
                // listener may be null when this is called from startDownload, hence the check.
                if (listener != null) listener.onDownloadDismissed();
            }
        });
        // The fragment tag "newDownloadSheet" identifies this sheet in the FragmentManager.
        sheetHolder[0].show(fa.getSupportFragmentManager(), "newDownloadSheet");
    }

    /**
     * The same three checks as startDownloadWithListener, but with no listener, so a Wi-Fi block
     * is only shown as the dialog.
     */
    public static void startDownload(Activity activity, YoutubeVideoItem youtubeItem) {

        Gson gson = new Gson();
        String jsonString = gson.toJson(youtubeItem);

        if (EzDownPreference.getBoolean(activity, "KEY_WIFI_ONLY") && !isWifiConnected(activity)) {
            showWifiOnlyDialog(activity);

            return;
        }


        if (!EzDownPreference.getBoolean(activity, "KEY_DOWNLOAD_SETTINGS_SAVED")) {
            // A null listener is passed on, so the sheet, the dialog and MultiActionRunnable must
            // all accept null.
            showNewDownloadSheet(activity, youtubeItem, null);
            return;
        }


        boolean checkDL = EzDownPreference.getBoolean(activity, "KEY_CHECK_SAVED_SETTINGS");
        if (checkDL) {
            showDownloadOptionsDialog(activity, youtubeItem, null);
        } else {
            Thread thread = new Thread(new MultiActionRunnable( activity, youtubeItem, null, 3));
            thread.start();
        }
    }

    /**
     * Shows an error dialog for a known server error code. onDismiss is handed to the OK button's
     * listener.
     */
    public static void showErrorDialog(FragmentActivity activity, String errorCode, Runnable onDismiss) {
        // An empty code returns without showing anything, just like a finishing or destroyed
        // activity.
        if (activity.isFinishing() || activity.isDestroyed() || TextUtils.isEmpty(errorCode)) {
            return;
        }
        Dialog dlg = new Dialog(activity);
        dlg.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dlg.setContentView(com.dalletia.easydown.R.layout.dialog_error);
        dlg.setCancelable(true);
        if (dlg.getWindow() != null) {
            dlg.getWindow().setBackgroundDrawable(
                    new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT)
            );
            int scr = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                    activity.getResources().getDisplayMetrics().heightPixels);
            // This dialog uses a 48 dp margin. At density 3 and a shorter side of 1080 px, that
            // gives 144 px per side and a width of 792 px.
            int margin = (int) dpToPx(activity, 48f);
            dlg.getWindow().setLayout(scr - 2 * margin, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        android.widget.ImageView ivError = dlg.findViewById(com.dalletia.easydown.R.id.iv_error);
        android.widget.TextView tvTitle = dlg.findViewById(com.dalletia.easydown.R.id.tv_title);
        android.widget.TextView tvContent = dlg.findViewById(com.dalletia.easydown.R.id.tv_content_01);
        android.widget.TextView tvHint = dlg.findViewById(com.dalletia.easydown.R.id.tv_error_hint);

        // Codes other than the four below keep the layout's default image and texts. tvHint is
        // visible for the first two codes and hidden for the last two.
        if ("EXPIRED_OR_INVALID".equals(errorCode)) {
            ivError.setImageResource(com.dalletia.easydown.R.drawable.ic_error_01);
            tvTitle.setText(activity.getResources().getString(R.string.title_link_expire));
            tvContent.setText(activity.getResources().getString(R.string.no_link_data));
            tvHint.setVisibility(View.VISIBLE);
        } else if ("HISTORY_EXIST".equals(errorCode)) {
            ivError.setImageResource(com.dalletia.easydown.R.drawable.ic_error_02);
            tvTitle.setText(activity.getResources().getString(R.string.title_event_error));
            tvContent.setText(activity.getResources().getString(R.string.content_event_error));
            tvHint.setVisibility(View.VISIBLE);
        }else if ("FINISHED_EVENT".equals(errorCode)) {
            ivError.setImageResource(com.dalletia.easydown.R.drawable.ic_error_02);
            tvTitle.setText(activity.getResources().getString(R.string.title_event_finished));
            tvContent.setText(activity.getResources().getString(R.string.content_event_finished));
            tvHint.setVisibility(View.GONE);
        } else if ("ABUSE".equals(errorCode)) {
            ivError.setImageResource(com.dalletia.easydown.R.drawable.ic_error_02);
            tvTitle.setText(activity.getResources().getString(R.string.title_code_error));
            tvContent.setText(activity.getResources().getString(R.string.content_code_error));
            tvHint.setVisibility(View.GONE);
        }

        View btnOk = dlg.findViewById(com.dalletia.easydown.R.id.btn_accept);
        // Mode 1 with the dialog and the dismiss runnable.
        btnOk.setOnClickListener(new DialogClickListener(1, dlg, onDismiss));
        dlg.show();

    }

    /**
     * Applies appendSeriesSuffix to every video in the list and in each shorts section. Null lists
     * and null sections are skipped.
     */
    public static void appendSeriesToItems(YoutubeVideoData data) {
        if (data == null) return;

        if (data.getVideoList() != null) {
            // The lists are cast to typed lists, which assumes they hold only YoutubeVideoItem or
            // YoutubeShortsSection; any other element throws ClassCastException in the loop.
            for (YoutubeVideoItem item : (List<YoutubeVideoItem>) data.getVideoList()) {
                appendSeriesSuffix(item);
            }
        }

        if (data.getShortsList() != null) {
            for (YoutubeShortsSection shortsSection : (List<YoutubeShortsSection>) data.getShortsList()) {
                if (shortsSection.getItems() == null) continue;
                for (YoutubeVideoItem item : (List<YoutubeVideoItem>) shortsSection.getItems()) {
                    appendSeriesSuffix(item);
                }
            }
        }
    }

    /**
     * Sets the series name to the author plus " series", so author "Ann" gives "Ann series". It is
     * rebuilt from the author each time, so repeated calls do not stack the suffix.
     */
    public static void appendSeriesSuffix(YoutubeVideoItem item) {
        if (item == null) return;
        if (item.isSeries()) {
            String author = item.getAuthor();
            if (!android.text.TextUtils.isEmpty(author)) {
                item.setSeriesName(author + " series");
            }
        }
    }

    /**
     * The extension MimeTypeMap reads from a file name or path. For a name it gives nothing for,
     * such as one with spaces or brackets, the text after the last dot.
     */
    public static String fileExtension(String name) {
        String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(name);
        // A name like "my clip (1).mp4" gets "mp4" from the fallback. A name with no dot keeps
        // whatever MimeTypeMap returned, and a trailing dot gives "".
        if (TextUtils.isEmpty(extension) && name.lastIndexOf('.') >= 0) {
            extension = name.substring(name.lastIndexOf('.') + 1);
        }
        return extension;
    }

    /**
     * Multiplies by the screen density. For example, 26 dp at density 3 is 78 px; callers cast the
     * result to int, which truncates.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Formats epoch seconds as a year.month.day string in Seoul time, whatever the device time
     * zone is.
     */
    public static String formatDate(double seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        // Fractions of a millisecond are dropped by the cast to long.
        return format.format(new Date((long) (seconds * 1000)));
    }

    /**
     * True when the system's list of running services includes DownloadService, matched by its
     * full class name.
     */
    public static boolean isDownloadServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives a compact size with no space before the unit. For example, -1 gives "0B", 1023 gives
     * "1023B", 1536 gives "1.5KB" and 2048 gives "2KB".
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 0) return "0B";
        if (bytes < 1024) return bytes + "B";

        String[] units = {"KB", "MB", "GB", "TB", "PB"};
        int unitIndex = 0;
        double size = bytes / 1024.0;

        // Divides until below 1024, but stops at PB, so a very large value can show more than
        // 1024PB.
        while (size >= 1024 && unitIndex < units.length - 1) {
            size /= 1024;
            unitIndex++;
        }

        // Whole values drop the decimal. Other values are formatted with one decimal in the
        // default locale, so some locales show a comma.
        if (size % 1 == 0) {
            return String.format("%d%s", (long) size, units[unitIndex]);
        } else {
            return String.format("%.1f%s", size, units[unitIndex]);
        }
    }

    /**
     * Throws on a null context, while isOnline returns false for null.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) return false;

        NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
        if (nc == null) return false;

        // Only the transport is checked, so Wi-Fi that is connected but has no internet still
        // counts as true.
        return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * True only when the active network claims internet and the system has validated it. A network
     * with no validated internet counts as offline.
     */
    public static boolean isOnline(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        Network network = cm.getActiveNetwork();
        if (network == null) return false;

        NetworkCapabilities nc = cm.getNetworkCapabilities(network);
        if (nc == null) return false;

        return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * An empty value counts as expired. An eight-digit yyyyMMdd value becomes yyyyMMdd235959, so
     * it stays valid through the end of that day.
     */
    public static boolean isExpired(String expireDate) {
        try {
            if (TextUtils.isEmpty(expireDate)) return true;


            if (expireDate.length() == 8) {
                expireDate += "235959";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String currentDate = sdf.format(new Date());

            // Plain string comparison works as date order only because both sides are fixed-width
            // yyyyMMddHHmmss. Equal to now already counts as expired.
            return expireDate.compareTo(currentDate) <= 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Any error while parsing or formatting counts as expired.
            return true;
        }
    }

    /**
     * True when the cookie text contains any of these names anywhere, even inside a longer name or
     * a value.
     */
    public static boolean hasGoogleLoginCookie(String cookies) {
        return cookies != null && (cookies.contains("SAPISID") || cookies.contains("SID")
                || cookies.contains("HSID") || cookies.contains("SSID"));
    }

    /**
     * Sets window._isGooglePlay to false, then runs each named script file from
     * files/EzDown/scripts in list order. Missing or empty files are skipped.
     */
    public static void injectScripts(WebView webView, List<String> scriptNames) {
        Context context = webView.getContext();
        webView.evaluateJavascript("window._isGooglePlay = false;", null);
        for (String scriptName : scriptNames) {
            // scriptName is used as the full file name, so it must include the ".txt" that
            // saveScripts adds.
            File scriptFile = new File(context.getFilesDir(), "EzDown/scripts/" + scriptName);
            String scriptContent;
            if (!scriptFile.exists()) {
                scriptContent = null;
            } else {
                StringBuilder builder = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(scriptFile), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine removes line breaks, so each line is added back with "\n",
                        // which also leaves one at the end.
                        builder.append(line);
                        builder.append("\n");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                scriptContent = builder.toString();
            }
            // If reading fails partway, the lines read up to that point are still run.
            if (!TextUtils.isEmpty(scriptContent)) {
                webView.evaluateJavascript(scriptContent, null);
            }
        }
    }



    /**
     * Returns 2 when either token expiry date is missing, 1 when the access token has expired, and
     * 0 otherwise. The refresh expiry is checked only for emptiness.
     */
    public static int getLoginState(Context context) {
        String accessExpire = EzDownPreference.getAccessTokenExpireDate(context);
        String refreshExpire = EzDownPreference.getRefreshTokenExpireDate(context);


        if (TextUtils.isEmpty(accessExpire) || TextUtils.isEmpty(refreshExpire)) {
            if (TextUtils.isEmpty(accessExpire)) {

            }
            if (TextUtils.isEmpty(refreshExpire)) {

            }
            return 2;
        }


        // isExpired also treats unparsable text as expired, so that case returns 1.
        boolean accessExpired = isExpired(accessExpire);


        if (accessExpired) {
            return 1;
        } else {
            return 0;
        }
    }




    public static void logDownloadFiles(Context context) {
        File downloadDir = getDownloadDir(context);
        // getDownloadDir creates the folder when it is missing, so this check returns early only
        // when creation failed.
        if (!downloadDir.exists() || !downloadDir.isDirectory()) return;

        File[] files = downloadDir.listFiles();
        if (files == null || files.length == 0) return;

        for (File file : files) {
            boolean isDir = file.isDirectory();
            String fileName = file.getName();
            long fileSize = file.length();
            String filePath = file.getAbsolutePath();
        }
    }

    /**
     * Adds up file lengths recursively. A missing folder gives 0, a plain file gives its own
     * length, and folders that cannot be listed add 0.
     */
    public static long getFolderSize(File folder) {
        long size = 0;

        if (folder != null && folder.exists()) {
            if (folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        size += file.isDirectory() ? getFolderSize(file) : file.length();
                    }
                }
            } else {
                size = folder.length();  // 파일 크기만 계산
            }
        }
        return size;
    }

    /**
     * Maps the detected language number to a short code: 2 is "en", 3 is "jp", 4 is "tw", and any
     * other value, including unknown ones, is "ko".
     */
    public static String getLanguageCode(Context context) {
        int langType = EzDownPreference.detectLanguage(context);
        String tag;
        switch (langType) {
            case 2:
                tag = "en";
                break;

            case 4:
                tag = "tw";
                break;

            case 3:
                tag = "jp";
                break;

            default:
                tag = "ko";
                break;
        }
        return tag;
    }

    /**
     * Same mapping as getLanguageCode, but with standard tags: 3 is "ja" and 4 is "zh-TW".
     */
    public static String getLanguageTag(Context context) {
        int langType = EzDownPreference.detectLanguage(context);
        String tag;
        switch (langType) {
            case 2:
                tag = "en";
                break;

            case 4:
                tag = "zh-TW";
                break;

            case 3:
                tag = "ja";
                break;

            default:
                tag = "ko";
                break;
        }
        return tag;
    }

    public static File getDownloadDir(Context context) {
        // If external storage is unavailable and getExternalFilesDir returns null, new File(null,
        // "ezDown") is just the relative path "ezDown".
        File downloadDir = new File(context.getExternalFilesDir(null), "ezDown");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    /**
     * True when the free space covers the request plus a 50 MB reserve. For example, a 100 MB
     * request needs 150 MB, or 157,286,400 bytes, available.
     */
    public static boolean hasEnoughSpace(File baseDir, long requiredBytes) {
        // A missing folder, or a required size of zero or less, returns false without querying the
        // file system.
        if (!baseDir.exists() || requiredBytes <= 0) return false;
        try {
            StatFs stat = new StatFs(baseDir.getAbsolutePath());
            long availableBytes = stat.getAvailableBytes();

            long reserveMB = 50;
            long reserveBytes = reserveMB * 1024 * 1024;
            long requiredWithMargin = requiredBytes + reserveBytes;

            // StatFs throws IllegalArgumentException for an unusable path, and the catch below
            // turns that into false.
            return availableBytes >= requiredWithMargin;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Builds a new list on each call, in a fixed order, so callers may change the list they get.
     * getDefaultSubtitleLanguage matches codes against it.
     */
    public static ArrayList<SubtitleItem> getSubtitleLanguages() {
        ArrayList<SubtitleItem> languageList = new ArrayList<>();

        languageList.add(new SubtitleItem("af", "Afrikaans"));
        languageList.add(new SubtitleItem("zu", "IsiZulu"));
        languageList.add(new SubtitleItem("id", "Bahasa Indonesia"));
        languageList.add(new SubtitleItem("ms", "Bahasa Malaysia"));
        languageList.add(new SubtitleItem("az", "Az\u0259rbaycan"));
        languageList.add(new SubtitleItem("bs", "Bosanski"));
        languageList.add(new SubtitleItem("ca", "Català"));
        languageList.add(new SubtitleItem("cs", "Čeština"));
        languageList.add(new SubtitleItem("da", "Dansk"));
        languageList.add(new SubtitleItem("de", "Deutsch"));
        languageList.add(new SubtitleItem("de-DE", "Deutsch (Deutschland)"));
        languageList.add(new SubtitleItem("et", "Eesti"));
        languageList.add(new SubtitleItem("eu", "Euskara"));
        languageList.add(new SubtitleItem("fil", "Filipino"));
        languageList.add(new SubtitleItem("fr", "Français"));
        languageList.add(new SubtitleItem("fr-CA", "Français (Canada)"));
        languageList.add(new SubtitleItem("gl", "Galego"));
        languageList.add(new SubtitleItem("hr", "Hrvatski"));
        languageList.add(new SubtitleItem("is", "Íslenska"));
        languageList.add(new SubtitleItem("it", "Italiano"));
        languageList.add(new SubtitleItem("sw", "Kiswahili"));
        languageList.add(new SubtitleItem("lv", "Latviešu valoda"));
        languageList.add(new SubtitleItem("lt", "Lietuvių"));
        languageList.add(new SubtitleItem("hu", "Magyar"));
        languageList.add(new SubtitleItem("nl", "Nederlands"));
        languageList.add(new SubtitleItem("no", "Norsk"));
        languageList.add(new SubtitleItem("pl", "Polski"));
        languageList.add(new SubtitleItem("pt", "Português"));
        languageList.add(new SubtitleItem("pt-BR", "Português (Brasil)"));
        languageList.add(new SubtitleItem("ro", "Română"));
        languageList.add(new SubtitleItem("sq", "Shqip"));
        languageList.add(new SubtitleItem("sk", "Slovenčina"));
        languageList.add(new SubtitleItem("sl", "Slovenščina"));
        languageList.add(new SubtitleItem("sr", "Srpski"));
        languageList.add(new SubtitleItem("fi", "Suomi"));
        languageList.add(new SubtitleItem("sv", "Svenska"));
        languageList.add(new SubtitleItem("tr", "Türkçe"));
        languageList.add(new SubtitleItem("be", "\u0411\u0435\u043b\u0430\u0440\u0443\u0441\u043a\u0430\u044f"));
        languageList.add(new SubtitleItem("bg", "\u0411\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438"));
        languageList.add(new SubtitleItem("ky", "\u041a\u044b\u0440\u0433\u044b\u0437\u0447\u0430"));
        languageList.add(new SubtitleItem("kk", "\u049a\u0430\u0437\u0430\u049b \u0422\u0456\u043b\u0456"));
        languageList.add(new SubtitleItem("mk", "\u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0441\u043a\u0438"));
        languageList.add(new SubtitleItem("mn", "\u041c\u043e\u043d\u0433\u043e\u043b"));
        languageList.add(new SubtitleItem("ru", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439"));
        languageList.add(new SubtitleItem("uk", "\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430"));
        languageList.add(new SubtitleItem("el", "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac"));
        languageList.add(new SubtitleItem("hy", "\u0540\u0561\u0575\u0565\u0580\u0565\u0576"));
        languageList.add(new SubtitleItem("he", "\u05e2\u05d1\u05e8\u05d9\u05ea"));
        languageList.add(new SubtitleItem("ur", "\u0627\u0631\u062f\u0648"));
        languageList.add(new SubtitleItem("ar", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629"));
        languageList.add(new SubtitleItem("fa", "\u0641\u0627\u0631\u0633\u06cc"));
        languageList.add(new SubtitleItem("ne", "\u0928\u0947\u092a\u093e\u0932\u0940"));
        languageList.add(new SubtitleItem("mr", "\u092e\u0930\u093e\u0920\u0940"));
        languageList.add(new SubtitleItem("hi", "\u0939\u093f\u0928\u094d\u0926\u0940"));
        languageList.add(new SubtitleItem("as", "\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be"));
        languageList.add(new SubtitleItem("bn", "\u09ac\u09be\u0982\u09b2\u09be"));
        languageList.add(new SubtitleItem("pa", "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40"));
        languageList.add(new SubtitleItem("gu", "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0"));
        languageList.add(new SubtitleItem("or", "\u0b13\u0b21\u0b3c\u0b3f\u0b06"));
        languageList.add(new SubtitleItem("ta", "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd"));
        languageList.add(new SubtitleItem("te", "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41"));
        languageList.add(new SubtitleItem("kn", "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1"));
        languageList.add(new SubtitleItem("ml", "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02"));
        languageList.add(new SubtitleItem("si", "\u0dc3\u0dd2\u0d82\u0dc4\u0dbd"));
        languageList.add(new SubtitleItem("th", "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22"));
        languageList.add(new SubtitleItem("lo", "\u0ea5\u0eb2\u0ea7"));
        languageList.add(new SubtitleItem("my", "\u1017\u1019\u102c"));
        languageList.add(new SubtitleItem("km", "\u1781\u17d2\u1798\u17c2\u179a"));
        languageList.add(new SubtitleItem("zh", "\u4e2d\u6587"));
        languageList.add(new SubtitleItem("zh-Hans", "\u4e2d\u6587 (\u7b80\u4f53)"));
        languageList.add(new SubtitleItem("zh-Hant", "\u4e2d\u6587 (\u7e41\u9ad4)"));
        languageList.add(new SubtitleItem("zh-HK", "\u4e2d\u6587 (\u9999\u6e2f)"));
        languageList.add(new SubtitleItem("en", "English"));
        languageList.add(new SubtitleItem("en-IN", "English (India)"));
        languageList.add(new SubtitleItem("en-GB", "English (UK)"));
        languageList.add(new SubtitleItem("en-US", "English (US)"));
        languageList.add(new SubtitleItem("es", "Español"));
        languageList.add(new SubtitleItem("es-ES", "Español (España)"));
        languageList.add(new SubtitleItem("es-419", "Español (Latinoamérica)"));
        languageList.add(new SubtitleItem("es-US", "Español (US)"));
        languageList.add(new SubtitleItem("ja", "\u65e5\u672c\u8a9e"));
        languageList.add(new SubtitleItem("ja-JP", "\u65e5\u672c\u8a9e (\u65e5\u672c)"));
        languageList.add(new SubtitleItem("ko", "\ud55c\uad6d\uc5b4"));
        languageList.add(new SubtitleItem("ko-KR", "\ud55c\uad6d\uc5b4 (\ub300\ud55c\ubbfc\uad6d)"));

        return languageList;
    }

    /**
     * Affects only screens whose smallest width is at least 600 dp. There the sheet wraps its
     * content, opens fully expanded and skips the collapsed state. Phones keep the default
     * behaviour.
     */
    public static void expandBottomSheet(BottomSheetDialog dialog) {
        if (dialog.getWindow() != null) {
            View bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // R.id.design_bottom_sheet is the sheet container from the Material library, found
                // in the dialog's window.
                if (bottomSheet.getResources().getConfiguration().smallestScreenWidthDp >= 600) {

                    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                    // requestLayout is needed for the new height to take effect on a view that is
                    // already laid out.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bottomSheet.requestLayout();


                    BottomSheetBehavior<?> behavior = dialog.getBehavior();

                    // The sheet is expanded first, and only then set to skip the collapsed state.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                    behavior.setSkipCollapsed(true);

                }
            }
        }
    }

    /**
     * For a non-full download, reserves the video id so the same id cannot be queued twice, checks
     * connectivity, then runs DownloadCheckRunnable on a new thread.
     */
    public static void startDownloadTask(Activity activity, YoutubeVideoItem youtubeItem, final String orig, final String repr, boolean isFullDownload) {
        String currentThreadName = Thread.currentThread().getName();
        java.util.Set<String> set = inProgressIds;

        // Full downloads skip the duplicate check and never add to or remove from inProgressIds.
        if (!isFullDownload) {
            // add returns false when the id is already present. That is how a second request for
            // the same video is turned away with a toast.
            if (!set.add(youtubeItem.getVideoId())) {
                CustomToast.showToast(activity, activity.getString(R.string.already_in_download_queue), false);
                return;
            }
            Objects.toString(set);
        }

        if (!isOnline(activity.getApplicationContext())) {
            // The reservation is released when offline, so the user can retry later.
            if (!isFullDownload) set.remove(youtubeItem.getVideoId());
            CustomToast.showToast(activity, activity.getApplicationContext().getResources().getString(R.string.no_internet_connection), false);
            return;
        }
        // From here the id stays in inProgressIds; releasing it is left to the later steps of the
        // download.
        DownloadCheckRunnable checkRunnable = new DownloadCheckRunnable(activity, youtubeItem, orig, repr, isFullDownload);
        new Thread(checkRunnable).start();
    }


    /**
     * What the settings screen left pending when it closed the app's screens.
     */
    public enum WORKER_STATUS {
        PENDING_LANGUAGE_RECREATE
    }

    public static void setWorkerStatus(Context context, WORKER_STATUS status) {
        // The enum constant's name is stored as text, so renaming a constant changes what later
        // reads of this key will find.
        EzDownPreference.putString(context, "KEY_WORKER_STATUS", status.name());
    }

    /**
     * Stores the general settings applied under workerId (theme mode and search-history switch),
     * then releases that id from inProgressIds.
     */
    public static void updateSwitchState(Context context, int themeMode, boolean saveSearchHistory, java.util.UUID workerId) {
        EzDownPreference.putTheme(context, themeMode);
        EzDownPreference.putBoolean(context, "KEY_SAVE_SEARCH_HISTORY", saveSearchHistory);
        // Worker ids are stored as UUID strings in the same set that holds video ids, so removing
        // one leaves the video entries untouched.
        inProgressIds.remove(workerId.toString());
    }

    /**
     * Preference key for the saved video resolution, shared so that callers spell it the same way.
     */
    public static final String KEY_VIDEO_RESOLUTION = "KEY_VIDEO_RESOLUTION";

    /**
     * The backend path segment of this tool, as in https://api.service.example/ezdown/v1/app/config.
     */
    public static String getServicePath(Context context) {
        return "ezdown";
    }

    /**
     * Base URL of this tool's backend service, without a trailing slash.
     */
    public static String getApiBaseUrl(Context context) {
        return "https://api.service.example/" + getServicePath(context);
    }

    /**
     * The device language as a subtitle code of getSubtitleLanguages: the language and country
     * tag when listed (for example "pt-BR"), else the bare language, else "en".
     */
    public static String getDefaultSubtitleLanguage(Context context) {
        // Resources.getSystem reads the system-wide locale, not any per-app locale the app has
        // set.
        Locale locale = android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        // A locale with no country gives a tag like "pt-", which matches no code, so only the bare
        // language can match.
        String tag = language + "-" + locale.getCountry();
        boolean hasLanguage = false;
        for (SubtitleItem item : getSubtitleLanguages()) {
            // An exact language-country match wins at once; otherwise the loop only notes whether
            // the bare language is listed.
            if (item.code.equals(tag)) return tag;
            if (item.code.equals(language)) hasLanguage = true;
        }
        // For example, pt_BR gives "pt-BR", pt_PT gives "pt", and a language that is not listed
        // gives "en".
        return hasLanguage ? language : "en";
    }

    /**
     * True while one of this app's processes is shown in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        // processName.startsWith(packageName) also matches the app's extra processes, such as
        // names ending in ":service".
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return false;
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolls the page to its end, which makes the YouTube list fetch its next part.
     */
    public static void loadMore(WebView webView) {
        webView.evaluateJavascript("window.scrollTo(0, document.body.scrollHeight);", null);
    }

    /**
     * Reports the result of one event batch to the success callback. A null callback ignores it.
     */
    public static class EventSendCallback implements Callback<ResponseBody> {
        /**
         * The stored context and events are kept with the callback, but the methods shown here use
         * only callback.
         */
        public final Context context;
        public final List<EventItem> events;
        public final EventSuccessCallback callback;

        public EventSendCallback(Context context, List<EventItem> events, EventSuccessCallback callback) {
            this.context = context;
            this.events = events;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (callback != null) {
                // The body is read as the reply envelope; an unreadable body counts as a failure.
                QuotaResponse body = null;
                try {
                    body = new Gson().fromJson(response.body().string(), QuotaResponse.class);
                } catch (Exception e) {
                }
                // An error response has a null body, so body() throws. The throw is caught above,
                // leaves body null, and is reported as false.
                callback.onResult(response.isSuccessful() && body != null && !body.isError());
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (callback != null) {
                // Network failures report false without looking at the events.
                callback.onResult(false);
            }
        }
    }

}
