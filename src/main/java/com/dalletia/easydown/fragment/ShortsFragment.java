/*
 * Hosts the mobile YouTube Shorts page in a WebView and keeps its video in step with the app's
 * other players. onCreateView sizes the WebView, installs ShortsWebViewClient and the
 * ShortsJavascriptInterface bridge, sends a play request tagged with a fresh origin id, and loads
 * the Shorts feed. Page scripts call back through the bridge to report reply panel, login dialog
 * and login state, which land in the fragment's public fields. The client injects script files
 * when a page starts and finishes, and swaps the WebView for an error layout when the device is
 * offline. A broadcast receiver is registered in onResume and unregistered in onPause; while
 * registered, it pauses the page video when a player with another origin starts.
 */
package com.dalletia.easydown.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.ab180.airbridge.Airbridge;

import com.pridabex.datamanagersdk.ENDataManager;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.events.models.ENCustomEvent;
import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.activity.YoutubeLoginActivity;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.common.PlaybackTimeManager;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.databinding.FragmentShortsBinding;
import com.dalletia.easydown.model.YoutubeVideoData;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.view.VoiceDialog;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;
import com.dalletia.easydown.webview.EzDownWebViewClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ShortsFragment extends Fragment {

    public FragmentShortsBinding binding;

    /**
     * Written from page script by callbackIsOpenReplyPanel; a payload without the key reads as
     * false through optBoolean.
     */
    public boolean replyPanelOpen = false;
    /**
     * Written by callbackIsOpenLoginDialog, with the same false default when the key is absent.
     */
    public boolean loginDialogOpen = false;
    /**
     * Cleared when a foreign play broadcast arrives; the check that runs when picture-in-picture
     * closes only restarts the video while this is still true, and no method here sets it back to
     * true.
     */
    public boolean shouldResumePlayback = true;
    /**
     * Reset to false when picture-in-picture closes; while false, onPause also queries whether the
     * video is playing before it pauses it.
     */
    public boolean keepPlaying = false;
    /**
     * Makes the ad_free_play analytics event fire at most once per fragment instance, on the first
     * Shorts video URL seen.
     */
    public boolean adFreePlayTracked = false;

    // 오프라인 에러 중에는 login_checker의 callbackYoutubeLogin(false)를 무시
    // 페이지 로드 시작 시 다시 false로 리셋
    public volatile boolean offlineError = false;
    /**
     * Id created in onCreateView and attached to this fragment's play requests, so the receiver
     * can recognise its own broadcasts and skip them.
     */
    public String playerOrigin;
    /**
     * Picture-in-picture polling task posted on the WebView; it is kept so that onResume and
     * onPause can cancel the previous one.
     */
    public Runnable pendingCheck;

    /**
     * Acts only on the PLAYER_CONTROLLER_PLAY action. A play request from another origin, or one
     * carrying no origin, means another player has taken over. The fragment then stops
     * auto-resuming and pauses the first video element on the page.
     */
    public final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalletia.easydown.PLAYER_CONTROLLER_PLAY".equals(intent.getAction())) {
                String senderOrigin = intent.getStringExtra("origin");
                intent.getStringExtra("sender");
                if (senderOrigin != null && senderOrigin.equals(playerOrigin)) {
                    return; // 자신의 play 브로드캐스트는 무시
                }
                shouldResumePlayback = false;
                if (binding != null && binding.webView != null) {
                    binding.webView.loadUrl("javascript:(function(){try{var v=document.querySelector('video'); if(v){v.pause();}}catch(e){}})()");
                }
            }
        }
    };

    /**
     * Repeats the tablet sizing from onCreateView on rotation or resize, and also restores width 0
     * (match constraints) once the screen is no longer near-square. Example: 1600x2560 gives a
     * ratio of 0.625, so the phone layout applies. 1800x2000 gives 0.9, so the WebView becomes
     * 412dp wide (1236px at density 3), centred by bias 0.5.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (binding == null || binding.webView == null) return;

        // 화면 비율에 따라 WebView 너비 재계산
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Short side divided by long side, so the ratio lies in (0,1] in either orientation; 0.85
        // and above counts as a tablet.
        float aspectRatio = (float) Math.min(dm.widthPixels, dm.heightPixels)
                / Math.max(dm.widthPixels, dm.heightPixels);
        boolean isTablet = aspectRatio >= 0.85f;

        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) binding.webView.getLayoutParams();
        if (isTablet) {
            clp.width = (int) (412 * dm.density);
            clp.horizontalBias = 0.5f;
        } else {
            clp.width = 0;
        }
        binding.webView.setLayoutParams(clp);
    }

    /**
     * Settings, client and bridge are all installed before loadUrl, so the first load already gets
     * script injection and the bridge.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentShortsBinding.inflate(inflater, container, false);

        FnWebView.applySettings(binding.webView);
        // Set after the shared settings are applied, so this value is the one in effect.
        binding.webView.getSettings().setLoadWithOverviewMode(false);

        // 태블릿(정사각형에 가까운 화면): WebView 너비를 412dp로 제한
        {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float aspectRatio = (float) Math.min(dm.widthPixels, dm.heightPixels)
                    / Math.max(dm.widthPixels, dm.heightPixels);
            // Only narrows the width on near-square screens; on other screens the width from the
            // layout is kept.
            if (aspectRatio >= 0.85f) {
                int webViewWidthPx = (int) (412 * dm.density);
                ConstraintLayout.LayoutParams lp =
                        (ConstraintLayout.LayoutParams) binding.webView.getLayoutParams();
                lp.width = webViewWidthPx;
                lp.horizontalBias = 0.5f;
                binding.webView.setLayoutParams(lp);
            }
        }
        binding.webView.setWebViewClient(new ShortsWebViewClient(requireContext()));
        // Page scripts reach this bridge as window.EzDown; an added interface only takes effect
        // from the next page load, so it must come before loadUrl.
        binding.webView.addJavascriptInterface(new ShortsJavascriptInterface(requireContext()), "EzDown");

        playerOrigin = PlayerController.generateUuid();
        // Other players that receive this request pause; this fragment's own receiver skips any
        // broadcast carrying playerOrigin.
        PlayerController.sendPlayRequest(requireContext(), playerOrigin, "ShortsFragment");

        // Reloads the page and hides the refresh spinner at once, without waiting for
        // onPageFinished.
        binding.refreshLayout.setOnRefreshListener(() -> {
            if (binding != null) {
                binding.webView.reload();
                binding.refreshLayout.setRefreshing(false);
            }
        });

        // Stays hidden until onPageFinished reveals it, and stays hidden if the main frame failed
        // offline.
        binding.webView.setVisibility(View.INVISIBLE);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int windowWidthPx = dm.widthPixels;
        binding.webView.getSettings().getLoadWithOverviewMode();
        binding.webView.getSettings().getUseWideViewPort();

        binding.webView.loadUrl("https://m.youtube.com/shorts");

        return binding.getRoot();
    }

    /**
     * Registers the receiver as not exported, so only broadcasts from this app reach it. In
     * picture-in-picture mode it polls every 300 ms until PiP ends, then resumes the video if the
     * fragment is still resumed and no other player took over. Outside PiP it posts a pause that
     * only acts if the fragment is no longer resumed when the post runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isResumed = PlayerActivity.isResumed;

        IntentFilter filter = new IntentFilter("com.dalletia.easydown.PLAYER_CONTROLLER_PLAY");
        ContextCompat.registerReceiver(requireContext(), playerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        if (PlayerActivity.inPipMode) {
            // Cancels any earlier check, so that only one polling chain exists.
            if (pendingCheck != null && binding != null) {
                binding.webView.removeCallbacks(pendingCheck);
                pendingCheck = null;
            }
            pendingCheck = new Runnable() {
                @Override
                public void run() {
                    // PiP has ended, but while the activity's close icon is still visible the
                    // check stops here without resuming or reposting.
                    if (!PlayerActivity.inPipMode) {
                        if (getActivity() != null) {
                            View pipClose = getActivity().findViewById(R.id.iv_pip_close);
                            if (pipClose != null && pipClose.getVisibility() == View.VISIBLE) {
                                return;
                            }
                        }
                        keepPlaying = false;
                        boolean willResume = shouldResumePlayback;
                        isResumed();
                        boolean res = isResumed();
                        // Resumes only when the fragment is still resumed and no foreign play
                        // broadcast has cleared shouldResumePlayback; the play request goes out
                        // first so other players pause.
                        if (res && binding != null && binding.webView != null) {
                            if (shouldResumePlayback) {
                                PlayerController.sendPlayRequest(requireContext(), playerOrigin, "ShortsFragment(pipClosed)");
                                binding.webView.loadUrl("javascript:(function(){try{var v=document.querySelector('video'); if(v){v.play();}}catch(e){}})()");
                            }
                        }
                    } else {
                        if (binding != null && binding.webView != null) {
                            // Still in PiP, so the task reposts itself; the chain ends once the
                            // binding or its WebView is gone.
                            binding.webView.postDelayed(this, 300);
                        }
                    }
                }
            };
            if (binding != null) binding.webView.postDelayed(pendingCheck, 300);
            // The early return skips the pause-if-not-resumed post below while in PiP.
            return;
        }

        if (binding != null) {
            // Deferred to the WebView's message queue; if the fragment has lost its resumed state
            // by the time it runs, the video is paused.
            binding.webView.post(() -> {
                if (!isResumed()) {
                    binding.webView.loadUrl("javascript:(function(){try{var v=document.querySelector('video'); if(v){v.pause();}}catch(e){}})()");
                }
            });
        }
    }

    /**
     * Cancels the PiP check and unregisters the receiver, ignoring the exception thrown when it
     * was not registered. Whenever the binding exists, it then pauses the page video, whatever
     * keepPlaying says.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pendingCheck != null && binding != null) {
            binding.webView.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
        try { requireContext().unregisterReceiver(playerReceiver); } catch (Exception ignored) {}
        if (binding != null) {
            if (!keepPlaying) {
                binding.webView.evaluateJavascript(
                        "(function(){ var v = document.querySelector('video'); return v ? !v.paused : false; })()",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        }
                );
            }
            binding.webView.loadUrl("javascript:(function(){try{var v=document.querySelector('video'); if(v){v.pause();}}catch(e){}})()");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public class ShortsJavascriptInterface extends EzDownJavascriptInterface {
        public final ShortsFragment fragment = ShortsFragment.this;

        public ShortsJavascriptInterface(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void timerCountCalled() {
            // Skipped once the fragment is detached, because requireContext would throw.
            if (!isAdded()) return;
            PlaybackTimeManager.getInstance().trackWatching(requireContext());
        }

        /**
         * Parses the page's JSON into YoutubeVideoData, passes it through
         * Common.appendSeriesToItems, and starts a download for the first item in the video list
         * only. Null data, a null or empty list, or a null first item does nothing.
         */
        @JavascriptInterface
        public void callDownload(final String jsonData) {
            if (!isAdded()) return;
            final Fragment fragment = ShortsFragment.this;
            YoutubeVideoData youtubeVideoData = new Gson().fromJson(jsonData, YoutubeVideoData.class);
            Common.appendSeriesToItems(youtubeVideoData);
            if (youtubeVideoData == null) return;
            List<YoutubeVideoItem> items = youtubeVideoData.getVideoList();
            if (items == null || items.isEmpty()) return;
            final YoutubeVideoItem item = items.get(0);
            if (item != null) {
                Common.startDownload(fragment.requireActivity(), item);
            }
        }

        @JavascriptInterface
        public void callbackIsOpenReplyPanel(final String args) {
            try {
                // A null or empty payload leaves replyPanelOpen unchanged; malformed JSON is
                // logged and also leaves it unchanged.
                if (TextUtils.isEmpty(args)) return;
                JSONObject obj = new JSONObject(args);
                replyPanelOpen = obj.optBoolean("isOpenReplyPanel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards the page's login state to YoutubeLoginStatusManager. A false report is dropped
         * while offlineError is set, and a true report always passes. offlineError is volatile
         * because the WebView client writes it on the main thread while this method runs on the
         * bridge thread; a null or non-JSON payload is caught and logged.
         */
        @JavascriptInterface
        public void callbackYoutubeLogin(final String args) {
            try {
                JSONObject obj = new JSONObject(args);
                boolean isLogin = obj.optBoolean("isLogin", false);
                // 오프라인 에러로 빈 페이지 로드 후 isLogin=false가 들어오는 경우 무시
                if (!isLogin && offlineError) return;
                YoutubeLoginStatusManager.getInstance().setLoggedIn(isLogin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void callbackClickShareButton(final String args) {
        }

        @JavascriptInterface
        public void callbackIsOpenLoginDialog(final String args) {
            try {
                if (TextUtils.isEmpty(args)) return;
                JSONObject obj = new JSONObject(args);
                loginDialogOpen = obj.optBoolean("isOpenLoginDialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openChannelPage(final String jsonData) {
            if (!isAdded()) return;
            try {
                JSONObject obj = new JSONObject(jsonData);
                String href = obj.optString("href");
                String url = "https://m.youtube.com" + href;
                String currentUrl = binding != null && binding.webView != null ? binding.webView.getUrl() : null;
                PlayerActivity.launch(requireContext(), url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openSearch() {
            if (!isAdded()) return;
            // Moved to the UI thread because the dialog must be shown from the main thread.
            requireActivity().runOnUiThread(ShortsFragment.this::showVoiceDialog);
        }

    }

    /**
     * Injects page scripts in two batches, reloads once on the first Shorts video URL, and logs
     * the first play for analytics. It sends Google sign-in pages to YoutubeLoginActivity and
     * swaps in an error layout when offline; its fields belong to the one instance created in
     * onCreateView.
     */
    public class ShortsWebViewClient extends EzDownWebViewClient {

        /**
         * Set once the first Shorts URL has triggered a reload; later Shorts navigations do not
         * reload.
         */
        public boolean reloadedOnce = false;
        /**
         * Set by an offline main-frame error and cleared at every page start; it stops
         * onPageFinished from showing the WebView over the error layout.
         */
        public boolean pageErrored = false;
        public Runnable pendingRunnable;
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
        public float lastScale = -1;
        public int lastContentHeight = -1;
        /**
         * Counts polling runs, which stop at 10; lastScale and lastContentHeight hold the last
         * values seen, with -1 meaning none seen yet.
         */
        public int pollCount = 0;

        public ShortsWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (view == null || url == null) return;

            // Shorts URL 패턴 매칭
            Pattern shortsPattern = Pattern.compile("https://m\\.youtube\\.com/shorts/([a-zA-Z0-9_-]+)");
            Matcher shortsMatcher = shortsPattern.matcher(url);

            boolean isShortsUrl = shortsMatcher.find();
            if (isShortsUrl && !adFreePlayTracked) {
                final String videoId = shortsMatcher.group(1);
                // The same event goes to Airbridge with two attribute maps and, as an
                // ENCustomEvent, to ENDataManager.
                Airbridge.trackEvent("ad_free_play", new HashMap<String, Object>() {{
                    put("action", "shorts");
                }}, new HashMap<String, Object>() {{
                    put("video_id", videoId != null ? videoId : "");
                }});
                EventModel event = new ENCustomEvent("ad_free_play");
                event.b("content_type", "shorts");
                event.b("video_id", videoId != null ? videoId : "");
                ENDataManager.c().b(event);
                adFreePlayTracked = true;
            }

            // Shorts URL 첫 진입 시 1회 reload
            if (isShortsUrl && !reloadedOnce) {
                view.getWidth();
                view.getScale();
                view.reload();
                // Set straight after reload(), so the reload's own history update finds it true
                // and the reload does not loop.
                reloadedOnce = true;
            }
        }

        /**
         * Clears both error flags for the new load and applies the saved theme only for
         * m.youtube.com pages. It then injects the first script batch; the second batch follows in
         * onPageFinished.
         */
        @Override
        public void onPageStarted(@NonNull WebView view, @Nullable String url, @Nullable Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageErrored = false;
            offlineError = false;
            if (url != null && url.startsWith("https://m.youtube.com")) {
                YoutubeCookieHelper.applyThemeFromPreference(view.getContext());
            }
            if (view != null) {
                Common.injectScripts(view, Arrays.asList(
                        "core_init.txt", "ui_controller.txt", "ad_blocker.txt"));
            }
        }

        @Override
        public void onPageFinished(@NonNull WebView view, @Nullable String url) {
            super.onPageFinished(view, url);

            if (view != null) {
                view.getWidth();
                view.getHeight();
                view.getContentHeight();
                view.getScale();

                // The second batch includes login_checker.txt, whose result arrives through
                // callbackYoutubeLogin.
                Common.injectScripts(view, Arrays.asList(
                        "player_control.txt", "player_custom_ui.txt", "share_handler.txt",
                        "shorts_controller.txt", "profile_click_handler.txt", "login_checker.txt"));

                // The WebView is revealed only if this load did not hit the offline error.
                if (binding != null && !pageErrored) {
                    binding.refreshLayout.setVisibility(View.GONE);
                    binding.webView.setVisibility(View.VISIBLE);
                }

                // 500ms 간격 최대 10회 폴링: scale/contentHeight 변화 시 레이아웃 정보 조회
                if (pendingRunnable != null) mainHandler.removeCallbacks(pendingRunnable);
                // Each page finish cancels the previous poll and resets the counters, so every
                // load gets a fresh set of 10 polls.
                pollCount = 0;
                lastScale = -1;
                lastContentHeight = -1;
                // Each run counts itself and reposts 500 ms later, so the 10 measuring runs cover
                // about 0.5 to 5 seconds after load and the 11th returns without reposting. Layout
                // details are queried from the page only when scale or content height changed
                // since the last run; the first run always counts as a change because of the -1
                // start values.
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (view == null || pollCount >= 10) return;
                        pollCount++;
                        float scale = view.getScale();
                        int contentHeight = view.getContentHeight();
                        if (scale != lastScale || contentHeight != lastContentHeight) {
                            view.getWidth();
                            view.evaluateJavascript("(function(){var vp=document.querySelector('meta[name=viewport]');var vpContent=vp?vp.getAttribute('content'):'none';var shorts=document.querySelector('ytm-shorts-lockup-view-model, ytm-reel-item-renderer, shorts-video');var sw=shorts?shorts.offsetWidth:'N/A';var sh=shorts?shorts.offsetHeight:'N/A';return JSON.stringify({vp:vpContent,iw:window.innerWidth,ih:window.innerHeight,sw:sw,sh:sh});})()",
                                    value -> { });
                            lastScale = scale;
                            lastContentHeight = contentHeight;
                        }
                        mainHandler.postDelayed(this, 500);
                    }
                };
                mainHandler.postDelayed(pendingRunnable, 500);
            }
        }

        /**
         * Google ServiceLogin URLs open YoutubeLoginActivity with the URL as the extra login_url
         * and never load here. For any other URL, if the base client does not handle the request,
         * this view loads the URL itself. True is always returned, so the WebView never navigates
         * on its own.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, @NonNull WebResourceRequest request) {
            if (request != null) {
                Uri uri = request.getUrl();
                if (uri != null) {
                    String url = uri.toString();

                    if (url.startsWith("https://accounts.google.com/ServiceLogin")) {
                        Intent intent = new Intent(requireActivity(), YoutubeLoginActivity.class);
                        intent.putExtra("login_url", url);
                        startActivity(intent);
                        return true;
                    }
                }
            }
            boolean result = super.shouldOverrideUrlLoading(view, request);
            if (!result && view != null && request != null) {
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }

        /**
         * Only main-frame failures whose description contains ERR_INTERNET_DISCONNECTED are
         * handled; other errors and subresource failures leave the page as it is. pageErrored then
         * stops the next onPageFinished from showing the WebView again.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame() && binding != null) {
                String errorDesc = 
                        error.getDescription() != null ? error.getDescription().toString() : "";
                if (errorDesc.contains("ERR_INTERNET_DISCONNECTED")) {
                    pageErrored = true;
                    offlineError = true; // 오프라인 에러 표시 중 isLogin=false 콜백 차단
                    binding.webView.setVisibility(View.GONE);
                    binding.errorLayout.retryButton.setText(R.string.system_update_check_network);
                    binding.errorLayout.messageView.setText(R.string.system_no_network);
                    binding.errorLayout.titleView.setVisibility(View.GONE);
                    binding.refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Shows the dialog only while an activity is attached and not finishing. A non-empty keyword
     * opens PlayerActivity with that search; an empty or null keyword does nothing.
     */
    private void showVoiceDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            new VoiceDialog(new VoiceDialog.VoiceDialogCallback() {
                @Override
                public void onDismiss(String keyword) {
                    if (!TextUtils.isEmpty(keyword)) {
                        PlayerActivity.launchWithSearch(requireContext(), keyword);
                    }
                }
                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            }).show(activity.getSupportFragmentManager(), "voiceDialog");
        }
    }
}
