/*
 * Turns the mobile YouTube site, loaded in a WebView, into a player screen with
 * picture-in-picture, fullscreen on rotation, background playback and media-session controls.
 * Injected page scripts report back through PlayerJavascriptInterface, bound as "EzDown", which
 * updates shared fields such as isPlaying, wasPlayed, title, currentTime and duration. The
 * lifecycle methods, the media session and four broadcast receivers read those fields and drive
 * the page by running named JavaScript functions through loadUrl or evaluateJavascript. A URL
 * arrives in the "key_youtube_play_url" extra and goes through loadPlayUrl from both onCreate and
 * onNewIntent. When the screen is stopped while playing, or enters PIP, playback state goes to
 * BackgroundPlayerService, and resuming outside PIP stops that service again.
 */
package com.dalletia.easydown.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.ab180.airbridge.Airbridge;

import com.pridabex.datamanagersdk.ENDataManager;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.events.models.ENCustomEvent;
import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.common.MetadataLoadingDialog;
import com.dalletia.easydown.common.PlaybackTimeManager;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.databinding.ActivityPlayerBinding;
import com.dalletia.easydown.model.YoutubeVideoData;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.receiver.PipReceiver;
import com.dalletia.easydown.service.BackgroundPlayerService;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;
import com.dalletia.easydown.webview.EzDownWebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PlayerActivity extends EnActivity {

    /**
     * Static, so it reflects whichever instance last ran onResume or onStop rather than one
     * particular screen.
     */
    public static boolean isResumed = false;
    /**
     * Static flag set by enterPipMode and onPictureInPictureModeChanged and cleared in onDestroy;
     * PlayerWebViewClient.onPageFinished reads it to decide whether a newly loaded page needs the
     * PIP stylesheet again.
     */
    public static boolean inPipMode = false;
    ActivityPlayerBinding binding;
    /**
     * Mirrors the page's play state as reported to callbackVideoPlayPauseButton; the PIP toggle
     * paths flip it locally without waiting for the page. It decides whether onStop starts the
     * background service, whether leaving may enter PIP, and which icon the PIP action shows.
     */
    private boolean isPlaying = false;
    /**
     * Set the first time the page reports playing and never cleared afterwards; while it is false,
     * home and back leave without trying PIP.
     */
    private boolean wasPlayed = false;
    /**
     * True only between onResume and onStop; combined with the PIP state, it decides when page
     * callbacks must also update the background service and whether leaving PIP closes the player.
     */
    private boolean isForeground = false;
    /**
     * Set by PlayerWebChromeClient when the page shows or hides its fullscreen custom view, not by
     * the JavaScript fullscreen callback.
     */
    public boolean isFullscreen = false;
    /**
     * Set whenever this activity asks the page for fullscreen, on rotation or when restoring after
     * PIP; a rotation to portrait cancels fullscreen only once it is set, and it is not cleared
     * anywhere in this class.
     */
    public boolean fullscreenRequested = false;
    /**
     * Captured in enterPipMode; on PIP exit a true value re-requests fullscreen after 500 ms, then
     * it is reset to false.
     */
    private boolean wasFullscreenBeforePip = false;

    //pip
    private final int aspectWidth = 16;
    /**
     * Width and height form the 16:9 ratio passed to every PictureInPictureParams built in
     * enterPipMode and updatePipActions.
     */
    private final int aspectHeight = 9;

    // 백그라운드 재생용 상태
    private String title = "";
    /**
     * title, thumbnailUrl, currentTime and duration are filled by callbackWatchHistory and
     * forwarded as extras to BackgroundPlayerService; empty strings and zeros are what the service
     * gets before the page first reports.
     */
    private String thumbnailUrl = "";
    /**
     * Treated as seconds: it is multiplied by 1000 for the media session's playback position.
     */
    private int currentTime = 0;
    /**
     * Treated as seconds: multiplied by 1000 for the METADATA_KEY_DURATION value.
     */
    private int duration = 0;
    /**
     * Set by loadPlayUrl for non-shorts URLs; the next finished page other than about:blank clears
     * the WebView history once, so back does not step into pages that were showing before the new
     * video.
     */
    private boolean needsHistoryClear = false;
    /**
     * Set when PIP is left; while it stays set, each onResume schedules a delayed service stop,
     * and the next landscape configuration change consumes it without going fullscreen.
     */
    private boolean pipExitPending = false;
    /**
     * Guards onResume so the two player-control receivers are registered at most once per
     * instance, even though onResume runs many times.
     */
    private boolean receiversRegistered = false;

    // 식별자 (PlayerController용)
    private String playerId;

    // 쇼츠 재생 관련
    public boolean isShorts = false;
    /**
     * Makes doUpdateVisitedHistory reload a shorts page only once; loadPlayUrl and a shorts-state
     * change in reloadReceiver reset it so the next shorts entry gets its single reload.
     */
    private boolean shortsReloaded = false;
    /**
     * Written asynchronously by the script that onPause evaluates, so its value can arrive after
     * onPause returns; onResume reads it to restart a shorts video.
     */
    public boolean shouldResumePlayback = false;
    /**
     * True from the moment callDownload starts a download until the file-pick result arrives, a
     * landscape switch or PIP entry dismisses the sheet, or callDownload finds the flag set with
     * neither sheet nor loading dialog showing.
     */
    public boolean downloadPending = false;
    /** Cleared by PlayerTask kinds other than 0, 1 and 2. */
    public boolean busy = false;
    /**
     * While true, back asks the page to close the panel instead of navigating or leaving.
     */
    private boolean replyPanelOpen = false; // 🔹 댓글/대댓글 창 열림 상태 추적
    /**
     * While true, back and PIP entry close the dialog through the page's closeLoginDialog function
     * first.
     */
    private boolean loginDialogOpen = false; // 🔹 유튜브 로그인 다이얼로그 열림 상태 추적

    /**
     * Created and activated in onCreate, deactivated in onStop only when paused, reactivated in
     * onResume, and released in onDestroy; its callbacks and playback state are the lock-screen
     * and headset route into the page.
     */
    private MediaSessionCompat mediaSession;  // 🔹 미디어 세션


    /**
     * Launched by PlayerWebViewClient for Google sign-in pages; an OK result clears the WebView
     * cache and reloads so the page rechecks login status.
     */
    ActivityResultLauncher<Intent> loginLauncher;

    /**
     * Its result callback closes the "newDownloadSheet" fragment on an OK result and resets
     * downloadPending either way.
     */
    ActivityResultLauncher<Intent> downloadLauncher;

    /**
     * Refreshes isShorts from the current URL, since in-page navigation can switch between shorts
     * and videos; for shorts it asks the page whether the first video element is playing and
     * stores the answer for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isInPictureInPictureMode();

        if (binding != null) {
            String url = binding.playerWebView.getUrl();
            if (url != null){
                isShorts = url.contains("/shorts/");
            }
        }

        if(isShorts){

            // The query runs asynchronously, so shouldResumePlayback is set after onPause has
            // returned; any script error yields 'false'.
            if (binding != null) {
                 
                
                // 현재 재생 중인지 확인
                binding.playerWebView.evaluateJavascript(
                        "(function(){try{var v=document.querySelector('video'); return v && !v.paused ? 'true' : 'false';}catch(e){return 'false';}})()",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                shouldResumePlayback = Boolean.parseBoolean(value);
                            }
                        }
                );
            }
        }
    }

    /**
     * Reads the picture-in-picture app op for this uid and package, so PIP turned off for the app
     * in system settings is respected; checkOpNoThrow reports a mode instead of throwing, and a
     * missing AppOpsManager counts as not allowed.
     */
    private boolean canEnterPip() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        if (appOps == null) return false;
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                android.os.Process.myUid(), getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Runs when the user leaves with home or recents; PIP is entered only for a non-shorts page
     * that has played at least once, is playing now, and has the PIP op allowed, checked in that
     * order after the URL refresh.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        String url = null;
        if (binding != null) {
            url = binding.playerWebView.getUrl();
        }
        if (url != null){
            isShorts = url.contains("/shorts/");
        }
        
        
        boolean pipAllowed = canEnterPip();
        

        if (isShorts) return;  // 🔹 쇼츠는 PIP 보호 안 함
        if (!wasPlayed) return;       // 영상에 한 번도 진입하지 않은 상태면 PIP 시도 안함
        if (!isPlaying) return;       // 일시정지 상태면 PIP 시도 안함
        if (!pipAllowed) return;
        enterPipMode();
    }

    @Override
    public void onStop() {
        super.onStop();
        isInPictureInPictureMode();
        isFinishing();
        getTaskId();

        // Both flags drop before the playing check, so page callbacks arriving while stopped see
        // the screen as backgrounded and update the service.
        isForeground = false;
        isResumed = false;
        // 백그라운드 진입 시 재생 중이면 백그라운드 플레이어 서비스 시작
        if (isPlaying) {
            startBackgroundPlayer();
        }

        // A paused session is deactivated, while a playing one stays active so media controls keep
        // working in the background.
        if (mediaSession != null && !isPlaying) {
            mediaSession.setActive(false);
        }
    }

    /**
     * Rotation drives fullscreen for regular videos only: shorts, PIP and a missing binding return
     * early, landscape requests fullscreen and portrait cancels one the activity requested.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        boolean isInPip = isInPictureInPictureMode();
        if (isShorts || isInPip || binding == null) return;

        // PIP 해제 직후 가로모드 전환 → 지연 후 처리
        if (pipExitPending && isLandscape) {
            // The first landscape change after leaving PIP only clears the flag and returns, so no
            // sheet dismissal or fullscreen request runs for it; the delayed runnable only checks
            // the binding.
            pipExitPending = false;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (binding != null) {
                }
            }, 1000);
            return;
        }

        // 가로모드 전환 시 메타 로딩/다운로드 시트 닫기
        if (isLandscape) {
            // Before going fullscreen, the metadata loading dialog's queued runnable is removed so
            // it cannot fire after dismissal, then the dialog and the download sheet are dismissed
            // and pending transactions run immediately so both are gone before the page switches.
            Fragment metaLoadingFrag = getSupportFragmentManager().findFragmentByTag("metadataLoading");
            if (metaLoadingFrag instanceof MetadataLoadingDialog) {
                MetadataLoadingDialog loadingDialog = (MetadataLoadingDialog) metaLoadingFrag;
                Runnable pending = loadingDialog.pendingTask;
                if (pending != null) {
                    loadingDialog.handler.removeCallbacks(pending);
                    loadingDialog.pendingTask = null;
                }
                loadingDialog.dismissAllowingStateLoss();
            }
            Fragment downloadSheetFrag = getSupportFragmentManager().findFragmentByTag("newDownloadSheet");
            if (downloadSheetFrag instanceof DialogFragment) {
                ((DialogFragment) downloadSheetFrag).dismissAllowingStateLoss();
            }
            downloadPending = false;
            getSupportFragmentManager().executePendingTransactions();
        }

        // 가로모드 → 전체화면 진입
        if (isLandscape && !isFullscreen) {
            // Marks the request as ours before calling the page's setFullScreen; isFullscreen
            // itself turns true only when onShowCustomView runs.
            fullscreenRequested = true;
            binding.playerWebView.loadUrl("javascript:setFullScreen()");
            return;
        }

        // 세로모드 → 전체화면 해제
        if (!isLandscape && isFullscreen && fullscreenRequested) {
            // Only a fullscreen this activity requested is cancelled on portrait, per the
            // fullscreenRequested check above.
            binding.playerWebView.loadUrl("javascript:cancelFullScreen()");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View binding inflated first, since every later step and callback reaches the WebView
        // through it.
        binding = ActivityPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // View focus 설정
        Common.setViewFocusable(binding.rootLayout, true);

        // 유튜브 로그인 Launcher 초기화
        loginLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only a successful login with a live binding refreshes; clearCache(false)
                    // keeps disk files and drops the in-memory cache before the reload.
                    if (result.getResultCode() == RESULT_OK && binding != null) {
                        // WebView 캐시 초기화 후 로그인 상태 재확인
                        binding.playerWebView.clearCache(false);
                        binding.playerWebView.reload();
                    }
                }
        );

        // 다운로드 파일 선택 Launcher 초기화
        downloadLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Both branches reset downloadPending so a later callDownload is accepted;
                    // only an OK result removes the sheet if it is still attached.
                    if (result.getResultCode() == RESULT_OK) {
                        FragmentManager fm = getSupportFragmentManager();
                        Fragment existing = fm.findFragmentByTag("newDownloadSheet");
                        if (existing != null) {
                            fm.beginTransaction().remove(existing).commit();
                        }
                        downloadPending = false;
                    } else {
                        downloadPending = false;
                    }
                }
        );

        // WebView 설정
        FnWebView.applySettings(binding.playerWebView);

        // WebView 클라이언트 설정
        binding.playerWebView.setWebViewClient(new PlayerWebViewClient(getApplicationContext()));

        // WebChromeClient 설정 (전용 클래스 사용)
        binding.playerWebView.setWebChromeClient(new PlayerWebChromeClient());

        // JavaScript Interface 추가
        binding.playerWebView.addJavascriptInterface(new PlayerJavascriptInterface(this), "EzDown");

        // Intent에서 URL 받아서 로드
        loadPlayUrl(getIntent());

        // PlayerController 브로드캐스트 전송
        playerId = PlayerController.generateUuid();
        // The fresh id is stored before the request goes out, so playerControllerReceiver can
        // recognise and ignore this instance's own broadcast.
        PlayerController.sendPlayRequest(this, playerId, "PlayerActivity");

        // 뒤로가기 처리
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back priority: an open reply panel or login dialog is closed through the page,
                // then WebView history is walked back, and only at the root does the player close
                // or enter PIP.
                boolean canGoBack = binding.playerWebView.canGoBack();
                String currentUrl = binding.playerWebView.getUrl();
                boolean pipAllowed = canEnterPip();
                boolean isYoutubeVideo = (currentUrl != null) && (currentUrl.contains("/watch?v=") || currentUrl.contains("/shorts/"));
                boolean wasInPip = isInPictureInPictureMode();
                if (currentUrl != null){
                    isShorts = currentUrl.contains("/shorts/");
                }
                PlayerActivity.this.hashCode();
                // These two cases return before any history check, so closing an overlay never
                // also navigates.
                if(replyPanelOpen){
                    binding.playerWebView.loadUrl("javascript:clickReplyPanelCloseButton()");
                    return;
                } else if(loginDialogOpen){
                    binding.playerWebView.loadUrl("javascript:closeLoginDialog()");
                    return;
                }

                // Any WebView history is walked back first, whether or not a video is playing.
                if(canGoBack && !isPlaying)
                {
                    binding.playerWebView.goBack();
                }else if (canGoBack) {
                    binding.playerWebView.goBack();
                } else {
                    // WebView 히스토리가 없으면 PIP 진입 또는 Activity 종료
                    if (!wasPlayed) {
                        // 한 번도 재생된 적 없으면 그냥 닫기
                        closePlayer();
                    } else if (isShorts) {
                        closePlayer();
                    } else if (wasInPip) {
                        closePlayer();
                    }
                    else if (pipAllowed && isYoutubeVideo) {
                        enterPipMode();
                    } else {
                        closePlayer();
                    }
                }
            }
        });

        // Not exported, so only broadcasts from inside this app reach pipPlayReceiver; it stays
        // registered for the life of the instance and onDestroy unregisters it only outside PIP.
        IntentFilter filter = new IntentFilter("PIP_PLAY_EVENT");
        ContextCompat.registerReceiver(this, pipPlayReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // 리로드 브로드캐스트 수신 등록
        IntentFilter reloadFilter = new IntentFilter("com.dalletia.easydown.ACTION_PLAYER_RELOAD");
        // Registered in onCreate rather than onResume, so reload requests arrive even while
        // stopped.
        ContextCompat.registerReceiver(this, reloadReceiver, reloadFilter,
                                      ContextCompat.RECEIVER_NOT_EXPORTED);

        // Callbacks turn media-button and lock-screen commands into calls on page functions,
        // always on the UI thread because WebView calls must run there; a null handler makes the
        // callbacks run on the current thread's looper.
        mediaSession = new MediaSessionCompat(this, "PlayerActivity");
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                if (binding != null) {
                    runOnUiThread(() -> {
                        binding.playerWebView.loadUrl("javascript:ezdownPlayVideo()");
                        binding.playerWebView.loadUrl("javascript:forceTogglePlayPause()");
                    });
                }
            }

            @Override
            public void onPause() {
                if (binding != null) {
                    runOnUiThread(() -> {
                        binding.playerWebView.loadUrl("javascript:ezdownPauseVideo()");
                        binding.playerWebView.loadUrl("javascript:forceTogglePlayPause()");
                    });
                }
            }

            @Override
            public void onSeekTo(long pos) {
                if (binding != null) {
                    // Integer division truncates the position to whole seconds, e.g. pos 83750 ms
                    // seeks to 83 s; the page's ezdownSaveTime, if defined, then records the new
                    // time.
                    long seconds = pos / 1000;
                    // JS로 직접 탐색 처리
                    runOnUiThread(() -> binding.playerWebView.evaluateJavascript(
                            "(function() { "
                                    + "  var v = document.querySelector('video'); "
                                    + "  if(v) { "
                                    + "    v.currentTime = " + seconds + "; "
                                    + "    if(typeof window.ezdownSaveTime === 'function') window.ezdownSaveTime(); "
                                    + "    return 'ok'; "
                                    + "  } "
                                    + "  return 'no_video'; "
                                    + "})()", null));
                }
            }

            @Override
            public void onFastForward() {
                if (binding != null) {
                    runOnUiThread(() -> binding.playerWebView.loadUrl("javascript:ezdownForward()"));
                }
            }

            @Override
            public void onRewind() {
                if (binding != null) {
                    runOnUiThread(() -> binding.playerWebView.loadUrl("javascript:ezdownRewind()"));
                }
            }
        }, null);
        // Active from creation so media buttons reach this session even before the page reports
        // play.
        mediaSession.setActive(true);
    }

    /**
     * Loads the URL from the intent's "key_youtube_play_url" extra, sets orientation for shorts or
     * videos, records a play event with two analytics libraries, then appends an hl language
     * parameter before loading.
     */
    private void loadPlayUrl(Intent intent) {

        String currentUrl = binding.playerWebView.getUrl();
        String newUrl = intent.getStringExtra("key_youtube_play_url");
        binding.playerWebView.canGoBack();

        // A missing extra or the URL already showing is ignored, so re-delivering the same intent
        // through onNewIntent neither reloads nor logs an event.
        if (newUrl == null || Objects.equals(currentUrl, newUrl)) {
            return;
        }

        // Shorts lock to portrait; videos follow the sensor so rotation can trigger fullscreen in
        // onConfigurationChanged.
        isShorts = newUrl.contains("/shorts/");

        shortsReloaded = false;
        if(isShorts){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        if (!isShorts) {
            // Only video loads clear the old history once loaded; shorts keep it.
            needsHistoryClear = true;
        }

        // 이벤트 추적 (Airbridge)
        Matcher matcher = Pattern.compile("(?:youtube\\.com/watch\\?.*v=|youtu\\.be/|youtube\\.com/shorts/)([a-zA-Z0-9_-]{11})").matcher(newUrl);
        // The pattern takes an 11-character id after a watch "v=" parameter, a short link or a
        // shorts path, e.g. a watch URL with v=AbC_123-xyz yields AbC_123-xyz; with no match the
        // events carry an empty id.
        final String videoId = matcher.find() ? matcher.group(1) : null;

        // Airbridge event: the first map carries the action (shorts or video), the second the
        // video id; each is an anonymous HashMap subclass filled in its initializer.
        Airbridge.trackEvent("ad_free_play", new HashMap<String, Object>() {{
            put("action", isShorts ? "shorts" : "video");
        }}, new HashMap<String, Object>() {{
            put("video_id", videoId != null ? videoId : "");
        }});
        
        // 데이터매니저 이벤트 추적
        EventModel eventModel = new ENCustomEvent("ad_free_play");
        // The same content type and id go to the data-manager SDK as a custom event.
        eventModel.b("content_type", isShorts ? "shorts" : "video");
        eventModel.b("video_id", videoId != null ? videoId : "");
        ENDataManager.c().b(eventModel);

        // hl 파라미터 추가 (로케일 동기화)
        int lang = EzDownPreference.detectLanguage(this);
        // Language code 2 maps to en, 3 to ja, 4 to zh-TW, and any other value, including the
        // default, to ko.
        String hl = (lang == 2) ? "en" :
                    (lang == 3) ? "ja" :
                    (lang == 4) ? "zh-TW" : "ko";

        // The separator keeps the URL valid: a shorts path without a query gets "?hl=ko", while a
        // watch URL that already has "?v=..." gets "&hl=ko".
        String separator = newUrl.contains("?") ? "&" : "?";
        String finalUrl = newUrl + separator + "hl=" + hl;
        binding.playerWebView.loadUrl(finalUrl);
    }

    /**
     * Marks the screen foreground, registers the control receivers once, resumes a shorts video
     * that was playing at pause, reactivates the media session and stops the background service
     * unless in PIP.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        isResumed = true;
        isInPictureInPictureMode();

        // PIP 종료 후 복귀 시 지연 후 백그라운드 서비스 중지
        if (pipExitPending) {
            // After PIP exit the stop is sent again 2 s later, in addition to the immediate stop
            // below, and this repeats on each resume while pipExitPending stays set.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Intent stopIntent = new Intent(PlayerActivity.this, BackgroundPlayerService.class);
                stopIntent.setAction("com.dalletia.easydown.action.STOP_PLAYER");
                startService(stopIntent);
            }, 2000);
        }

        // Registered here rather than in onCreate, so an instance is reachable by control commands
        // and other players' play requests only after it has resumed once.
        if (!receiversRegistered) {
            // 다른 PlayerActivity 인스턴스에서 전송하는 제어 명령 수신
            IntentFilter pcFilter = new IntentFilter("com.dalletia.easydown.intent.PLAYER_CONTROL");
            ContextCompat.registerReceiver(this, playerControlReceiver, pcFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

            // 다른 플레이어에서 요청된 재생 명령 수신
            IntentFilter ppFilter = new IntentFilter("com.dalletia.easydown.PLAYER_CONTROLLER_PLAY");
            ContextCompat.registerReceiver(this, playerControllerReceiver, ppFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiversRegistered = true;
        }

        // 쇼츠로 복귀했을 때 이전 재생 상태 복원
        if (isShorts && shouldResumePlayback) {
            // Relies on shouldResumePlayback from onPause's asynchronous query; the inline script
            // plays the first video element and swallows errors.
            if (binding != null) {
                // WebView JS를 통해 직접 비디오 play() 시도
                binding.playerWebView.loadUrl("javascript:(function(){try{var v=document.querySelector('video'); if(v){v.play();}}catch(e){}})()");
            }
        }

        // 포그라운드 복귀 시 미디어 세션 활성화
        if (mediaSession != null) mediaSession.setActive(true);

        // In PIP the service keeps running because it was started on PIP entry.
        if (!isInPictureInPictureMode()) {
            // 백그라운드 서비스 중지
            stopBackgroundPlayer();
        }
    }

    /**
     * Keeps the static PIP flag current, then either switches the page into PIP mode and starts
     * the background service, or undoes the PIP styling, stops the service and restores fullscreen
     * if PIP began from fullscreen.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        isFinishing();
        getTaskId();
        hashCode();
        PlayerActivity.inPipMode = isInPictureInPictureMode;

        if (isInPictureInPictureMode) {
            // The PIP window's play/pause action is refreshed on entry so its icon matches the
            // current state.
            updatePipActions(isPlaying);
        }

        if (binding != null) {
            final WebView webView = binding.playerWebView;

            if (!isInPictureInPictureMode && !isForeground) {
                // Leaving PIP while not in the foreground is treated as closing the PIP window, so
                // the player is shut down instead of restored.
                closePlayer();
                return;
            }

            // The page's onOffPIPModeAction(true) adapts the layout to the small window while the
            // service keeps playback alive with a notification.
            if (isInPictureInPictureMode) {
                webView.loadUrl("javascript:onOffPIPModeAction(true)");
                // PIP 진입 시 백그라운드 플레이어 시작
                startBackgroundPlayer();
            } else {
                // PIP 종료 직후 UI 리프레시 방지 플래그 활성화
                pipExitPending = true;
                // PIP 종료 시 백그라운드 플레이어 중지
                stopBackgroundPlayer();

                // PIP 해제 시 **안전 cleanup 방식**
                String cleanupScript =
                    "(function(){" +
                        "  console.log('[PIP_EXIT_JS] === cleanup START ===');" +
                        "  var css=document.getElementById('ezdown-pip-css');" +
                        "  if(css){css.remove();console.log('[PIP_EXIT_JS] ezdown-pip-css removed');}" +
                        "  else{console.log('[PIP_EXIT_JS] ezdown-pip-css NOT found');}" +
                        "  var pc=document.querySelector('#player-container-id');" +
                        "  if(pc){" +
                        "    pc.style.position='';pc.style.top='';pc.style.left='';" +
                        "    pc.style.width='';pc.style.height='';pc.style.zIndex='';" +
                        "    console.log('[PIP_EXIT_JS] playerContainer styles cleared');" +
                        "  }else{console.log('[PIP_EXIT_JS] playerContainer NULL');}" +
                        "  var ctrl=document.querySelector('#player-control-container');" +
                        "  if(ctrl){ctrl.style.display='block';console.log('[PIP_EXIT_JS] playerControl \u2192 block');}" +
                        "  else{console.log('[PIP_EXIT_JS] playerControl NULL');}" +
                        "  var tags=document.querySelector('ytm-single-column-watch-next-results-renderer');" +
                        "  if(tags){tags.style.display='flex';console.log('[PIP_EXIT_JS] tags \u2192 flex');}" +
                        "  else{console.log('[PIP_EXIT_JS] tags NULL');}" +
                        "  if(typeof window.onOffPIPModeAction==='function'){" +
                        "    try{window.onOffPIPModeAction(false);console.log('[PIP_EXIT_JS] onOffPIPModeAction(false) OK');}" +
                        "    catch(e){console.log('[PIP_EXIT_JS] onOffPIPModeAction error: '+e.message);}" +
                        "  }else{console.log('[PIP_EXIT_JS] onOffPIPModeAction not defined');}" +
                        "  console.log('[PIP_EXIT_JS] === cleanup DONE ===');" +
                        "})()";

                // Removes the injected PIP stylesheet, clears inline positioning on the player
                // container, shows the controls and related list again and calls
                // onOffPIPModeAction(false) if the page defines it; each step logs to the console.
                binding.playerWebView.evaluateJavascript(cleanupScript, null);
                // UI 재활성화 안정화 지연 실행 (0.8초 후에도 상태 확인)
                binding.playerWebView.postDelayed(() -> {
                    // Runs 800 ms after the cleanup and shows the controls and related list again,
                    // in case the page hid them after the first pass.
                    String reactivateScript =
                        "(function(){ " +
                            "  var ctrl = document.querySelector('#player-control-container');\n" +
                            "  if(ctrl) ctrl.style.display='block';\n" +
                            "  var tags = document.querySelector('ytm-single-column-watch-next-results-renderer');\n" +
                            "  if(tags) tags.style.display='flex';\n" +
                            "})()";
                    webView.evaluateJavascript(reactivateScript, null);
                }, 800);

                // PIP 진입 전에 전체화면 상태였으면 복원
                if (wasFullscreenBeforePip && !isFullscreen) {
                    // Fullscreen is requested 500 ms after PIP ends, through the same
                    // fullscreenRequested path used on rotation.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        fullscreenRequested = true;
                        webView.loadUrl("javascript:setFullScreen()");
                    }, 500);
                }
                // Reset whether or not fullscreen was restored, so a later PIP exit does not reuse
                // a stale value.
                wasFullscreenBeforePip = false;
            }
        }
    }

    /**
     * Closes overlays that would otherwise stay over the small window (the metadata loading dialog
     * with its queued runnable, the download sheet and the page's login dialog), remembers
     * fullscreen, sets the play/pause action and asks the system for 16:9 PIP.
     */
    private void enterPipMode() {

        // 🔹 메타데이터 로딩 다이얼로그가 열려 있으면 강제 종료
        Fragment dialogFrag = getSupportFragmentManager().findFragmentByTag("metadataLoading");
        // The pending runnable is removed before dismissing, so it cannot run against a dismissed
        // dialog later.
        if (dialogFrag instanceof MetadataLoadingDialog) {
            MetadataLoadingDialog loadingDialog = (MetadataLoadingDialog) dialogFrag;
            Runnable pending = loadingDialog.pendingTask;
            if (pending != null) {
                loadingDialog.handler.removeCallbacks(pending);
                loadingDialog.pendingTask = null;
            }
            loadingDialog.dismissAllowingStateLoss();
        }

        // 🔹 다운로드 시트가 열려 있으면 강제 종료
        Fragment downloadSheetFrag = getSupportFragmentManager().findFragmentByTag("newDownloadSheet");
        if (downloadSheetFrag instanceof DialogFragment) {
            ((DialogFragment) downloadSheetFrag).dismissAllowingStateLoss();
        }
        // Reset here because the download sheet was just dismissed, so the next callDownload is
        // accepted.
        downloadPending = false;

        // 🔹 유튜브 로그인 다이얼로그가 열려 있으면 JS 함수를 호출해 닫기
        if (loginDialogOpen && binding != null) {
            // loginDialogOpen is cleared here directly instead of waiting for the page to report
            // the dialog closed.
            binding.playerWebView.loadUrl("javascript:closeLoginDialog()");
            loginDialogOpen = false;
        }

        // 전체화면이면 현재 상태만 기억
        wasFullscreenBeforePip = isFullscreen;

        // Actions are set first, so the PIP window shows the right play/pause button as soon as it
        // appears.
        updatePipActions(isPlaying);

        PictureInPictureParams params = new PictureInPictureParams.Builder()
                .setAspectRatio(new Rational(aspectWidth, aspectHeight))
                .build();

        // The static flag is set before the request and rolled back when enterPictureInPictureMode
        // returns false because PIP was refused.
        inPipMode = true;
        if (!enterPictureInPictureMode(params)) {
            inPipMode = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isInPictureInPictureMode();

        intent.getAction();
        intent.getStringExtra("key_youtube_play_url");
        getTaskId();
        hashCode();
        // A new URL delivered to this instance goes through the same path as the first load, so
        // the same video is ignored and a different one replaces the page.
        loadPlayUrl(intent);
    }

    /**
     * Static helper that pushes the current state to BackgroundPlayerService: UPDATE_PLAYBACK when
     * backgrounded and playing, otherwise START_PLAYER, e.g. backgrounded and paused sends
     * START_PLAYER with isPlaying false.
     */
    public static void syncBackgroundPlayer(PlayerActivity activity) {
        Intent serviceIntent = new Intent(activity, BackgroundPlayerService.class);
        serviceIntent.setAction(!activity.isForeground && activity.isPlaying
                ? "com.dalletia.easydown.action.UPDATE_PLAYBACK"
                : "com.dalletia.easydown.action.START_PLAYER");
        serviceIntent.getAction();
        activity.isInPictureInPictureMode();
        serviceIntent.putExtra("title", activity.title);
        serviceIntent.putExtra("thumbnail", activity.thumbnailUrl);
        serviceIntent.putExtra("currentTime", activity.currentTime);
        serviceIntent.putExtra("duration", activity.duration);
        serviceIntent.putExtra("isPlaying", activity.isPlaying);
        // Sent through startForegroundService because the activity may already be in the
        // background; unlike startBackgroundPlayer, title and thumbnail are passed without
        // replacing null.
        activity.startForegroundService(serviceIntent);
    }

    /**
     * Always sends START_PLAYER with the latest stored state; null title or thumbnail are replaced
     * by empty strings.
     */
    private void startBackgroundPlayer() {
        Intent serviceIntent = new Intent(this, BackgroundPlayerService.class);
        serviceIntent.setAction("com.dalletia.easydown.action.START_PLAYER");
        serviceIntent.putExtra("title", title != null ? title : "");
        serviceIntent.putExtra("thumbnail", thumbnailUrl != null ? thumbnailUrl : "");
        serviceIntent.putExtra("currentTime", currentTime);
        serviceIntent.putExtra("duration", duration);
        serviceIntent.putExtra("isPlaying", isPlaying);
        startForegroundService(serviceIntent);
    }

    /**
     * Stop goes through startService with the STOP_PLAYER action rather than stopService.
     */
    private void stopBackgroundPlayer() {
        Intent stopIntent = new Intent(this, BackgroundPlayerService.class);
        stopIntent.setAction("com.dalletia.easydown.action.STOP_PLAYER");
        startService(stopIntent);
    }

    /**
     * Builds the single PIP action that broadcasts ACTION_TOGGLE_PLAY to PipReceiver; its icon and
     * label show what a tap will do, so a playing video shows pause.
     */
    private void updatePipActions(boolean playing) {
        ArrayList<RemoteAction> actions = new ArrayList<>();

        Intent intent = new Intent(getApplicationContext(), PipReceiver.class);
        intent.setAction("ACTION_TOGGLE_PLAY");

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls update the same
        // PendingIntent instead of creating new ones.
        PendingIntent pi = PendingIntent.getBroadcast(
                getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
        );

        String title;
        Icon icon;
        if (playing) {
            title = getString(R.string.pause);
            icon = Icon.createWithResource(getApplicationContext(), R.drawable.ic_pause);
        } else {
            title = getString(R.string.play);
            icon = Icon.createWithResource(getApplicationContext(), R.drawable.ic_play);
        }

        RemoteAction action = new RemoteAction(
                icon, title, title, pi
        );

        actions.add(action);

        // Aspect ratio is set again with the actions so changing the buttons keeps the 16:9 window
        // shape.
        setPictureInPictureParams(
                new PictureInPictureParams.Builder()
                        .setAspectRatio(new Rational(aspectWidth, aspectHeight))
                        .setActions(actions)
                        .build()
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isInPictureInPictureMode();
        isFinishing();
        getTaskId();
        // Static flags are reset here so a new instance does not inherit this one's foreground or
        // PIP state.
        isForeground = false;
        isResumed = false;
        inPipMode = false;
        // The session is released and nulled, so later callbacks that check it for null skip it.
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        // The background service is stopped unconditionally when the activity is destroyed.
        stopBackgroundPlayer();

        // PIP 상태가 아닐 때만 리시버 해제
        if (!isInPictureInPictureMode()) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which happens for the control receivers if onResume never ran, so each
            // call is guarded.
            try {
                unregisterReceiver(pipPlayReceiver);
            } catch (IllegalArgumentException ignored) {}
        }
        
        // PlayerController 브로드캐스트 수신기 해제
        try { unregisterReceiver(playerControlReceiver); } catch (IllegalArgumentException e) { e.getMessage(); }
        try { unregisterReceiver(playerControllerReceiver); } catch (Exception ignored) {}
        try { unregisterReceiver(reloadReceiver); } catch (Exception ignored) {}
    }

    /**
     * 검색어로 검색 결과 화면(SearchActivity)을 연다. 음성 검색에서 받은 검색어에 쓴다.
     */
    public static void launchWithSearch(@NonNull Context context, @NonNull String keyword) {
        // Passes the keyword as the "keyword" extra to SearchActivity.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 영상/쇼츠 공통 Player 화면을 호출 하는 메소드입니다.
     *
     * @param url Player WebView 에 표시할 URL
     */
    public static void launch(@NonNull Context context, @NonNull String url) {
        // The URL travels in the "key_youtube_play_url" extra that loadPlayUrl reads in both
        // onCreate and onNewIntent.
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("key_youtube_play_url", url);

        // Service, receiver or application contexts need FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Pauses the page, stops loading and destroys the WebView before finishing, so playback halts
     * at once instead of waiting for onDestroy.
     */
    private void closePlayer() {

        // The destroyed WebView stays referenced by the binding, so any call into it after this
        // method runs on a destroyed view.
        WebView webView = binding.playerWebView;

        if (webView != null) {
            webView.loadUrl("javascript:ezdownPauseVideo()");
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }

        finish();
    }

    /**
     * Handles PIP_PLAY_EVENT broadcasts: the page's toggle is called and isPlaying is flipped
     * locally instead of waiting for the page's own report.
     */
    private final android.content.BroadcastReceiver pipPlayReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("PIP_PLAY_EVENT".equals(intent.getAction())) {
                intent.getBooleanExtra("isPlaying", false);
                // Broadcasts arrive on the main thread, but the work is still posted so WebView
                // access happens on the UI thread.
                runOnUiThread(() -> {
                    binding.playerWebView.loadUrl("javascript:forceTogglePlayPause()");
                    isPlaying = !isPlaying;
                    isInPictureInPictureMode();
                });
            }
        }
    };

    /**
     * 리로드 및 동기화 브로드캐스트 수신기
     */
    private final android.content.BroadcastReceiver reloadReceiver = new android.content.BroadcastReceiver() {
        // Loads the "reload_url" extra into the WebView; when the URL changes between shorts and
        // video, the single-reload flag is reset, and entering shorts locks portrait.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalletia.easydown.ACTION_PLAYER_RELOAD".equals(intent.getAction())) {
                String url = intent.getStringExtra("reload_url");
                if (url != null && binding != null) {
                    binding.playerWebView.getUrl();
                    binding.playerWebView.canGoBack();
                    
                    // 🔹 쇼츠 상태가 바뀌었다면 onPageFinished에서 쓰일 플래그 초기화
                    boolean wasShorts = isShorts;
                    // isShorts is updated before the load so the history and page-finished hooks
                    // see the new mode for this load.
                    isShorts = url.contains("/shorts/");
                    if (isShorts != wasShorts) {
                        shortsReloaded = false; // 다음 쇼츠 진입 시 무한 리로드 방지용 플래그 리셋
                        if (isShorts) {
                            runOnUiThread(() -> {
                                // 쇼츠는 세로 고정
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            });
                        }
                    }
                    
                    // 🔹 핵심: post()로 메인 스레드의 모든 UI 작업이 끝난 다음 프레임에서 loadUrl 실행
                    binding.playerWebView.post(() -> {
                        // Posted to the WebView, so the load runs on a later turn of the main
                        // loop, after the orientation request above.
                        binding.playerWebView.loadUrl(url);
                    });
                }
            }
        }
    };

    /**
     * PlayerController 브로드캐스트 수신기
     */
    private final android.content.BroadcastReceiver playerControllerReceiver = new android.content.BroadcastReceiver() {
        // Every play request from another player, identified by an origin other than this
        // instance's playerId, pauses this page, stops the background service and closes this
        // player.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalletia.easydown.PLAYER_CONTROLLER_PLAY".equals(intent.getAction())) {
                String origin = intent.getStringExtra("origin");
                intent.getStringExtra("sender");
                // The broadcast this instance sent in onCreate carries its own id and is ignored
                // here.
                if (origin != null && origin.equals(playerId)) {
                    return;
                }

                // 현재 재생 중인 액티비티 상태를 무조건 정지시키고 닫음 (중복 재생 방지)
                try {
                    // Pause errors are swallowed so the service stop and close still run.
                    if (binding != null && binding.playerWebView != null) {
                        binding.playerWebView.loadUrl("javascript:ezdownPauseVideo()");
                        binding.playerWebView.loadUrl("javascript:forceTogglePlayPause()");
                    }
                } catch (Exception ignored) {}
                
                stopBackgroundPlayer();
                closePlayer();
            }
        }
    };

    /**
     * PlayerController 제어 명령 수신기 (재생/정지/탐색/닫기 -> PIP시에도 수신)
     */
    private final android.content.BroadcastReceiver playerControlReceiver = new android.content.BroadcastReceiver() {
        // Maps PlayerController commands onto page functions; a null command is ignored, and
        // unknown commands do nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalletia.easydown.intent.PLAYER_CONTROL".equals(intent.getAction())) {
                String command = intent.getStringExtra("control");
                
                // PIP state is read when the broadcast arrives, before posting, so CMD_CLOSE
                // decides on the state at receipt time.
                boolean wasInPip = isInPictureInPictureMode();
                runOnUiThread(() -> {
                    if (command == null) {
                        return;
                    }
                    switch (command) {
                        case PlayerController.CMD_PLAY:
                            binding.playerWebView.loadUrl("javascript:ezdownPlayVideo()");
                            binding.playerWebView.loadUrl("javascript:forceTogglePlayPause()");
                            break;
                        case PlayerController.CMD_PAUSE:
                            binding.playerWebView.loadUrl("javascript:ezdownPauseVideo()");
                            binding.playerWebView.loadUrl("javascript:forceTogglePlayPause()");
                            break;
                        case PlayerController.CMD_TOGGLE:
                            binding.playerWebView.loadUrl("javascript:forceTogglePlayPause()");
                            break;
                        case PlayerController.CMD_FORWARD:
                            binding.playerWebView.loadUrl("javascript:ezdownForward()");
                            break;
                        case PlayerController.CMD_REWIND:
                            binding.playerWebView.loadUrl("javascript:ezdownRewind()");
                            break;
                        case PlayerController.CMD_SEEK:
                            // The position extra is milliseconds, defaulting to 0, converted to
                            // fractional seconds, e.g. 90500 becomes 90.5.
                            int seekMs = intent.getIntExtra(PlayerController.EXTRA_POSITION, 0);
                            binding.playerWebView.evaluateJavascript(
                                "(function() { var v = document.querySelector('video'); if(v) { v.currentTime = " + (seekMs / 1000.0) + "; return 'ok'; } return 'no_video';})()", null);
                            break;
                        case PlayerController.CMD_CLOSE:
                            // PIP 상태에서 닫을 때는 지연 후 closePlayer() 호출
                            binding.playerWebView.loadUrl("javascript:ezdownPauseVideo()");
                            stopBackgroundPlayer();
                            // In PIP the close is delayed 150 ms and skipped if the activity is
                            // already destroyed or finishing, so two close paths do not both
                            // destroy the WebView.
                            if (wasInPip) {
                                new Handler(Looper.getMainLooper()).postDelayed(
                                   () -> { if (!PlayerActivity.this.isDestroyed() && !PlayerActivity.this.isFinishing()) closePlayer(); }, 150);
                            } else {
                                closePlayer();
                            }
                            break;
                        // Same as pipPlayReceiver: toggles the page and flips isPlaying locally.
                        case PlayerController.CMD_PIP_PLAY:
                            binding.playerWebView.loadUrl("javascript:forceTogglePlayPause()");
                            isPlaying = !isPlaying;
                            isInPictureInPictureMode();
                            break;
                        // The rate extra defaults to 1.0 and is written straight to the first
                        // video element's playbackRate.
                        case PlayerController.CMD_PLAYBACK_RATE:
                            double rate = intent.getDoubleExtra(PlayerController.EXTRA_RATE, 1.0);
                            binding.playerWebView.loadUrl("javascript:(function(){document.querySelector('video').playbackRate=" + rate + ";})()");
                            break;
                    }
                });
            }
        }
    };

    /**
     * Adds player behaviour to the app's base web client: a one-time shorts reload, script
     * injection at page start and finish, history clearing after a new video, PIP CSS during PIP
     * navigation, sign-in redirection and recovery from a crashed renderer.
     */
    public class PlayerWebViewClient extends EzDownWebViewClient {
        private final static int INITIAL_VALUE = 0;

        public PlayerWebViewClient(Context context) {
            super(context);
        }

        /**
         * Reloads the first shorts page once per shorts entry; the reload itself updates history
         * again, and shortsReloaded stops it from reloading endlessly.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            
            // 🔹 쇼츠 URL에 처음 진입하면 한 번만 새로고침
            if (isShorts && view != null && url != null) {
                // Only full shorts URLs on the mobile site qualify; the whole URL must match.
                if (url.matches("https://m\\.youtube\\.com/shorts/.+")) {
                    if (!shortsReloaded) {
                        view.reload();
                        shortsReloaded = true;
                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            
            // These four scripts go in as the page starts, ahead of the six injected on finish;
            // shorts_controller.txt appears in both lists, so it is injected twice per page.
            if (view != null) {
                // 비디오 플레이어 페이지에서 핵심 유틸리티만 우선 주입
                java.util.List<String> priorityFiles = java.util.Arrays.asList(
                    "core_init.txt",
                    "ui_controller.txt",
                    "ad_blocker.txt",
                    "shorts_controller.txt"
                );
                Common.injectScripts(view, priorityFiles);
            }
        }

        @Override
        public void onPageFinished(WebView view, String finishedUrl) {
            super.onPageFinished(view, finishedUrl);


            // Injects the player scripts, marks the page as the player for videos, clears stale
            // history after a new video and re-applies PIP styling if the page changed while in
            // PIP.
            if (view != null) {
                // 비디오 플레이어 페이지에 필요한 스크립트만 주입
                String[] playerScripts = {
                    "player_control.txt",
                    "player_custom_ui.txt",
                    "share_handler.txt",
                    "shorts_controller.txt",
                    "profile_click_handler.txt",
                    "login_checker.txt"
                };
                Common.injectScripts(view, Arrays.asList(playerScripts));


                // Only video pages get setIsPlayerActivity(true) and focus; the focus request is
                // posted so it runs after the current callback.
                if (!isShorts) {
                    view.loadUrl("javascript:setIsPlayerActivity(true)");
                    view.post(() -> view.requestFocus());
                }

                // 🔹 플레이어 전환 직후: 기존 히스토리 제거
                // 단, about:blank 페이지에서는 건너뜁니다.
                boolean isReloadedPage = "about:blank".equals(finishedUrl);
                
                // about:blank is skipped so the clear happens on the real video page and the flag
                // stays set until then.
                if (needsHistoryClear && !isReloadedPage) {
                    view.canGoBack();
                    view.clearHistory();
                    needsHistoryClear = false;

                    view.canGoBack();
                }

                // PIP 중 페이지 이동 시 CSS 재주입
                if (PlayerActivity.inPipMode && !isShorts) {
                    // The old stylesheet with the same id is removed first, so repeated
                    // navigations during PIP leave only one copy; the rules pin the player to the
                    // whole viewport and hide controls and related results.
                    String pipCssScript =
                        "(function(){" +
                            "var old=document.getElementById('ezdown-pip-css');" +
                            "if(old){old.remove();console.log('[PIP_INJECT] removed old CSS');}" +
                            "var s=document.createElement('style');" +
                            "s.id='ezdown-pip-css';" +
                            "s.textContent='" +
                            "#player-container-id{" +
                            "position:fixed!important;" +
                            "top:0!important;" +
                            "left:0!important;" +
                            "width:100vw!important;" +
                            "height:100vh!important;" +
                            "z-index:9999!important;" +
                            "}" +
                            "#player-control-container{display:none!important;}" +
                            "ytm-single-column-watch-next-results-renderer{display:none!important;}" +
                            "';" +
                            "(document.head||document.documentElement).appendChild(s);" +
                            "console.log('[PIP_INJECT] CSS injected');" +
                            "})()";

                    // onOffPIPModeAction(true) is re-run 500 ms later so the page's own PIP layout
                    // is applied on the new page.
                    view.evaluateJavascript(pipCssScript, null);

                    // 500ms 후 PIP 모드 재적용
                    view.postDelayed(() -> view.loadUrl("javascript:onOffPIPModeAction(true)"), 500);
                }
            }
        }

        /**
         * Google sign-in pages open YoutubeLoginActivity instead; everything else goes to the base
         * client first, and if it declines the URL, this client loads it itself and always returns
         * true so the WebView never navigates on its own.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                // The sign-in URL is handed over as "login_url", and loginLauncher's result
                // triggers a cache clear and reload.
                if (url.startsWith("https://accounts.google.com/ServiceLogin")) {
                    Intent loginIntent = new Intent(PlayerActivity.this, YoutubeLoginActivity.class);
                    loginIntent.putExtra("login_url", url);
                    loginLauncher.launch(loginIntent);
                    return true;
                }
            }

            // 부모 클라이언트가 처리한 경우 그대로 종료
            if (super.shouldOverrideUrlLoading(view, request)) {
                return true;
            }
            
            // 쇼츠 재생 중에는 쇼츠/영상 URL을 직접 로드하지 않음
            if (view != null && request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                // While on shorts, shorts and watch URLs are neither loaded here nor let through,
                // because the method still returns true; other URLs, and any URL when not on
                // shorts, are loaded.
                if (!isShorts || (!url.contains("/shorts/") && !url.contains("/watch"))) {
                    view.loadUrl(url);
                }
            }
            
            return true;
        }

        /**
         * Returning true tells WebView the crash is handled, so the app process is not killed; the
         * user sees an error toast and the screen finishes because the WebView can no longer
         * render.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            super.onRenderProcessGone(view, detail);
            try {
                CustomToast.showToast(PlayerActivity.this, getString(R.string.error), true);
            } catch (Exception e) {
            }
            PlayerActivity.this.finish();
            return true;
        }
    }

    /**
     * Handles the page's fullscreen video by moving the custom view into frameLayout and hiding
     * the WebView and system bars, then reverses this on hide.
     */
    private class PlayerWebChromeClient extends WebChromeClient {
        /**
         * Non-null only while a fullscreen view is shown; it is the marker onShowCustomView checks
         * to reject a second view.
         */
        private View customView;
        private CustomViewCallback customViewCallback;

        /**
         * Messages are cut into 1000-character pieces, e.g. 2500 characters gives [0,1000),
         * [1000,2000) and [2000,2500); a length that is an exact multiple adds one empty piece.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String msg = consoleMessage.message();

            if (msg != null) {
                int maxLog = 1000;
                for (int i = 0; i <= msg.length() / maxLog; i++) {
                    int start = i * maxLog;
                    int end = Math.min((i + 1) * maxLog, msg.length());
                    msg.substring(start, end);
                }
            }
            // Returning true marks the message as handled, so WebView does not log it itself.
            return true; // 콘솔 메시지 처리 완료
        }


        /**
         * Undoes onShowCustomView: removes the fullscreen view, restores the background and system
         * bars, shows the WebView, notifies the page's callback and clears both fields.
         */
        @Override
        public void onHideCustomView() {
            isFullscreen = false;
            binding.frameLayout.removeView(customView);
            binding.frameLayout.setVisibility(View.GONE);
            binding.constraintLayout.setBackgroundResource(R.color.newFeed_background);

            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            
            // WindowInsetsController exists from Android 11 (R); older versions use the deprecated
            // system UI flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null){
                    insetsController.show(WindowInsets.Type.systemBars());
                }
            }else{
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); // 기존 UI 보이기
            }
            binding.playerWebView.setVisibility(View.VISIBLE);

            customView = null;
            customViewCallback = null;
        }

        /**
         * Hides system bars with swipe-to-reveal behaviour, keeps the screen on during fullscreen
         * and shows the view in frameLayout over a black background.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            isFullscreen = true;
            // A second request while one view is shown is refused by telling its callback it is
            // hidden; isFullscreen has already been set to true by then.
            if (customView != null) {
                if (callback != null) {
                    callback.onCustomViewHidden();
                }
                return;
            }

            binding.constraintLayout.setBackgroundResource(R.color.black);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null){
                    insetsController.hide(WindowInsets.Type.systemBars());
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }else{
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // 전체 화면 유지
            }

            // A null view is stored but not given keep-screen-on.
            customView = view;
            if(view != null){
                customView.setKeepScreenOn(true);
            }

            customViewCallback = callback;
            binding.frameLayout.setVisibility(View.VISIBLE);
            binding.frameLayout.addView(customView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            binding.playerWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Methods here run on a WebView background thread, not the UI thread, so anything touching
     * views or starting activities is posted to the main thread.
     */
    public class PlayerJavascriptInterface extends EzDownJavascriptInterface {
        public final PlayerActivity activity;

        public PlayerJavascriptInterface(PlayerActivity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Receives {"isPlay": boolean}; updates isPlaying and wasPlayed, publishes the
         * media-session playback state, syncs the background service when stopped outside PIP, and
         * refreshes the PIP action.
         */
        @JavascriptInterface
        public void callbackVideoPlayPauseButton(String jsonMsg) {
            if (!TextUtils.isEmpty(jsonMsg)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonMsg);
                    // A missing "isPlay" key reads as false, i.e. paused.
                    isPlaying = jsonObject.optBoolean("isPlay");

                    // Play 상태가 되면 영상을 볼 의도가 있었다고 판단
                    if (isPlaying) {
                        wasPlayed = true;
                    }
                    isInPictureInPictureMode();
                    boolean playing = isPlaying;

                    // 🔹 MediaSession 재생 상태 및 PlaybackState 갱신
                    if (mediaSession != null) {
                        int state = playing ? PlaybackStateCompat.STATE_PLAYING 
                                            : PlaybackStateCompat.STATE_PAUSED;
                        
                        // The position is currentTime converted from seconds to milliseconds, with
                        // speed 1.0 and the current elapsed-realtime stamp so controllers can
                        // extrapolate progress.
                        PlaybackStateCompat newState = 
                            new PlaybackStateCompat.Builder()
                                .setActions(PlaybackStateCompat.ACTION_PLAY 
                                        | PlaybackStateCompat.ACTION_PAUSE
                                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                        | PlaybackStateCompat.ACTION_SEEK_TO)
                                .setState(state, currentTime * 1000L,
                                          1.0f, SystemClock.elapsedRealtime())
                                .build();
                        mediaSession.setPlaybackState(newState);
                    }

                    // 백그라운드 상태일 경우, 서비스의 상태를 동기화
                    if (!isForeground && !isInPictureInPictureMode()) {
                        // Only a stopped, non-PIP screen syncs here; in PIP the service started on
                        // entry is left as is.
                        syncBackgroundPlayer(PlayerActivity.this);
                    }

                    // PIP 컨트롤 업데이트
                    ArrayList<RemoteAction> actions = new ArrayList<>();
                    // Same broadcast and request code as updatePipActions, so this updates that
                    // PendingIntent; these params carry no aspect ratio and only change the
                    // actions.
                    Intent i = new Intent(PlayerActivity.this.getApplicationContext(), PipReceiver.class);
                    i.setAction("ACTION_TOGGLE_PLAY");

                    PendingIntent pi = PendingIntent.getBroadcast(
                            PlayerActivity.this.getApplicationContext(), 0, i,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                    Icon icon = Icon.createWithResource(PlayerActivity.this.getApplicationContext(), R.drawable.ic_play);
                    String label = getString(R.string.play);
                    
                    if (PlayerActivity.this.isPlaying) {
                        label = getString(R.string.pause);
                        icon = Icon.createWithResource(PlayerActivity.this.getApplicationContext(), R.drawable.ic_pause);
                    }
                    // The content description here is fixed, while updatePipActions uses the label
                    // for both title and description.
                    actions.add(new RemoteAction(icon, label, "Play/Pause", pi));

                    PlayerActivity.this.setPictureInPictureParams(new PictureInPictureParams.Builder()
                            .setActions(actions)
                            .build());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @JavascriptInterface
        public void onVideoAspectRatio(int width, int height) {
        }

        @JavascriptInterface
        public void callbackFullscreenChanged(String jsonMsg) {
            if (TextUtils.isEmpty(jsonMsg)) return;

            try {
                JSONObject json = new JSONObject(jsonMsg);
                // The local variable shadows the isFullscreen field, which this method does not
                // change; only the orientation request follows the page's state, e.g. fullscreen
                // allows landscape either way up.
                boolean isFullscreen = json.optBoolean("isFullscreen", false);

                // UI 스레드에서 방향 변경
                PlayerActivity.this.runOnUiThread(() -> setRequestedOrientation(isFullscreen
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR));

            } catch (Exception e) {
                e.getMessage();
            }
        }

        /**
         * Receives {"isOpenReplyPanel": boolean}; a missing key counts as closed, and the value
         * drives the back handler's first check.
         */
        @JavascriptInterface
        public void callbackIsOpenReplyPanel(String jsonMsg) {
            try {
                if (!TextUtils.isEmpty(jsonMsg)) {
                    JSONObject jsonObject = new JSONObject(jsonMsg);
                    replyPanelOpen = jsonObject.optBoolean("isOpenReplyPanel");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Receives {"isOpenLoginDialog": boolean}; the back handler and enterPipMode use it to
         * close the dialog through the page.
         */
        @JavascriptInterface
        public void callbackIsOpenLoginDialog(String jsonMsg) {
            try {
                if (!TextUtils.isEmpty(jsonMsg)) {
                    JSONObject jsonObject = new JSONObject(jsonMsg);
                    loginDialogOpen = jsonObject.optBoolean("isOpenLoginDialog");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A missing key or an unparseable message stores nothing for a parse error, and false for
         * a missing "isLogin".
         */
        @JavascriptInterface
        public void callbackYoutubeLogin(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean isLogin = jsonObject.optBoolean("isLogin", false);
                YoutubeLoginStatusManager.getInstance().setLoggedIn(isLogin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The page sends a site-relative "href"; a missing one becomes an empty string and loads
         * the site root.
         */
        @JavascriptInterface
        public void openChannelPage(String jsonMsg) {
            try {
                JSONObject jsonObject = new JSONObject(jsonMsg);
                String url = "https://m.youtube.com" + jsonObject.optString("href");
                runOnUiThread(() -> binding.playerWebView.loadUrl(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The page's search action simply closes the player on the UI thread.
         */
        @JavascriptInterface
        public void openSearch() {
            Runnable runnable = () -> closePlayer();
            runOnUiThread(runnable);
        }

        /**
         * Each timer tick from the page is forwarded to the shared PlaybackTimeManager with this
         * activity.
         */
        @JavascriptInterface
        public void timerCountCalled() {
            PlaybackTimeManager timeManager = PlaybackTimeManager.getInstance();
            timeManager.trackWatching(PlayerActivity.this);
        }

        /**
         * The page's back button: shorts close, videos enter PIP when allowed; otherwise a played
         * video gets a dialog offering the PIP settings, and one never played just closes.
         */
        @JavascriptInterface
        public void callbackClickCreateBackButton() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(isShorts){
                        closePlayer();
                    } else if(canEnterPip()) {
                        enterPipMode();
                    } else {
                        if(wasPlayed)
                        {
                            CustomDialog dialog = new CustomDialog(PlayerActivity.this);
                            dialog.show();
                            dialog.setTitleText(PlayerActivity.this.getString(R.string.YTPLAYER_pip_notallow_msg1));
                            dialog.setTitleTextSizeDefault();
                            dialog.hideMessage();
                            dialog.setLeftButtonText(PlayerActivity.this.getString(R.string.dialog_cancel));
                            dialog.setLeftButtonTextColorDefault();
                            dialog.setRightButtonText(PlayerActivity.this.getString(R.string.setting));
                            dialog.setRightButtonBackground(R.drawable.shape_pastel);
                            dialog.setRightButtonTextColor(R.color.system_default_color);

                            dialog.setRightButtonEnabled(true);

                            dialog.setClickListener(new CustomDialog.OnDialogClickListener() {
                                @Override
                                public void onRightClick() {
                                    // 취소 -> 아무 동작 없음
                                }

                                @Override
                                public void onLeftClick() {
                                    try{
                                        // Tries the PIP settings screen for this package and falls
                                        // back to the app details screen if that action cannot be
                                        // started.
                                        Intent intent1 = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, Uri.parse("package:" + getPackageName()));
                                        startActivity(intent1);
                                    } catch (Exception e) {
                                        Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                        startActivity(intent2);
                                    }
                                }

                            });

                            dialog.showDialog();
                        } else {
                            closePlayer();
                        }

                    }

                }
            });
        }

        /**
         * Expects {"videoUrl": string}; an empty or missing URL shares nothing, and the chooser is
         * started on the main thread.
         */
        @JavascriptInterface
        public void callbackClickShareButton(String jsonMsg) {
            try {
                JSONObject jsonObject = new JSONObject(jsonMsg);
                String url = jsonObject.optString("videoUrl", "");
                if (!url.isEmpty()) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                        startActivity(Intent.createChooser(shareIntent, null));
                    });
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        /**
         * Expects a "watchHistory" object; if it is missing, getJSONObject throws and the catch
         * leaves all fields unchanged.
         */
        @JavascriptInterface
        public void callbackWatchHistory(String result) {
            Context context = activity;
            try {
                JSONObject root = new JSONObject(result);
                JSONObject watchHistory = root.getJSONObject("watchHistory");
                
                // Missing keys become empty strings or 0, which then flow to the media metadata
                // and the service.
                title = watchHistory.optString("title");
                thumbnailUrl = watchHistory.optString("thumbnailUrl");
                currentTime = watchHistory.optInt("lastPlaybackTime");
                // duration comes from the "publishTimeTime" key, and the metadata below treats it
                // as seconds.
                duration = watchHistory.optInt("publishTimeTime"); // duration 대용
                
                // 🔹 MediaMetadata 즉시 갱신
                if (mediaSession != null) {
                    MediaMetadataCompat.Builder metaBuilder = new MediaMetadataCompat.Builder();
                    metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
                    // Metadata is set at once, so the notification title and duration change as
                    // soon as the page reports.
                    metaBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration * 1000L);
                    mediaSession.setMetadata(metaBuilder.build());
                }
                
                isInPictureInPictureMode();

                // 백그라운드 상태일 경우, 서비스 갱신
                if (!isForeground && !isInPictureInPictureMode()) {
                    // Same intent as syncBackgroundPlayer, built here with the interface's
                    // activity context; the outer check already implies !isForeground, so the
                    // action depends only on isPlaying.
                    Intent serviceIntent = new Intent(context, BackgroundPlayerService.class);
                    String action;
                    if (!isForeground && isPlaying) {
                        action = "com.dalletia.easydown.action.UPDATE_PLAYBACK";
                    } else {
                        action = "com.dalletia.easydown.action.START_PLAYER";
                    }
                    serviceIntent.setAction(action);
                    serviceIntent.putExtra("title", title);
                    serviceIntent.putExtra("thumbnail", thumbnailUrl);
                    serviceIntent.putExtra("currentTime", currentTime);
                    serviceIntent.putExtra("duration", duration);
                    serviceIntent.putExtra("isPlaying", isPlaying);
                    context.startForegroundService(serviceIntent);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        @JavascriptInterface
        public void callbackClickDownloadButton(boolean isTitleLoaded) {
        }


        /**
         * Opens a download for the first video the page sends, refusing a second request while a
         * download sheet or loading dialog is already showing.
         */
        @JavascriptInterface
        public void callDownload(String result) {
            // 다운로드 진행 중이면 중복 호출 방지
            if (downloadPending) {
                // A set flag with neither fragment present means a previous flow ended without
                // resetting it, so it is cleared and this request proceeds.
                if (getSupportFragmentManager().findFragmentByTag("newDownloadSheet") != null || getSupportFragmentManager().findFragmentByTag("metadataLoading") != null) {
                    return;
                }
                // 시트나 로딩창이 없는데 true인 경우 → 상태 복구
                downloadPending = false;
            }
            // Gson maps the page's JSON onto YoutubeVideoData; the series numbers are then added
            // to its items by appendSeriesToItems.
            YoutubeVideoData data = new Gson().fromJson(result, YoutubeVideoData.class);

            // 시리즈 번호 파싱 및 세팅
            Common.appendSeriesToItems(data);

            if (data != null) {

                List<YoutubeVideoItem> videoList = data.getVideoList();

                if (videoList != null && !videoList.isEmpty()) {
                    // Only the first item in the list is downloaded; an empty or null list starts
                    // nothing and leaves downloadPending false.
                    YoutubeVideoItem item = videoList.get(0);

                    if (item != null) {
                        // Set before the download starts, so a second tap arriving meanwhile is
                        // refused by the check above.
                        downloadPending = true;
                        
                        Common.startDownloadWithListener(PlayerActivity.this, item, new UriSuccessListener(this));
                    }
                }

            }
        }
    }//class PlayerJavascriptInterface  end

}
