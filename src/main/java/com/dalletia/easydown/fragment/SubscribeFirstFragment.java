/*
 * Shows the signed-in user's subscription feed by loading the mobile YouTube subscriptions page in
 * a hidden WebView and rebuilding it as a native list. Injected page scripts call back through the
 * EzDown bridge with JSON for the channel list, video batches and login state. The bridge parses
 * this on the WebView's bridge thread, records progress in volatile flags and posts view work to
 * the main thread. A ConcatAdapter puts channel headers above videos, and scrolling near the end
 * makes the page scroll its own list so it reports more videos.
 */
package com.dalletia.easydown.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.adapter.ChannelHeaderAdapter;
import com.dalletia.easydown.adapter.VideoListAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.databinding.FragmentSubscribeFirstBinding;
import com.dalletia.easydown.databinding.LayoutSubscribeVideoEmptyBinding;
import com.dalletia.easydown.databinding.ViewErrorLayoutBinding;
import com.dalletia.easydown.model.SubscribeChannelData;
import com.dalletia.easydown.model.YoutubeShortsSection;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;
import com.dalletia.easydown.webview.EzDownWebViewClient;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeFirstFragment extends Fragment {

    /**
     * Runs only on downward scrolls, once the last visible row is within three rows of the
     * adapter's total count; with 20 rows that is position 17 or later. isLoadingMore blocks
     * repeats while it is set. The script first dismisses a bottom sheet if there is one: it sends
     * the sheet a touchstart, clicks its Close button and waits one second. It then scrolls the
     * page's #contents element to its bottom, retrying every 500 ms up to 10 times until that
     * element exists.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (lm != null) {
                    int visibleItemCount = lm.getItemCount();
                    int lastVisible = lm.findLastVisibleItemPosition();
                    if (lastVisible >= visibleItemCount - 3 && !isLoadingMore) {
                        isLoadingMore = true;

                        // post defers the script to the WebView's message queue instead of running
                        // it inside the scroll callback.
                        binding.webView.post(() -> {
                            binding.webView.evaluateJavascript(
                                    "(function() {" +
                                            "  function scrollById() {" +
                                            "    const container = document.getElementById('contents');" +
                                            "    if (!container) return false;" +
                                            "    container.scrollTop = container.scrollHeight;" +
                                            "    return true;" +
                                            "  }" +

                                            "  function forceScroll() {" +
                                            "    if (!scrollById()) {" +
                                            "      let count = 0;" +
                                            "      let interval = setInterval(() => {" +
                                            "        if (scrollById() || ++count >= 10) clearInterval(interval);" +
                                            "      }, 500);" +
                                            "    }" +
                                            "  }" +

                                            "  function simulateTouch(el) {" +
                                            "    let event = new TouchEvent('touchstart', { bubbles: true });" +
                                            "    el.dispatchEvent(event);" +
                                            "  }" +

                                            "  const target = document.querySelector('bottom-sheet-container');" +
                                            "  if (target) {" +
                                            "    simulateTouch(target);" +
                                            "    setTimeout(() => {" +
                                            "      const closeBtn = document.querySelector('.close-button[aria-label=\"Close\"]');" +
                                            "      if (closeBtn) {" +
                                            "        closeBtn.click();" +
                                            "        setTimeout(forceScroll, 1000);" +
                                            "      } else {" +
                                            "        forceScroll();" +
                                            "      }" +
                                            "    }, 300);" +
                                            "  } else {" +
                                            "    forceScroll();" +
                                            "  }" +
                                            "})()",
                                    null
                            );
                        });
                    }
                }
            }
        }
    };

    /**
     * Bridge callbacks set these flags on the bridge thread, and they are read on both threads.
     * tryFinishLoading combines hasSubscriptions, subscriptionListReceived, videoListReceived and
     * isPageLoaded to decide how loading ends when no videos arrived.
     */
    public volatile boolean hasSubscriptions = false;
    public volatile boolean subscriptionListReceived = false;
    public volatile boolean videoListReceived = false;

    public volatile boolean isPageLoaded = false;
    /**
     * The web client sets this on a disconnection error and clears it when a page starts. While it
     * is set, a logged-out report from the page is not applied.
     */
    public volatile boolean hasNetworkError = false;
    public boolean hasPendingRefresh = false;
    /**
     * Hex SHA-256 of the last accepted batch of video items, used to drop an identical repeated
     * batch.
     */
    public String lastListHash = null;
    public boolean isLoadingMore = false;
    /**
     * Counts accepted later batches and is reset after the third; see addVideoListWithShorts.
     */
    public int refreshRetryCount = 0;

    public ChannelHeaderAdapter channelHeaderAdapter;
    public VideoListAdapter videoListAdapter;
    /**
     * Shared listener given to the channel header adapter as its first listener; the other spots
     * create their own SubscribeFirstListener.
     */
    public final SubscribeFirstListener headerListener = new SubscribeFirstListener(this);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // loginListener is set only when the parent fragment implements YoutubeLoginListener, as
        // SubscribeFragment does. Otherwise login reports still update the status manager but are
        // not forwarded.
        Fragment parent = getParentFragment();
        if (parent instanceof YoutubeLoginListener) {
            loginListener = (YoutubeLoginListener) parent;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loginListener = null;
    }
    public FragmentSubscribeFirstBinding binding;
    public YoutubeLoginListener loginListener;

    @Override
    public void onDestroyView() {
        // Tears the WebView down before dropping the binding: the scroll listener and EzDown
        // bridge are removed first, then loading stops and the WebView is destroyed. Bridge and
        // web client code checks binding for null after this.
        if (binding != null) {
            binding.recyclerView.removeOnScrollListener(scrollListener);
            binding.webView.removeJavascriptInterface("EzDown");
            binding.webView.stopLoading();
            binding.webView.destroy();
        }
        binding = null;
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the view binding by hand. missingId, or missingEmptyId inside the empty layout,
        // is advanced before each lookup, so the exception thrown on a failed lookup names the
        // view that was not found. The empty layout is cast to LinearLayout only after all three
        // of its children are found.
        View view = inflater.inflate(R.layout.fragment_subscribe_first, container, false);

        // 필수 뷰를 찾아 바인딩 생성
        int missingId = R.id.error_layout;
        View errorView = ViewBindings.findChildViewById(view, R.id.error_layout);
        if (errorView != null) {
            ViewErrorLayoutBinding errorBinding = ViewErrorLayoutBinding.bind(errorView);
            missingId = R.id.empty_view;
            View emptyView = ViewBindings.findChildViewById(view, R.id.empty_view);
            if (emptyView != null) {
                int missingEmptyId = R.id.subscribe_first_view_1;
                if (ViewBindings.findChildViewById(emptyView, R.id.subscribe_first_view_1) != null) {
                    LinearLayout emptyRoot = (LinearLayout) emptyView;
                    missingEmptyId = R.id.subscribe_first_view_2;
                    if (ViewBindings.findChildViewById(emptyView, R.id.subscribe_first_view_2) != null) {
                        missingEmptyId = R.id.subscribe_first_view_3;
                        if (ViewBindings.findChildViewById(emptyView, R.id.subscribe_first_view_3) != null) {
                            LayoutSubscribeVideoEmptyBinding emptyBinding = new LayoutSubscribeVideoEmptyBinding(emptyRoot);
                            missingId = R.id.subscribe_first_recycler_view;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.subscribe_first_recycler_view);
                            if (recyclerView != null) {
                                missingId = R.id.web_view;
                                WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.web_view);
                                if (webView != null) {
                                    missingId = R.id.error_swipe_refresh;
                                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.error_swipe_refresh);
                                    if (refreshLayout != null) {
                                        binding = new FragmentSubscribeFirstBinding((ConstraintLayout) view, errorBinding,
                                                emptyBinding, recyclerView, webView, refreshLayout);

                                        // Pull-to-refresh sits on the error layout's
                                        // SwipeRefreshLayout and is handled by a new
                                        // SubscribeFirstListener.
                                        refreshLayout.setOnRefreshListener(new SubscribeFirstListener(this));

                                        FnWebView.applySettings(binding.webView);

                                        // 자동 재생 정책 강화
                                        binding.webView.getSettings().setMediaPlaybackRequiresUserGesture(true);

                                        // The client, chrome client and EzDown bridge are all
                                        // installed before loadUrl, so the first load already gets
                                        // script injection and can reach the bridge object.
                                        binding.webView.setWebViewClient(new SubscribeWebViewClient(requireContext()));
                                        binding.webView.setWebChromeClient(new WebChromeClient());
                                        binding.webView.addJavascriptInterface(new SubscribeJavascriptInterface(requireContext()), "EzDown");
                                        binding.webView.loadUrl("https://m.youtube.com/feed/subscriptions");

                                        // 어댑터 초기화
                                        channelHeaderAdapter = new ChannelHeaderAdapter(requireContext(), headerListener, new SubscribeFirstListener(this));
                                        videoListAdapter = new VideoListAdapter(requireContext(), videoItemClickListener, true);

                                        // ConcatAdapter로 합치기
                                        ConcatAdapter concatAdapter = new ConcatAdapter(channelHeaderAdapter, videoListAdapter);

                                        // RecyclerView 설정
                                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                                        // Header rows take the first positions and videos follow,
                                        // so the row counts in scrollListener include both.
                                        binding.recyclerView.setAdapter(concatAdapter);

                                        // 스크롤 리스너 설정
                                        binding.recyclerView.addOnScrollListener(scrollListener);

                                        return binding.getRoot();
                                    }
                                }
                            }
                            // Reached when the recycler view, WebView or refresh layout is
                            // missing.
                            throw new NullPointerException("Missing required view with ID: "
                                    .concat(view.getResources().getResourceName(missingId)));
                        }
                    }
                }
                // Reached when one of the empty layout's three children is missing; the name is
                // resolved through the empty view.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(emptyView.getResources().getResourceName(missingEmptyId)));
            }
        }
        // Reached when the error layout or the empty view itself is missing.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * A tap on an item opens the player, and the more action starts a download. Both do nothing
     * once the fragment has no activity.
     */
    public final VideoListAdapter.OnItemClickListener videoItemClickListener = new VideoListAdapter.OnItemClickListener() {
        @Override
        public void onMoreClick(@NonNull YoutubeVideoItem item) {
            if (getActivity() == null)
                return;
            Common.startDownload(getActivity(), item);
        }

        @Override
        public void onItemClick(@NonNull YoutubeVideoItem item) {
            if (getActivity() == null)
                return;
            // Marks the parent as awaiting a return, so its onResume rechecks the login state
            // after the player closes.
            Fragment parent = getParentFragment();
            if (parent instanceof SubscribeFragment) {
                ((SubscribeFragment) parent).awaitingLoginReturn = true;
            }
            // Shorts open through the /shorts/ path and other videos through watch?v=; both are
            // built from the video id.
            if (item.isShorts())
                    PlayerActivity.launch(getActivity(), "https://m.youtube.com/shorts/" + item.getVideoId());
            else
                PlayerActivity.launch(getActivity(), "https://m.youtube.com/watch?v=" + item.getVideoId());
        }
    };

    public class SubscribeJavascriptInterface extends EzDownJavascriptInterface {
        public final SubscribeFirstFragment fragment = SubscribeFirstFragment.this;


        public SubscribeJavascriptInterface(@NonNull Context context) {
            super(context);
        }

        /**
         * Handled exactly like initVideoListWithShorts.
         */
        @JavascriptInterface
        public void initVideoListHome(String listJson) {
            initVideoListWithShorts(listJson);
        }

        /**
         * Receives the first batch of the feed, and any call marks the page as loaded. A null,
         * unparseable or empty batch falls back to tryFinishLoading unless videos already arrived.
         * A non-empty batch sets videoListReceived and is posted to the UI thread in a
         * SubscribeUpdateRunnable with 0.
         */
        @JavascriptInterface
        public void initVideoListWithShorts(String listJson) {
            SubscribeFirstFragment.this.isPageLoaded = true;
            if (listJson == null) {
                if (!SubscribeFirstFragment.this.videoListReceived) {
                    tryFinishLoading();
                }
                return;
            }
            ArrayList<Object> modeled = parseVideoList(listJson);
            if (!modeled.isEmpty()) {
                SubscribeFirstFragment.this.videoListReceived = true;
                Activity activity = SubscribeFirstFragment.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new SubscribeUpdateRunnable(this, modeled, 0));
                }
            } else {
                if (!SubscribeFirstFragment.this.videoListReceived) {
                    tryFinishLoading();
                }
            }
        }

        /**
         * Decides how loading ends when no videos have arrived. With subscriptions and a loaded
         * page, it posts SubscribeFirstRunnable with 0. With a loaded page and a channel list
         * received but empty, it posts it with 2. With a loaded page and the channel list still
         * pending, it posts it with 1 after one second on the main looper. Before the page loads
         * it does nothing. Example: a null video batch followed by an empty channel list takes the
         * second branch.
         */
        public final void tryFinishLoading() {
            if (SubscribeFirstFragment.this.videoListReceived) {
                return;
            }
            if (SubscribeFirstFragment.this.hasSubscriptions && SubscribeFirstFragment.this.isPageLoaded) {
                Activity activity = SubscribeFirstFragment.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new SubscribeFirstRunnable(this,0));
                }
            } else if (SubscribeFirstFragment.this.isPageLoaded && SubscribeFirstFragment.this.subscriptionListReceived) {
                Activity activity = SubscribeFirstFragment.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new SubscribeFirstRunnable(this,2));
                }
            } else if (SubscribeFirstFragment.this.isPageLoaded) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new SubscribeFirstRunnable(this,1), 1000);
            }
        }

        @JavascriptInterface
        public void addVideoList(String listJson) {
        }

        /**
         * Receives later batches. Only plain video items are collected for the hash, leaving
         * shorts sections out, so an identical repeat is dropped before any UI work. An accepted
         * batch, shorts sections included, is posted in a SubscribeUpdateRunnable with 1.
         */
        @JavascriptInterface
        public void addVideoListWithShorts(String listJson) {
            if (listJson == null) {
                return;
            }
            ArrayList<Object> modeled = parseVideoList(listJson);
            if (!modeled.isEmpty()) {
                // 받은 데이터가 이전 목록과 같은지 비교
                ArrayList<YoutubeVideoItem> items = new ArrayList<>();
                for (Object obj : modeled) {
                    if (obj instanceof YoutubeVideoItem) {
                        items.add((YoutubeVideoItem) obj);
                    }
                }

                if (!items.isEmpty()) {
                    String newHash = "";
                    try {
                        // Hashes the Gson JSON of the items with SHA-256 and writes each of the 32
                        // digest bytes as two lowercase hex digits, giving a 64-character key.
                        MessageDigest md = MessageDigest.getInstance("SHA-256");
                        byte[] digest = md.digest(new Gson().toJson(items).getBytes());
                        StringBuilder sb = new StringBuilder();
                        for (byte b : digest) {
                            sb.append(String.format("%02x", b));
                        }
                        newHash = sb.toString();
                    } catch (Exception ignored) {}

                    // A batch equal to the previous one returns here, so it neither updates the
                    // list nor counts toward refreshRetryCount.
                    if (newHash.equals(SubscribeFirstFragment.this.lastListHash)) {
                        // 이전과 같은 목록이면 무시
                        return;
                    }
                    SubscribeFirstFragment.this.lastListHash = newHash;
                }

                Activity activity = SubscribeFirstFragment.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new SubscribeUpdateRunnable(this, modeled, 1));

                    // 카운터 증가, 3회 미만이면 웹뷰에 다시 요청
                    SubscribeFirstFragment.this.refreshRetryCount++;
                    // Read once into a local, because onDestroyView can null the field on the main
                    // thread while this runs on the bridge thread.
                    FragmentSubscribeFirstBinding currentBinding = SubscribeFirstFragment.this.binding;
                    // Trace from 0: the first batch makes 1 and calls loadMore, the second makes 2
                    // and calls it again, and the third makes 3 and resets to 0 without calling.
                    // The next batch starts a new cycle. None of this happens while no activity is
                    // attached.
                    if (SubscribeFirstFragment.this.refreshRetryCount < 3) {
                        if (currentBinding != null)
                            Common.loadMore(currentBinding.webView);
                    } else {
                        // 최대 횟수 도달 시 카운터 리셋
                        SubscribeFirstFragment.this.refreshRetryCount = 0;
                    }
                }
            }
        }

        @JavascriptInterface
        public void callbackYoutubeLogin(String result) {
            try {
                // A missing isLogin counts as logged out. Malformed JSON is printed and otherwise
                // ignored.
                JSONObject json = new JSONObject(result);
                boolean isLogin = json.optBoolean("isLogin", false);

                // 네트워크 오류 미발생 시에만 로그인 상태 업데이트
                // (네트워크 오류 발생 시에는 잘못된 로그아웃 상태를 덮어쓰지 않음)
                if (isLogin || !hasNetworkError) {
                    // The status manager is updated even when no listener is attached.
                    YoutubeLoginStatusManager.getInstance().setLoggedIn(isLogin);

                    if (loginListener != null) {
                        Activity activity = SubscribeFirstFragment.this.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new YoutubeLoginNotifier(this, isLogin));
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setSubscriptionList(String result) {
            if (result == null) {
                return;
            }
            Gson gson = new Gson();
            SubscribeChannelData data = gson.fromJson(result, SubscribeChannelData.class);

            // Set for any non-null result before the emptiness check, so tryFinishLoading treats
            // the channel list as received even when it holds no channels.
            SubscribeFirstFragment.this.subscriptionListReceived = true;
            if (data == null || data.getChannelList() == null || data.getChannelList().isEmpty()) {
                SubscribeFirstFragment.this.hasSubscriptions = false;
                tryFinishLoading();
            } else {
                // A non-empty list marks hasSubscriptions and hands the data to the UI thread in a
                // FragmentTaskRunnable with 7. tryFinishLoading is not called on this path.
                SubscribeFirstFragment.this.hasSubscriptions = true;
                Activity activity = SubscribeFirstFragment.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new FragmentTaskRunnable(7,this, data));
                }
            }
        }

        /**
         * Flattens the videoList array for the adapter, keeping its order. Each object becomes a
         * YoutubeVideoItem, each nested array becomes one YoutubeShortsSection titled "shorts"
         * holding its items, and an empty nested array adds nothing. Any parse failure stops the
         * loop and returns what was gathered so far, so the result is never null but may be
         * partial or empty. Example: [{a}, [{b},{c}], {d}] gives item a, a section of b and c,
         * then item d.
         */
        public static ArrayList<Object> parseVideoList(String listJson) {
            ArrayList<Object> outList = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(listJson);
                JSONArray list = json.getJSONArray("videoList");
                Gson gson = new Gson();

                for (int i = 0; i < list.length(); i++) {
                    Object obj = list.get(i);

                    if (obj instanceof JSONObject) {
                        outList.add(gson.fromJson(obj.toString(), YoutubeVideoItem.class));
                    } else if (obj instanceof JSONArray) {
                        JSONArray shortsArray = (JSONArray) obj;
                        ArrayList<YoutubeVideoItem> shortsList = new ArrayList<>();

                        for (int shortsIdx = 0; shortsIdx < shortsArray.length(); shortsIdx++) {
                            JSONObject obj2 = shortsArray.getJSONObject(shortsIdx);
                            shortsList.add(gson.fromJson(obj2.toString(), YoutubeVideoItem.class));
                        }

                        if (!shortsList.isEmpty()) {
                            outList.add(new YoutubeShortsSection("shorts", shortsList));
                        }
                    }
                }
            } catch (Exception ex) {
                ex.getMessage();
            }

            return outList;
        }
    }

    public class SubscribeWebViewClient extends EzDownWebViewClient{

        /**
         * Keeps the error view up: onPageFinished switches back to the list only if no
         * disconnection error was shown since the page started.
         */
        public boolean errorShown = false;

        public SubscribeWebViewClient(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!errorShown && binding != null) {
                binding.refreshLayout.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
            }
            // Injects the login checker after each page finishes, on top of the scripts injected
            // at page start.
            if (view != null)
                Common.injectScripts(view, Arrays.asList("login_checker.txt"));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each navigation clears both error flags and syncs cookies for m.youtube.com URLs. It
            // then injects the four parser and controller scripts.
            errorShown = false;
            hasNetworkError = false;

            if (url != null && url.startsWith("https://m.youtube.com")) {
                YoutubeCookieHelper.syncCookies(view.getContext());
            }

            if (view != null)
                Common.injectScripts(view, Arrays.asList("core_init.txt", "ui_controller.txt", "video_list_parser.txt", "subscription_extractor.txt"));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame errors whose description contains ERR_INTERNET_DISCONNECTED switch
            // to the error view. Other errors, and failures of subresources, leave the views as
            // they are.
            if (request.isForMainFrame()) {
                if (binding == null) {
                    return;
                }
                String errorMessage = error.getDescription() != null ? error.getDescription().toString() : "";
                if (errorMessage.contains("ERR_INTERNET_DISCONNECTED")) {
                    errorShown = true;
                    hasNetworkError = true;
                    binding.recyclerView.setVisibility(View.GONE);

                    binding.errorLayout.retryButton.setText(R.string.subscribe_retry);
                    binding.errorLayout.messageView.setText(R.string.subscribe_load_error);
                    binding.errorLayout.titleView.setVisibility(View.GONE);
                    binding.refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Always returns true, so the WebView never navigates on its own. URLs the base client
            // does not handle are loaded explicitly in the same WebView, which runs onPageStarted
            // again.
            boolean handled = super.shouldOverrideUrlLoading(view, request);
            if (!handled && view != null && request != null) {
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }
    }

    /**
     * Implemented by the parent fragment to react to login changes reported by the page.
     */
    public interface YoutubeLoginListener {
        void onLoginStateChanged(boolean isLoggedIn);
    }
}
