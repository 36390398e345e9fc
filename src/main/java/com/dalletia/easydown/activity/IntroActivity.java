/*
 * Splash screen that gates entry to the app on four flags: initDone, clientReady, configReady and
 * updateChecked. onCreate either registers a client or reuses the stored id, requests the app
 * config, and starts the intro text animation. The config reply runs checkForUpdate, which either
 * shows an update dialog or marks the check done and fetches scripts. ScriptFetchCallback checks
 * all four flags and calls proceedToMain, which runs once and navigates after a short delay. A
 * 15-second timeout task is also posted, and it is removed when navigation starts or the screen is
 * destroyed.
 */
package com.dalletia.easydown.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import androidx.appcompat.app.AppCompatDelegate;

import co.ab180.airbridge.Airbridge;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YoutubeLanguageSetter;
import com.dalletia.easydown.common.YoutubeThemeSetter;
import com.dalletia.easydown.databinding.ActivityIntroBinding;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.ClientsRequest;
import com.dalletia.easydown.retrofit.response.AppConfigResponse;

import java.util.HashMap;
import java.util.List;

public class IntroActivity extends EnActivity {

    public ActivityIntroBinding binding;
    /**
     * Main-thread handler that holds the timeout task and the animation follow-ups; onDestroy
     * clears every callback on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AnimatorSet introAnimator;
    /**
     * Readiness flags written from the network callbacks and read together in ScriptFetchCallback;
     * leaving the intro needs all four to be true.
     */
    public boolean initDone = false, clientReady = false, configReady = false;
    public boolean updateChecked = false;
    /**
     * destroyed and navigating keep proceedToMain from running after teardown or a second time.
     */
    public boolean destroyed = false, navigating = false;
    public IntroStartupRunnable timeoutTask;
    public AppConfigResponse appConfig;
    public Uri deepLinkUri;

