/*
 * Runs the home video feed. A WebView loads the mobile YouTube page, and injected scripts parse it
 * and report back through the "EzDown" JavaScript interface. Those callbacks fill a RecyclerView
 * adapter on the UI thread, splitting each list into regular items and Shorts and inserting
 * buffered Shorts as a section among the regular items. Each tab selection bumps a generation
 * counter, so callbacks queued before the change drop themselves, and a SHA-256 hash of the last
 * appended list skips a repeated page. Scrolling near the end sets loadingMore and posts a request
 * to the WebView, and addVideoList clears the flag once the next batch is shown. Page errors and
 * connectivity checks switch between the feed and an error layout.
 */
package com.dalletia.easydown.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.adapter.HomeTabAdapter;
import com.dalletia.easydown.adapter.VideoListAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.common.InviteBannerWebView;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.databinding.FragmentHomeMainBinding;
import com.dalletia.easydown.databinding.ViewErrorLayoutBinding;
import com.dalletia.easydown.interfaces.OnHomeFragmentEventListener;
import com.dalletia.easydown.model.YoutubeShortsSection;
import com.dalletia.easydown.model.YoutubeVideoData;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.repository.PopularVideoRepository;
import com.dalletia.easydown.view.VoiceDialog;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;
import com.dalletia.easydown.webview.EzDownWebViewClient;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public and shared by the fragment, its inner WebView client and its JavaScript
 * interface. The video-list state (adapter contents, hash, Shorts buffer, counters, loadingMore)
 * is reset together in onTabSelected and rebuilt by the interface callbacks.
 */
public class HomeMainFragment extends Fragment implements HomeTabAdapter.OnTabClickListener {

    /**
     * Set in onCreateView and nulled in onDestroyView. UI-thread callbacks check it, directly or
     * through isReady, before touching views.
     */
    public FragmentHomeMainBinding binding;
    public VideoListAdapter videoAdapter;

    public View overlayView;
    public ImageView imageView;
    public Context context;
    public HomeFragment parentFragment;

    public OnHomeFragmentEventListener eventListener;
    /**
     * Shorts waiting to be grouped into a section. takeShortsSection removes them from the front,
     * so a section keeps their arrival order, and addVideoList keeps leftovers across batches.
     */
    public final ArrayList<YoutubeVideoItem> shortsBuffer = new ArrayList<>();
    /**
     * Counts regular items added since the last Shorts section. At 5 a section is tried, but the
     * counter returns to 0 only when one is actually inserted, so with fewer than two Shorts
     * buffered the attempt repeats on every following regular item.
     */
    public int shortsCounter = 0;
    public boolean loaded = false;
    public boolean firstPageDone = false;
    /**
     * Hex SHA-256 of the last list accepted by addVideoList. It is null after a reset, so the
     * first batch never matches it.
     */
    public String lastVideoListHash = null;
    /**
     * Stops the scroll listener from requesting more items twice. It is set there and cleared when
     * addVideoList shows a batch or when onTabSelected resets the feed.
     */
    public boolean loadingMore = false;
    /**
     * Counts extra fetches made while the popular repository already holds 40 or more items; see
     * the retry rule in addVideoList.
     */
    public int popularRetryCount = 0;

    // Tab 이동 시 이전 페이지 콜백 무시용 요청 세대 카운터
    public volatile int requestGeneration = 0;

    // 인터넷 끊김 여부 플래그 (로그인 콜백 판별에 사용)
    public volatile boolean offline = false;

    /**
     * Registered while the view is created, as registerForActivityResult requires. The result
     * callback ignores whether the permission was granted.
     */
    public ActivityResultLauncher<String> permissionLauncher;

    /**
     * onTabSelected reads category names from it by index. While it is null, the selected category
     * name stays empty.
     */
    public HomeTabAdapter tabAdapter;

    /**
     * No-argument constructor for fragment re-creation by the framework. parentFragment then stays
     * null, which onResume tolerates.
     */
    public HomeMainFragment() {
    }