    /**
     * Called after IntroNavigationCallback has stored a successful appConfig, so appConfig itself
     * is non-null here.
     */
    public static void checkForUpdate(IntroActivity activity) {
        AppConfigResponse.Data data = activity.appConfig.data;
        AppConfigResponse.UpdateInfo update;
        String type;
        // A missing data, update block or type counts as NONE, so the check passes straight to the
        // script fetch.
        if (data == null || (update = data.update) == null || (type = update.type) == null) {
            type = "NONE";
        }
        if (!"FORCE".equals(type) && !"OPTIONAL".equals(type)) {
            activity.updateChecked = true;
            activity.fetchScripts();
            return;
        }
        String latestVersion = activity.appConfig.data.update.latest_version;
        String releaseNotes = "";
        // An optional update the user skipped for this exact latest version is not offered again;
        // a null latest version never matches the stored skip.
        if ("OPTIONAL".equals(type)) {
            String skippedVersion = EzDownPreference.getString(activity, "KEY_SKIPPED_UPDATE_VERSION", "");
            if (latestVersion != null && latestVersion.equals(skippedVersion)) {
                activity.updateChecked = true;
                activity.fetchScripts();
                return;
            }
        }
        // Reaching here means the stored skip does not match the version being offered, so it is
        // cleared.
        EzDownPreference.putString(activity, "KEY_SKIPPED_UPDATE_VERSION", "");
        List<AppConfigResponse.HistoryItem> history = activity.appConfig.data.history;
        // Release notes join the history items as a bracketed version header followed by its
        // content, with a blank line between items. For example, two items give
        // "[vA]\ncontentA\n\n[vB]\ncontentB". With no history the notes stay empty.
        if (history != null && !history.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < history.size(); i++) {
                AppConfigResponse.HistoryItem item = history.get(i);
                if (i > 0) {
                    builder.append("\n\n");
                }
                builder.append("[v");
                builder.append(item.version);
                builder.append("]\n");
                builder.append(item.release_content);
            }
            releaseNotes = builder.toString();
        }
        // updateChecked is left false on this path, so leaving the intro waits for a choice in the
        // update dialog.
        activity.runOnUiThread(new DeferredActionRunnable(activity, latestVersion, releaseNotes, type, 1));
    }

    public final void proceedToMain() {
        // navigating is set before any other work, so a second call returns at once.
        if (destroyed || navigating) return;
        navigating = true;
        // The timeout is removed so it cannot fire once navigation has begun.
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
        // Cookies are flushed to storage before the screen is left.
        CookieManager.getInstance().flush();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new IntroStartupRunnable(this, 1), 500);
    }

    /**
     * Slides the intro text in from moveDistance to the left while fading it in over 500 ms, holds
     * it for one second, then fades it out over 500 ms. SlideInAnimatorListener resets the text
     * when the sequence ends.
     */
    public final void animateSlideIn(float moveDistance) {

        ObjectAnimator translateIn = ObjectAnimator.ofFloat(binding.introText, "translationX", -moveDistance, 0f);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(binding.introText, "alpha", 0f, 1f);
        AnimatorSet slideInSet = new AnimatorSet();
        slideInSet.playTogether(translateIn, alphaIn);
        slideInSet.setDuration(500);

        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(binding.introText, "alpha", 1f, 0f);
        alphaOut.setStartDelay(1000);
        alphaOut.setDuration(500);

        introAnimator = new AnimatorSet();
        introAnimator.playSequentially(slideInSet, alphaOut);
        introAnimator.addListener(new SlideInAnimatorListener(this, moveDistance));
        introAnimator.start();
    }

    /**
     * Sends the saved script version, or an empty string when none is saved. The success or
     * failure of the reply goes to ScriptFetchCallback, which reads an updated flag from it and
     * then checks the four readiness flags.
     */
    public final void fetchScripts() {
        String savedVersion = com.dalletia.easydown.common.EzDownPreference.getString(getApplicationContext(), "KEY_SCRIPT_VERSION", "");
        ApiManager manager = new ApiManager(getApplicationContext());
        java.util.HashMap<String, String> body = new java.util.HashMap<>();
        body.put("version", savedVersion);
        manager.sendGet("https://api.service.example/v2/ezdown/script", body, new ScriptFetchCallback(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A settings Apply closed the app to have this start take its language and theme: the
        // theme (0 the device's, 1 dark, 2 light) becomes the night mode before this screen is
        // built, then YouTube's settings pages and cookie follow.
        if (Common.WORKER_STATUS.PENDING_LANGUAGE_RECREATE.name().equals(EzDownPreference.getString(this, "KEY_WORKER_STATUS", null))) {
            // The status is cleared first, so this theme and language pass runs only on the first
            // start after the Apply.
            EzDownPreference.putString(this, "KEY_WORKER_STATUS", null);
            Context app = getApplicationContext();
            int theme = EzDownPreference.getTheme(app), language = EzDownPreference.getLanguage(app);
            AppCompatDelegate.setDefaultNightMode(theme == 1 ? AppCompatDelegate.MODE_NIGHT_YES
                    : theme == 2 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            // The YouTube theme is set first, then the language, then the cookie sync, each
            // started from the previous step's completion callback.
            YoutubeThemeSetter.setTheme(app, theme, () -> YoutubeLanguageSetter.setLanguage(app, language,
                    () -> YoutubeCookieHelper.syncCookies(app)));
        }
        super.onCreate(savedInstanceState);

        binding = ActivityIntroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Common.setViewFocusable(binding.rootLayout, true);
        // A failed deep-link lookup is ignored; the start goes on without a link.
        Airbridge.handleDeeplink(getIntent(), new UriSuccessListener(this), error -> ((Throwable) error).getMessage());
        com.dalletia.easydown.common.EzDownPreference.putBoolean(this, "invite_shown_this_session", false);

        new Thread(new IntroStartupRunnable(this, 5)).start();
        binding.introText.setText(getString(R.string.intro_hi));
        // Posting to the view defers the animation start until the view is attached.
        binding.introText.post(new IntroStartupRunnable(this, 0));
        com.dalletia.easydown.common.YoutubeCookieHelper.restoreCookies(com.dalletia.easydown.common.EzDownPreference.getYoutubeLoginData(this), com.dalletia.easydown.common.EzDownPreference.getYoutubeCookies(this));
        // initDone is set only after cookies are restored and the startup work is queued.
        initDone = true;
        timeoutTask = new IntroStartupRunnable(this, 4);
        // Fifteen-second fallback task; proceedToMain and onDestroy remove it.
        handler.postDelayed(timeoutTask, 15_000);
        // With a stored client id, registration is skipped and the script fetch starts at once.
        // Otherwise clientReady waits for ClientRegisterCallback.
        if (!android.text.TextUtils.isEmpty(com.dalletia.easydown.common.EzDownPreference.getClientId(this))) {
            clientReady = true;
            runOnUiThread(new IntroStartupRunnable(this, 2));
            fetchScripts();
        } else {
            ApiManager manager2 = new ApiManager(this);
            ClientsRequest reqInfo = new ClientsRequest();
            reqInfo.tool = "EZDOWN";
            reqInfo.partner_code = "home";
            reqInfo.migration_id = "";       // 마이그레이션 없음
            String url = "https://api.service.example/v2/clients";
            manager2.sendPost(url, reqInfo, new ClientRegisterCallback(this));
        }
        // The config request runs alongside the client path. Its callback sets configReady, and on
        // any failure it sets updateChecked as well.
        ApiManager configApiManager = new ApiManager(this);
        HashMap<String, String> configQuery = new HashMap<>();
        configQuery.put("tool", "EZDOWN");
        String configUrl = "https://api.service.example/" + Common.getServicePath(this) + "/v1/app/config";
        configQuery.toString();
        configApiManager.sendGet(configUrl, configQuery, new IntroNavigationCallback(this));
        // Hides the status and navigation bars in sticky immersive mode so the intro fills the
        // screen.
        getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN |
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (introAnimator != null) introAnimator.cancel();
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
        // Clears anything else posted to the field handler, including the runnable that
        // SlideInAnimatorListener posts.
        handler.removeCallbacksAndMessages(null);
    }
}