    public HomeMainFragment(HomeFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

        // The host is used as the event listener only if it implements the interface. Otherwise
        // eventListener stays null and onFirstTabClick does nothing.
        if (context instanceof OnHomeFragmentEventListener) {
            eventListener = (OnHomeFragmentEventListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // attachToParent is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_home_main, container, false);

        // 필수 뷰를 찾아 바인딩 생성 (없으면 해당 ID 이름으로 예외)
        int missingId = R.id.error_layout;
        // Before each lookup, missingId is set to the id about to be checked, so the single throw
        // at the end names the first view that was not found.
        View errorView = ViewBindings.findChildViewById(root, R.id.error_layout);
        if (errorView != null) {
            ViewErrorLayoutBinding errorBinding = ViewErrorLayoutBinding.bind(errorView);
            missingId = R.id.header;
            View header = ViewBindings.findChildViewById(root, R.id.header);
            if (header != null) {
                // The seven header parts are only checked for presence and are not kept. The first
                // missing one throws at once with its own resource name.
                int[] headerChildIds = {R.id.home_header_part_1, R.id.home_header_part_2, R.id.home_header_part_3, R.id.home_header_part_4,
                        R.id.home_header_part_5, R.id.home_header_part_6, R.id.home_header_part_7};
                for (int childId : headerChildIds) {
                    if (ViewBindings.findChildViewById(header, childId) == null) {
                        throw new NullPointerException("Missing required view with ID: "
                                .concat(header.getResources().getResourceName(childId)));
                    }
                }

                missingId = R.id.invite_banner;
                InviteBannerWebView inviteBanner = (InviteBannerWebView) ViewBindings.findChildViewById(root, R.id.invite_banner);
                if (inviteBanner != null) {
                    // The root is cast to ConstraintLayout, the binding's root type, so a layout
                    // with another root class would throw ClassCastException here.
                    ConstraintLayout rootLayout = (ConstraintLayout) root;
                    missingId = R.id.refresh_layout;
                    SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.refresh_layout);
                    if (swipeRefresh != null) {
                        missingId = R.id.error_swipe_refresh;
                        SwipeRefreshLayout errorSwipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.error_swipe_refresh);
                        if (errorSwipeRefresh != null) {
                            missingId = R.id.tab_recycler_view;
                            RecyclerView tabRecyclerView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.tab_recycler_view);
                            if (tabRecyclerView != null) {
                                missingId = R.id.recycler_view;
                                RecyclerView videoRecyclerView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recycler_view);
                                if (videoRecyclerView != null) {
                                    missingId = R.id.home_main_web_view;
                                    WebView webView = (WebView) ViewBindings.findChildViewById(root, R.id.home_main_web_view);
                                    if (webView != null) {
                                        // Every required view was found, so the binding is built
                                        // and the return below skips the final throw.
                                        binding = new FragmentHomeMainBinding(rootLayout, errorBinding,
                                                inviteBanner, swipeRefresh, errorSwipeRefresh,
                                                tabRecyclerView, videoRecyclerView, webView);

                                        /*** 권한 요청 ***/
                                        permissionLauncher = registerForActivityResult(
                                                new ActivityResultContracts.RequestPermission(),
                                                isGranted -> {});

                                        return setupViews(binding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any nested lookup returned null, with missingId naming that view.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner URL carries the app's language code and a theme of dark or light, chosen from
        // the night bits of the current UI mode.
        String bannerUrl = "https://referral.example/" + Common.getLanguageCode(requireContext())
                + "/overlay/app/event/referral/banner/floating?client_type=mo&theme="
                + ((requireContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light");

        binding.inviteBanner.setListener(new InviteBannerWebView.OnBannerActionListener() {
            // Same event mapping as MainActivity's banner listener: onClose opens the invite
            // page, onShowChanged shows the banner, the other two hide it.
            @Override
            public void onBannerShown() {
                binding.inviteBanner.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openAppInvite();
                }
            }

            @Override
            public void onShowChanged() {
                binding.inviteBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerClicked() {
                binding.inviteBanner.setVisibility(View.GONE);
            }
        });
        // Loading starts only after the listener is set, so banner events raised by this load
        // reach it.
        binding.inviteBanner.loadUrl(bannerUrl);
    }

    /**
     * onDestroyView nulls binding and videoAdapter, so either being null means the view was torn
     * down. UI-thread callbacks use this check to skip their work.
     */
    public static boolean isReady(HomeMainFragment fragment) {
        return fragment.isAdded() && fragment.getView() != null && fragment.binding != null
                && fragment.videoAdapter != null;
    }

    /**
     * Called from onCreateView and again from onResume when the overlay is visible. Each call
     * builds a new adapter, adds another scroll listener, re-registers the interface and reloads
     * the start page. It reads both the binding field and the bind argument, so callers must pass
     * the current binding.
     */
    public ConstraintLayout setupViews(FragmentHomeMainBinding bind)
    {
        // itemClickListener and scrollListener are field initializers, so they already exist when
        // onCreateView calls this.
        videoAdapter = new VideoListAdapter(getActivity(), itemClickListener, false);

        Activity activity = getActivity();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        binding.videoRecyclerView.setLayoutManager(layoutManager);
        binding.videoRecyclerView.setAdapter(videoAdapter);
        binding.videoRecyclerView.addOnScrollListener(scrollListener);

        FnWebView.applySettings(binding.webView);

        // YouTube 시작 시 자동재생을 막고 사용자 인터랙션을 기다리도록 설정
        binding.webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        // This client injects the parsing scripts on page start and finish, and those scripts
        // drive the interface callbacks below.
        binding.webView.setWebViewClient(new HomeWebViewClient(getActivity()));
        binding.webView.setWebChromeClient(new WebChromeClient());

        // JavaScript 인터페이스 등록
        binding.webView.addJavascriptInterface(new HomeJavascriptInterface(getContext()), "EzDown");

        // The feed results arrive later through the EzDown interface methods, not from this call.
        binding.webView.loadUrl("https://m.youtube.com");

        // 인터넷 연결 확인
        if (!Common.isOnline(context)) {
            // The page load above still starts. The error layout stays until a page finishes
            // without a disconnected error or onResume finds a connection.
            binding.swipeRefresh.setVisibility(View.GONE);
            binding.errorLayout.titleView.setText(R.string.no_network_connection);
            binding.errorLayout.messageView.setText(R.string.check_your_wifi_or_mobile_data);
            binding.errorSwipeRefresh.setVisibility(View.VISIBLE);
        }

        // Touch listener for swipe refresh
        FnWebView.attachTouchListener(bind.webView, bind.swipeRefresh);
        // The feed's refresh listener gets both the fragment and the binding. The error layout's
        // listener only stops its spinner and reloads the WebView.
        bind.swipeRefresh.setOnRefreshListener(new HomeRefreshVoiceListener(this, bind));
        bind.errorSwipeRefresh.setOnRefreshListener(new RefreshListener(bind));

        return bind.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released only when a binding exists, but both fields are nulled either way, so
        // later callbacks fail isReady.
        if (binding != null) {
            // 1. 어댑터 연결 해제 및 스크롤 리스너 제거
            binding.videoRecyclerView.setAdapter(null);
            binding.videoRecyclerView.clearOnScrollListeners();

            // 2. WebView 정리
            // 2-1. JavaScript 인터페이스 제거
            binding.webView.removeJavascriptInterface("EzDown");

            // 2-2. 로딩 정지
            binding.webView.stopLoading();

            // 2-3. 클라이언트 리스너 제거
            binding.webView.setWebViewClient(null);
            binding.webView.setWebChromeClient(null);

            // 2-4. WebView 해제
            binding.webView.destroy();
        }
        binding = null;
        videoAdapter = null;
    }

    public interface LoadFinishListener {
        void setProgressVisible(boolean visible);
    }

    /**
     * 홈 탭 클릭
     */
    @Override
    public void onFirstTabClick() {
        // Does nothing when the host did not implement the listener or after onDetach has cleared
        // it.
        if (eventListener != null) {
            eventListener.onHomeRequested();
        }
    }

    /**
     * Tab 선택 콜백
     */
    @Override
    public void onTabSelected(int index) {
        // Bumped before anything else, so callbacks that captured the old value return early on
        // the UI thread. The field is volatile because JavaScript interface methods read it on a
        // WebView thread while this runs on the UI thread.
        requestGeneration++;

        // Index 1 resets the feed state and reloads the current page instead of selecting a
        // category. Unlike the other tabs, the list is not scrolled back to the top here.
        if (index == 1) {
            videoAdapter.clear();
            lastVideoListHash = null;
            shortsBuffer.clear();
            shortsCounter = 0;
            loadingMore = false;
            popularRetryCount = 0;

            binding.webView.reload();

            // Clears the refresh spinner in case a pull-to-refresh started it.
            binding.swipeRefresh.setRefreshing(false);
            return;
        }

        String tabName = "";

        // tabAdapter에서 카테고리 명칭 가져오기
        if (tabAdapter != null) {
            try {
                // An out-of-range index or a non-String entry is caught and logged, and tabName
                // stays empty.
                tabName = (String) tabAdapter.tabs.get(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same reset as the index 1 branch. Clearing lastVideoListHash lets the new category's
        // first batch pass the duplicate check.
        videoAdapter.clear();
        lastVideoListHash = null;
        shortsBuffer.clear();
        shortsCounter = 0;
        loadingMore = false;
        popularRetryCount = 0;

        binding.videoRecyclerView.scrollToPosition(0);

        // JSONObject.quote turns the name into a quoted, escaped string literal. For example,
        // Music becomes selectVideoCategory("Music"), and quotes or backslashes in a name stay
        // inside the string.
        String jsCode = "javascript:selectVideoCategory(" + JSONObject.quote(tabName) + ")";
        binding.webView.loadUrl(jsCode);
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only downward scrolls count. When the last visible position is within 3 of the end,
            // for example position 17 of 20 items (17 >= 20 - 3), one more-items request is
            // posted.
            if (dy > 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    if (lastVisibleItem >= totalItemCount - 3) {
                        if (!loadingMore) {
                            loadingMore = true;
                            // Posted to the WebView's queue. loadingMore blocks further requests
                            // until addVideoList shows a new batch or a tab change resets it.
                            binding.webView.post(() -> Common.postWebViewCallback(binding.webView));
                        }
                    }
                }
            }
        }
    };

    /**
     * 버퍼에 Shorts가 2개 이상 쌓이면 최대 4개를 꺼내 섹션으로 만든다
     */
    @Nullable
    public YoutubeShortsSection takeShortsSection() {
        // Example: with 5 buffered, takeCount is 4 and 1 stays behind. With 3 buffered, all 3 are
        // taken. With 1 buffered, null is returned and the item stays.
        if (shortsBuffer.size() < 2) {
            return null;
        }

        int takeCount = Math.min(4, shortsBuffer.size());

        if (takeCount < 2) {
            return null;
        }

        ArrayList<YoutubeVideoItem> items = new ArrayList<>();
        for (int i = 0; i < takeCount; i++) {
            // Taking from the front keeps the oldest buffered Shorts first in the section.
            items.add(shortsBuffer.remove(0));
        }

        return new YoutubeShortsSection("shorts", items);
    }

    public final VideoListAdapter.OnItemClickListener itemClickListener =
            new VideoListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(YoutubeVideoItem item) {
                    // Shorts and regular videos differ only in the URL form passed to
                    // PlayerActivity.
                    if (item.isShorts()) {
                        if (getActivity() == null) return;
                        String url = "https://m.youtube.com/shorts/" + item.getVideoId();
                        PlayerActivity.launch(getActivity(), url);
                    } else {
                        PlayerActivity.launch(getActivity(), "https://m.youtube.com/watch?v=" + item.getVideoId());
                    }
                }

                @Override
                public void onMoreClick(YoutubeVideoItem item) {
                    // A fragment that is no longer attached ignores the click. Otherwise the
                    // download starts for the chosen item.
                    if (getActivity() == null) return;
                    Common.startDownload(getActivity(), item);
                }
            };

    /**
     * Nothing is shown if the activity is gone or finishing, and the dialog's result is discarded.
     */
    public void showVoiceDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        VoiceDialog dlg = new VoiceDialog(result -> {});
        dlg.show(activity.getSupportFragmentManager(), "voiceDialog");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that code running after detach sees no context or listener. onFirstTabClick
        // then does nothing.
        context = null;
        eventListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and mutes every video and audio element, so the page stops playing once the
        // fragment is no longer in the foreground.
        if (binding != null && binding.webView != null) binding.webView.loadUrl("javascript:(function(){var vs=document.querySelectorAll('video,audio');vs.forEach(function(v){v.pause();v.muted=true;});})()");
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the overlay is visible, it is hidden, the parent's progress indicator is shown and
        // the views are rebuilt through setupViews, which also reloads the start page.
        if(overlayView != null && overlayView.getVisibility() == View.VISIBLE)
        {
            overlayView.setVisibility(View.GONE);

            if(parentFragment != null)
            {
                parentFragment.setProgressVisible(true);
            }

            setupViews(binding);
        }

        // Connectivity is re-checked on every resume, and the feed or the error layout is shown
        // either way. A restored connection therefore brings the feed back without a reload.
        if(binding != null)
        {
            if(!Common.isOnline(context))
            {
                binding.swipeRefresh.setVisibility(View.GONE);
                binding.errorLayout.titleView.setText(R.string.no_network_connection);
                binding.errorLayout.messageView.setText(R.string.check_your_wifi_or_mobile_data);
                binding.errorSwipeRefresh.setVisibility(View.VISIBLE);
            }else{
                binding.swipeRefresh.setVisibility(View.VISIBLE);
                binding.errorSwipeRefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, so it holds only the binding and not the fragment. It serves the error layout's
     * pull-to-refresh.
     */
    private static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final FragmentHomeMainBinding bind;

        RefreshListener(FragmentHomeMainBinding bind) {
            this.bind = bind;
        }

        @Override
        public void onRefresh() {
            // The spinner stops at once. onPageFinished and onReceivedError then decide whether
            // the error layout stays.
            bind.errorSwipeRefresh.setRefreshing(false);
            bind.webView.reload();
        }
    }

    /**
     * An inner class, so page events can update the fragment's binding, offline flag and
     * firstPageDone.
     */
    public class HomeWebViewClient extends EzDownWebViewClient {
        /**
         * Set by a disconnected main-frame error and cleared on each page start. While it is true,
         * onPageFinished leaves the error layout in place.
         */
        public boolean hasError = false;

        public HomeWebViewClient(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            hasError = false;
            // Reset on every load, so a not-logged-in report from a page that loads again is
            // accepted by callbackYoutubeLogin.
            offline = false;

            if (url != null && url.startsWith("https://m.youtube.com")) {
                // The stored theme preference is applied only for pages on the mobile YouTube
                // host.
                YoutubeCookieHelper.applyThemeFromPreference(view.getContext());
            }

            if (view != null) {
                // 기본 모듈들만 먼저 주입
                Common.injectScripts(view,
                        Arrays.asList(
                                "core_init.txt",
                                "ui_controller.txt",
                                "video_list_parser.txt",
                                "subscription_extractor.txt",
                                "category_selector.txt"
                        )
                );
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The feed returns only when this load had no disconnected error and the view still
            // exists.
            if (!hasError && binding != null) {
                binding.errorSwipeRefresh.setVisibility(View.GONE);
                binding.swipeRefresh.setVisibility(View.VISIBLE);
            }

            if (view != null) {
                // The login checker is injected only after the page has finished, unlike the base
                // scripts injected at page start.
                Common.injectScripts(view,
                        Arrays.asList(
                                "login_checker.txt"
                        )
                );

                // 오디오/비디오 자동재생 방지 JS 주입
                // - 모든 video/audio 요소를 즉시 멈추고 자동재생 비활성화
                // - MutationObserver로 새로 생성된 미디어 요소도 감시하여 자동재생 차단
                String forceStopJs = "javascript:(function(){"
                        + "function killMedia(){"
                        + "  var medias=document.querySelectorAll('video,audio');"
                        + "  medias.forEach(function(v){"
                        + "    if(!v.paused||!v.muted){console.log('[PODCAST_DBG] killMedia: tag='+v.tagName+' paused='+v.paused+' muted='+v.muted+' src='+(v.src||'').substring(0,80));}"
                        + "    v.pause();v.muted=true;v.autoplay=false;v.removeAttribute('autoplay');"
                        + "  });"
                        + "}killMedia();"
                        + "new MutationObserver(function(){killMedia();}).observe(document.body,{childList:true,subtree:true});"
                        + "})()";
                view.loadUrl(forceStopJs);
            }

            // 첫 페이지 완료 후 플래그 설정
            if (!firstPageDone) {
                firstPageDone = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures count, and only one whose description contains
            // ERR_INTERNET_DISCONNECTED switches to the error layout. Errors for resources inside
            // the page, and other error kinds, leave the views unchanged.
            if (request.isForMainFrame() && binding != null) {
                String errorString = error.getDescription() != null ?
                        error.getDescription().toString() : "";

                if (errorString.contains("ERR_INTERNET_DISCONNECTED")) {
                    hasError = true;
                    offline = true;

                    binding.swipeRefresh.setVisibility(View.GONE);
                    binding.errorLayout.titleView.setText(R.string.no_network_connection);
                    binding.errorLayout.messageView.setText(R.string.check_your_wifi_or_mobile_data);
                    // The retry button is hidden. Recovery goes through pull-to-refresh on the
                    // error layout, whose listener reloads the page.
                    binding.errorLayout.retryButton.setVisibility(View.GONE);
                    binding.errorSwipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Falls back to an empty string when the request or its URL is null.
            String url = (request != null && request.getUrl() != null) ? request.getUrl().toString() : "";

            boolean handled = super.shouldOverrideUrlLoading(view, request);
            // A URL the base client does not handle is loaded in this same WebView. Returning true
            // in every case tells the WebView not to load the URL on its own as well.
            if (!handled) {
                if (view != null && request != null) {
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }

    /**
     * HomeMainFragment 전용 JavaScript 인터페이스
     */
    public class HomeJavascriptInterface extends EzDownJavascriptInterface {
        public final HomeMainFragment homeFragment = HomeMainFragment.this;


        public HomeJavascriptInterface(Context context) {
            super(context);
        }

        /**
         * Runs on a WebView thread. A logged-out report while offline is dropped, so a page that
         * failed to load cannot mark the user as logged out. Malformed JSON is only logged.
         */
        @JavascriptInterface
        public void callbackYoutubeLogin(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                boolean isLogin = jsonObject.optBoolean("isLogin", false);

                if (!isLogin && offline) {
                    return;
                }

                YoutubeLoginStatusManager.getInstance().setLoggedIn(isLogin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * An empty array changes nothing, and optString turns non-string entries into their string
         * form. Malformed JSON is rethrown as a RuntimeException on the calling thread.
         */
        @JavascriptInterface
        public void getCategoryList(String data) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    ArrayList<String> categoryList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        categoryList.add(jsonArray.optString(i));
                    }
                    Activity activity = getActivity();
                    if (activity != null) {
                        // The list is handed to FragmentTaskRunnable with the argument 1 on the UI
                        // thread, and only while an activity is attached.
                        activity.runOnUiThread(new FragmentTaskRunnable(1, this, categoryList));
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Fills the feed from the first page of results. A non-empty list replaces the adapter
         * contents, while a missing or empty list reloads the page under the same generation
         * check.
         */
        @JavascriptInterface
        public void initVideoListHome(String videoListJson) {
            // 현재 요청 세대 캡처 (탭 전환 후 이전 콜백 무시용)
            final int capturedGeneration = requestGeneration;

            if (videoListJson != null) {
                Gson gson = new Gson();
                YoutubeVideoData items = gson.fromJson(videoListJson, YoutubeVideoData.class);
                Common.appendSeriesToItems(items);

                if (items != null)
                {
                    if (items.getVideoList() != null && !items.getVideoList().isEmpty())
                    {
                        List<YoutubeVideoItem> videoList = items.getVideoList();

                        if (videoList == null || videoList.isEmpty()) return;

                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                // This runs on the UI thread after any tab switch queued before
                                // it, so a stale batch never replaces the new tab's items.
                                if (capturedGeneration != requestGeneration || !isReady(HomeMainFragment.this)) {
                                    return;
                                }
                                // Unlike addVideoList, the first page starts with an empty buffer
                                // and counter, so Shorts left over from an earlier list are
                                // dropped.
                                shortsBuffer.clear();
                                shortsCounter = 0;

                                List<Object> mixedItems = new ArrayList<>();

                                // Example: for S1, R1, R2, S2, R3, R4, R5 the result is R1 to R5
                                // followed by a section [S1, S2]. If only S1 had been buffered, no
                                // section would follow R5, the counter would stay at 5 and the
                                // check would repeat at the next regular item.
                                for (YoutubeVideoItem item : videoList) {
                                    if (item.isShorts()) {
                                        shortsBuffer.add(item);
                                    } else {
                                        mixedItems.add(item);
                                        shortsCounter++;

                                        if (shortsCounter >= 5) {
                                            YoutubeShortsSection section = takeShortsSection();
                                            if (section != null) {
                                                mixedItems.add(section);
                                                shortsCounter = 0;
                                            }
                                        }
                                    }
                                }

                                // The list mixes YoutubeVideoItem and YoutubeShortsSection
                                // objects. Shorts still in the buffer stay there for later
                                // batches.
                                videoAdapter.setItems(mixedItems);
                            });
                        }
                    }
                    else {
                        // 빈 결과면 페이지 리로드
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                if (capturedGeneration != requestGeneration || !isReady(HomeMainFragment.this)) {
                                    return;
                                }
                                // Runs only for the generation that made the request, so an empty
                                // result that arrives after a tab change does not reload the new
                                // tab.
                                binding.webView.reload();
                            });
                        }
                    }
                }
            }
        }

        /**
         * Handles each further batch. The hash check runs on the calling thread, while list
         * building and the retry decision run on the UI thread. Hashing failures are caught
         * inside, so the declared exception is not thrown from there.
         */
        @JavascriptInterface
        public void addVideoList(String videoListJson) throws NoSuchAlgorithmException {
            // 현재 요청 세대 캡처 (탭 전환 후 이전 콜백 무시용)
            final int capturedGeneration = requestGeneration;

            if (videoListJson != null) {
                Gson gson = new Gson();
                YoutubeVideoData items = gson.fromJson(videoListJson, YoutubeVideoData.class);
                Common.appendSeriesToItems(items);

                if (items != null && items.getVideoList() != null) {
                    List<YoutubeVideoItem> videoList = items.getVideoList();
                    // An empty batch returns at once and leaves loadingMore as it was.
                    if (videoList.isEmpty()) {
                        return;
                    }
                    // 새로 추가된 데이터를 먼저 저장
                    final List<YoutubeVideoItem> finalVideoList = videoList;

                    // 새 List를 JSON 문자열로 변환하고 SHA-256 해시 값을 계산
                    String newHash = "";
                    // Hashes the Gson serialization of the batch, encoded with the default
                    // charset. Each byte becomes two hex digits, so a SHA-256 digest gives 64
                    // characters.
                    try {
                        Gson gsonHash = new Gson();

                        String newListString = gsonHash.toJson(finalVideoList);

                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        byte[] hash = digest.digest(newListString.getBytes());

                        StringBuilder hexString = new StringBuilder();
                        for (byte b : hash) {
                            hexString.append(String.format("%02x", b));
                        }
                        newHash = hexString.toString();
                    } catch (Exception e) {
                    }

                    // 해시값 비교
                    // lastVideoListHash와 newHash가 완전히 같을 경우에만 return
                    if (newHash.equals(lastVideoListHash)) {
                        // If hashing failed, newHash is empty and is still compared, so two
                        // failures in a row are treated as a repeat of the same list.
                        return;
                    }

                    // lastVideoListHash 업데이트
                    lastVideoListHash = newHash;

                    // lastVideoListHash has already been updated on this thread, so a batch later
                    // dropped as stale still counts as seen.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            // 탭 전환 등으로 뒤늦게 도착한 이전 세대의 콜백은 무시
                            if (capturedGeneration != requestGeneration || !isReady(HomeMainFragment.this)) {
                                return;
                            }

                            // shorts까지 포함된 최종 목록
                            final List<Object> mixedItems = new ArrayList<>();

                            // shortsBuffer and shortsCounter carry over from earlier batches, so a
                            // section can form from Shorts spread across several calls.
                            for (YoutubeVideoItem item : finalVideoList) {

                                if (item.isShorts()) {
                                    shortsBuffer.add(item);
                                } else {
                                    mixedItems.add(item);
                                    shortsCounter++;

                                    if (shortsCounter >= 5) {
                                        YoutubeShortsSection section = takeShortsSection();
                                        if (section != null) {
                                            mixedItems.add(section);
                                            shortsCounter = 0;
                                        }
                                    }
                                }
                            }

                            // 최종 merge 결과를 어댑터로 전달
                            videoAdapter.setItems(mixedItems);
                            // Cleared only after the batch is shown, so the scroll listener can
                            // ask for the next one. Retry example: with 30 repository items a
                            // re-request always follows. With 50 items, popularRetryCount goes to
                            // 1 and then 2 with a re-request each time, and the third batch brings
                            // it to 3, which resets it to 0 without one.
                            loadingMore = false;

                            // 데이터 로드 완료 후 조건에 따라 재시도
                            if (PopularVideoRepository.getInstance().items.size() < 40) {
                                // 40개 미만이면 무조건 재시도
                                Common.postWebViewCallback(binding.webView);
                            } else if (++popularRetryCount < 3) {
                                // 40개 이상이어도 3회 미만이면 강제 재시도
                                Common.postWebViewCallback(binding.webView);
                            } else {
                                // 40개 이상이고 3회 이상이면 재시도 중단
                                popularRetryCount = 0;
                            }
                        });
                    }
                }
            }
        }

        @JavascriptInterface
        public void updatePopularVideos(String popularJson) {
            if (popularJson != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<YoutubeVideoItem>>(){}.getType();
                // The TypeToken keeps the generic element type, so Gson builds YoutubeVideoItem
                // objects instead of maps.
                List<YoutubeVideoItem> items = gson.fromJson(popularJson, listType);

                // Null or empty input keeps the previous list. addVideoList reads its size to
                // decide on retries.
                if (items != null && !items.isEmpty()) {
                    PopularVideoRepository repository = PopularVideoRepository.getInstance();
                    // A new ArrayList is assigned instead of changing the old one, so code still
                    // holding the previous list does not see it change.
                    repository.items = new ArrayList<>(items);
                }
            }
        }
    }
}
