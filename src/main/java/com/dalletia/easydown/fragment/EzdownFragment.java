/*
 * Hosts the app's main web screen and five native sub-screens in one fragment, switching among six
 * containers by visibility so that at most one is visible at a time. A WebView loads site pages
 * with auth cookies built from stored tokens. Page scripts call back through the ezlab JavaScript
 * object, whose calls run on the UI thread only while the shown page matches the scheme and host
 * of currentUrl. loadPage, logout and the login and logout callbacks set clearState and its two
 * once-flags before loading, and EzdownWebViewClient reads them when the page finishes to decide
 * whether to clear back history. Requests to show a sub-screen before the view exists are kept in
 * pending fields and replayed in onViewCreated.
 */
package com.dalletia.easydown.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.databinding.FragmentEzdownBinding;
import com.dalletia.easydown.databinding.ViewErrorLayoutBinding;
import com.dalletia.easydown.interfaces.OnEzDownFragmentEventListener;
import com.dalletia.easydown.repository.PlaylistLoadTask;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;

public class EzdownFragment extends Fragment {

    public GoHomeListener goHomeListener;

    public interface GoHomeListener {
        void onGoHome();
    }

    /**
     * Read by EzdownWebViewClient.onPageFinished once the requested URL finishes: LOGIN and LOGOUT
     * clear history once per load, guarded by their flags; TAB_SWITCH clears it once and resets
     * itself to NONE; NONE keeps history.
     */
    public enum HistoryClearState { NONE, LOGIN, LOGOUT, TAB_SWITCH }

    public FragmentEzdownBinding binding;
    /**
     * Held until the chooser result arrives; EzdownChromeClient answers any earlier callback with
     * null before storing a new one.
     */
    public ValueCallback<Uri[]> filePathCallback;

    // 서브 프래그먼트 pending 플래그
    public boolean pendingDownloads = false;
    public boolean pendingSettings = false;
    /**
     * Shared link saved by showDownloadsFor when no view exists; onViewCreated hands it back to
     * showDownloadsFor, and null there means plain showDownloads.
     */
    public String pendingQuery = null;
    /**
     * Each Loaded flag means its child fragment was committed into its container, so the matching
     * show method commits once and afterwards only switches visibility; onDetach resets only
     * downloadsLoaded.
     */
    public boolean downloadsLoaded = false;
    public boolean settingsLoaded = false;
    public boolean versionInfoLoaded = false;
    public boolean playlistLoaded = false;

    // 하위 fragment 캐시
    public EzDownDownloadFragment downloadFragment;
    public SettingsMainFragment settingsFragment;
    public VersionInfoFragment versionInfoFragment;
    public EzDownPlaylistFragment playlistFragment;

    /** 생성 시 넘겨받은 URL (없으면 기본값 사용) */
    public String initialUrl = null;
    public boolean initialLoadStarted = false;

    /** 같은 이름의 파일이 있으면 "이름(n).확장자" 형태로 겹치지 않는 파일을 만든다 */
    public static File uniqueFile(File dir, String name) {
        File f = new File(dir, name);
        if (!f.exists()) return f;
        String base, ext = "";
        // Inserts (1), (2) and so on before the last dot until a free name is found: with song.mp3
        // and song(1).mp3 present the result is song(2).mp3, and a.tar.gz becomes a.tar(1).gz. A
        // name without a dot, or whose only dot is at index 0 such as .nomedia, gets the suffix at
        // the end.
        int dot = name.lastIndexOf(".");
        if (dot > 0) {
            base = name.substring(0, dot);
            ext = name.substring(dot);
        } else {
            base = name;
        }
        int i = 1;
        while (f.exists()) f = new File(dir, base + "(" + i++ + ")" + ext);
        return f;
    }

    /** 앞 10자까지 잘라낸다 (결과는 사용하지 않음) */
    public static void truncateForLog(String value) {
        if (value != null && !value.isEmpty()) {
            value.substring(0, Math.min(value.length(), 10));
        }
    }

    /** WebView에 표시 중인 페이지가 loadPage()로 요청한 URL과 같은 출처인지 확인한다 */
    private boolean isCurrentSitePage() {
        // Scheme must match exactly and host must match ignoring case; path, query and port are
        // not compared, so any page on the same host passes. An empty currentUrl, or one without a
        // host, never passes.
        if (binding == null || currentUrl == null) return false;
        String pageUrl = binding.webView.getUrl();
        if (pageUrl == null) return false;
        Uri page = Uri.parse(pageUrl);
        Uri expected = Uri.parse(currentUrl);
        return expected.getHost() != null
                && TextUtils.equals(page.getScheme(), expected.getScheme())
                && expected.getHost().equalsIgnoreCase(page.getHost());
    }

    /**
     * WebView calls these methods on a background thread of its own, so each one only checks for
     * an activity and passes its work to runForCurrentSite instead of touching views directly.
     */
    public class EzlabJavascriptInterface {
        public final EzdownFragment fragment = EzdownFragment.this;


        /** UI 스레드에서, 현재 사이트의 페이지에서 호출된 경우에만 실행한다 */
        private void runForCurrentSite(Runnable task) {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            // The origin check runs inside the posted task, so it tests the page shown when the
            // task runs on the UI thread, which can differ from the page that made the call.
            activity.runOnUiThread(() -> {
                if (isCurrentSitePage()) task.run();
            });
        }

        /**
         * 사이트에서 로그인 성공 시 호출
         */
        @JavascriptInterface
        public void onLogin(String accessToken, String refreshToken, String clientId) {
            if (getActivity() == null) return;
            runForCurrentSite(new SiteLoginTask(this, accessToken, refreshToken, clientId));
        }

        /**
         * 사이트에서 로그아웃 시 호출
         */
        @JavascriptInterface
        public void onLogout() {
            if (getActivity() == null) return;
            runForCurrentSite(new EzdownActionRunnable(this, 5));
        }

        /**
         * 닉네임 변경
         */
        @JavascriptInterface
        public void onNicknameChanged() {
            if (getActivity() == null) return;
            runForCurrentSite(new EzdownActionRunnable(this, 4));
        }

        /**
         * 초대 정보 전달
         */
        @JavascriptInterface
        public void getInviteInfo(String code) {
            if (getActivity() == null) return;
            runForCurrentSite(new FragmentTaskRunnable(0, this, code));
        }

        @JavascriptInterface
        public void goBack() {
            if (getActivity() == null) return;
            runForCurrentSite(new EzdownActionRunnable(this, 1));
        }

        /**
         * 초대하기 성공 시 호출
         */
        @JavascriptInterface
        public void invited(int rewardPoint) {
            if (getActivity() == null) return;
            runForCurrentSite(new DispatchRunnable(rewardPoint, 0, this));
        }

        /**
         * 계정 연동 완료
         */
        @JavascriptInterface
        public void onAccountLinked() {
            if (getActivity() == null) return;
            runForCurrentSite(() -> {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).fetchPointsBalance();
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).fetchUserInfo(null);
            });
        }

        /**
         * 프사 변경
         */
        @JavascriptInterface
        public void onProfileImageChanged() {
            if (getActivity() == null) return;
            runForCurrentSite(new EzdownActionRunnable(this, 3));
        }

        /**
         * 상품 교환 완료
         */
        @JavascriptInterface
        public void onProductExchangeCompleted() {
            if (getActivity() == null) return;
            runForCurrentSite(new EzdownActionRunnable(this, 7));
        }

        @JavascriptInterface
        public void onWithdrawal() {
            if (getActivity() == null) return;
            runForCurrentSite(new EzdownActionRunnable(this, 6));
        }

        @JavascriptInterface
        public void shareUrl(String url) {
        }

        @JavascriptInterface
        public void closeApp() {
        }

        /**
         * 인증 만료 시 호출 (웹 화면이 보일 때만 처리)
         */
        @JavascriptInterface
        public void onAuthExpired() {
            // Expiry is ignored unless the web container is VISIBLE: it is INVISIBLE during
            // loadUrlInBackground and GONE while a native screen is showing.
            boolean isWebShowing = binding != null
                    && binding.webContainer.getVisibility() == View.VISIBLE;
            if (getActivity() == null) return;
            if (!isWebShowing) return;
            runForCurrentSite(new EzdownActionRunnable(this, 0));
        }

        /**
         * 파일 다운로드 요청
         */
        @JavascriptInterface
        public void onDownloadFile(String targetUrl, String extra) {
            if (getActivity() == null) return;
            runForCurrentSite(new TaskRunnable(this, extra, targetUrl, 1));
        }
    }

    /**
     * Set by EzdownWebViewClient when the main frame fails with a disconnect and cleared at each
     * page start; while true, onPageFinished leaves the error view up instead of revealing the
     * page.
     */
    public boolean networkError = false;
    public boolean webHidden = false;

    // 현재 로드 요청한 URL
    public String currentUrl = "";
    // 페이지 로드 완료 시 히스토리 제거 방식
    public HistoryClearState clearState = HistoryClearState.NONE;
    // 로그인/로그아웃 각각 1회 실행 보장 플래그
    public boolean loginHistoryCleared = false;
    /**
     * Both flags are reset to false by loadPage. onPageFinished sets the one matching clearState
     * right after clearing history, so a LOGIN or LOGOUT load clears history only once even when
     * the same URL finishes repeatedly.
     */
    public boolean logoutHistoryCleared = false;
    // 동일 URL 중복 처리 방지용 (리다이렉트 대응)
    public String lastPageUrl = "";

    /**
     * The framework recreates fragments through this no-argument constructor, in which case
     * goHomeListener and initialUrl stay null and loadInitialPage falls back to the default main
     * URL.
     */
    public EzdownFragment() {}

    public EzdownFragment(GoHomeListener goHomeListener) {
        this.goHomeListener = goHomeListener;
    }

    public EzdownFragment(GoHomeListener goHomeListener, String initialUrl) {
        this.goHomeListener = goHomeListener;
        this.initialUrl = initialUrl;
    }

    /**
     * Captured once in onCreateView from the WebView's settings; loadPage builds the edited agent
     * from this stored value each time, so the removals never stack on an already edited string.
     */
    public String userAgent;
    public boolean overlayVisible = false;

    /**
     * Set only when the host context implements the interface, so it stays null otherwise, and
     * onDetach clears it.
     */
    public OnEzDownFragmentEventListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnEzDownFragmentEventListener) {
            listener = (OnEzDownFragmentEventListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Resetting downloadsLoaded makes the next showDownloads or showDownloadList commit the
        // cached downloadFragment again into the new view's container.
        downloadsLoaded = false;
    }

    /** 필수 하위 뷰를 찾고, 없으면 리소스 이름과 함께 예외를 던진다 */
    @SuppressWarnings("unchecked")
    private static <T extends View> T requireChild(View root, int id) {
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return (T) child;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ezdown, container, false);
        ImageView homeButton = requireChild(view, R.id.homeButton);
        FrameLayout downloadContainer = requireChild(view, R.id.downloadContainer);
        LinearLayout overlayView = requireChild(view, R.id.overlayView);
        WebView webView = requireChild(view, R.id.webView);
        ViewErrorLayoutBinding errorLayout = ViewErrorLayoutBinding.bind(requireChild(view, R.id.errorLayout));
        FrameLayout playlistContainer = requireChild(view, R.id.playlistContainer);
        FrameLayout settingsContainer = requireChild(view, R.id.settingsContainer);
        FrameLayout supportContainer = requireChild(view, R.id.supportContainer);
        SwipeRefreshLayout refreshLayout = requireChild(view, R.id.refreshLayout);
        ImageView closeButton = requireChild(view, R.id.closeButton);
        RelativeLayout topBar = requireChild(view, R.id.topBar);
        ImageView refreshButton = requireChild(view, R.id.refreshButton);
        FrameLayout versionInfoContainer = requireChild(view, R.id.versionInfoContainer);
        FrameLayout webContainer = requireChild(view, R.id.webContainer);
        binding = new FragmentEzdownBinding((ConstraintLayout) view, homeButton, downloadContainer, overlayView,
                webView, errorLayout, playlistContainer, settingsContainer, supportContainer, refreshLayout,
                closeButton, topBar, refreshButton, versionInfoContainer, webContainer);

        // 초기 뷰 상태: 웹 화면만 표시
        binding.webContainer.setVisibility(View.VISIBLE);
        binding.downloadContainer.setVisibility(View.GONE);
        binding.playlistContainer.setVisibility(View.GONE);
        binding.settingsContainer.setVisibility(View.GONE);
        binding.versionInfoContainer.setVisibility(View.GONE);
        binding.supportContainer.setVisibility(View.GONE);

        // 당겨서 새로고침
        binding.refreshLayout.setOnRefreshListener(new EzdownFragmentCallback(this));

        binding.homeButton.setOnClickListener(new HomeClickListener(this));

        FnWebView.applySettings(binding.webView);
        // With multiple windows off, WebView loads links that target a new window in this same
        // view and does not ask EzdownChromeClient to create one.
        binding.webView.getSettings().setSupportMultipleWindows(false);

        userAgent = binding.webView.getSettings().getUserAgentString();

        // Fragment가 붙어 있는지 확인 (아니면 예외)
        requireContext();
        // Page scripts reach EzlabJavascriptInterface as the global object ezlab on every page
        // this WebView loads; runForCurrentSite then decides whether a call takes effect.
        binding.webView.addJavascriptInterface(new EzlabJavascriptInterface(), "ezlab");
        binding.webView.setWebViewClient(new EzdownWebViewClient(this));

        binding.webView.setWebChromeClient(new EzdownChromeClient(this));

        // When a downloads or settings request arrived before the view existed, the web page is
        // not loaded now. onViewCreated shows that screen instead, and the page loads later when
        // showWebView calls loadInitialPage.
        if (!pendingDownloads && !pendingSettings) {
            loadInitialPage();
        }

        // 새로고침 버튼
        binding.refreshButton.setOnClickListener(new EzdownClickListener(this, 0));
        // 닫힘 버튼
        binding.closeButton.setOnClickListener(new EzdownClickListener(this, 1));

        return binding.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replays requests made while binding was null, downloads first and settings second, so
        // when both were pending the settings screen is the one left visible.
        if (pendingDownloads) {
            pendingDownloads = false;
            if (pendingQuery != null) {
                String q = pendingQuery;
                pendingQuery = null;
                showDownloadsFor(q);
            } else {
                showDownloads();
            }
        }
        if (pendingSettings) {
            pendingSettings = false;
            showSettings();
        }
    }

    public void loadPage(String url) {
        currentUrl = url;
        // 새 URL 로드 시 각 히스토리 클리어 플래그 초기화
        loginHistoryCleared = false;
        logoutHistoryCleared = false;
        lastPageUrl = ""; // 새 URL이므로 중복 방지 초기화

        // currentUrl and the history flags are already updated at this point, so they change even
        // when no activity is attached and nothing loads.
        if (getActivity() == null) return;

        int loginState = Common.getLoginState(getActivity());

        binding.homeButton.setVisibility(View.GONE);

        // Loading about:blank and clearing history drops the previous page from the back list.
        // EzdownWebViewClient sees that blank page finish first, records it in lastPageUrl and
        // stops because it is not currentUrl.
        binding.webView.loadUrl("about:blank");
        binding.webView.clearHistory();

        truncateForLog(EzDownPreference.getAccessToken(getActivity()));
        truncateForLog(getActivity().getSharedPreferences("ezdown_pref", android.content.Context.MODE_PRIVATE)
                .getString("KEY_REFRESH_TOKEN", ""));
        EzDownPreference.getAccessTokenExpireDate(getActivity());
        EzDownPreference.getRefreshTokenExpireDate(getActivity());

        // Any login state other than 0 or 1 wipes the stored tokens, expiry dates and icon path
        // before the cookies are built below, so the page is requested with an empty accessToken
        // cookie.
        if (loginState != 0 && loginState != 1) {
            EzDownPreference.saveAccessToken(getActivity(), "");
            EzDownPreference.saveRefreshToken(getActivity(), "");
            EzDownPreference.saveAccessTokenExpireDate(getActivity(), "");
            EzDownPreference.saveRefreshTokenExpireDate(getActivity(), "");
            EzDownPreference.putString(getActivity(), "KEY_USER_ICON_PATH", "");
        }

        // WebView 표시("; wv")와 Version 토큰을 뺀 User-Agent 사용
        String safeUa = userAgent
                .replace("; wv", "")
                .replaceAll("Version/\\d+\\.\\d+\\s+", "");

        // For an agent containing "; wv)" and "Version/4.0 Chrome/...", both pieces are removed,
        // leaving ")" and "Chrome/..."; the Version pattern needs digits, a dot, digits and
        // trailing whitespace.
        binding.webView.getSettings().setUserAgentString(safeUa);
        String accessToken = EzDownPreference.getAccessToken(getActivity());
        truncateForLog(accessToken);
        // Cookies are written for currentUrl before loadUrl, so the first request of the page
        // already carries them.
        syncCookies(accessToken);
        binding.webView.loadUrl(currentUrl);
    }

    /** 최초 1회만 웹을 로드한다 (initialUrl → 없으면 기본 메인 URL) */
    public void loadInitialPage() {
        // showWebView calls this every time it runs; after the first call it returns at once, so
        // later switches to the web screen reload nothing here.
        if (initialLoadStarted) return;
        initialLoadStarted = true;
        if (initialUrl != null) {
            loadPage(initialUrl);
        } else {
            loadPage("https://service.example" + getResources().getString(R.string.ezdown_main));
        }
    }

    public void showDownloadList() {
        // Differs from showDownloads: it defers without checking isAdded, marks MainActivity's
        // ezdownSubScreen as 1, creates the download fragment with an empty list instead of null,
        // and on later calls only selects the second tab without refreshing the child.
        if (binding == null) {
            pendingDownloads = true;
            return;
        }

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).ezdownSubScreen = 1;
        }

        // Every show method sets its own container VISIBLE and the other five GONE; a new
        // container has to be added to all of them to keep at most one screen visible.
        binding.downloadContainer.setVisibility(View.VISIBLE);
        binding.webContainer.setVisibility(View.GONE);
        binding.playlistContainer.setVisibility(View.GONE);
        binding.settingsContainer.setVisibility(View.GONE);
        binding.versionInfoContainer.setVisibility(View.GONE);
        binding.supportContainer.setVisibility(View.GONE);

        if (!downloadsLoaded) {
            showDownloadFragment(new ArrayList<>());
            downloadsLoaded = true;
        } else if (downloadFragment != null) {
            downloadFragment.selectSecondTab();
        }
    }

    /** WebView 화면만 표시하고 최초 페이지 로드를 보장한다 */
    public void showWebView() {
        // Uses binding without a null check, so it must only be called after onCreateView.
        webHidden = false;
        binding.webContainer.setVisibility(View.VISIBLE);
        binding.downloadContainer.setVisibility(View.GONE);
        binding.playlistContainer.setVisibility(View.GONE);
        binding.settingsContainer.setVisibility(View.GONE);
        binding.versionInfoContainer.setVisibility(View.GONE);
        binding.supportContainer.setVisibility(View.GONE);
        loadInitialPage();
    }

    /** WebView 화면으로 전환하고 URL을 로드한다 */
    public void loadTabUrl(String url) {
        if (TextUtils.isEmpty(url)) return;

        webHidden = false;
        // clearState is set before showWebView because that call may run loadInitialPage.
        // loadPage(url) then replaces that load, making url the currentUrl whose first finish
        // clears history and resets the state to NONE.
        clearState = HistoryClearState.TAB_SWITCH;

        showWebView();

        loadPage(url);
    }

    /** WebView를 보이지 않는 상태로 두고 URL을 로드한다 */
    public void loadUrlInBackground(String url) {
        if (TextUtils.isEmpty(url)) return;

        webHidden = true;
        clearState = HistoryClearState.TAB_SWITCH;

        // INVISIBLE keeps the WebView laid out while it loads. onPageFinished in
        // EzdownWebViewClient sets webContainer VISIBLE when no network error occurred, without
        // reading webHidden, so the page appears once it finishes.
        binding.webContainer.setVisibility(View.INVISIBLE);
        binding.downloadContainer.setVisibility(View.GONE);
        binding.playlistContainer.setVisibility(View.GONE);
        binding.settingsContainer.setVisibility(View.GONE);
        binding.versionInfoContainer.setVisibility(View.GONE);
        binding.supportContainer.setVisibility(View.GONE);

        loadPage(url);
    }

    /** 다운로드 fragment를 컨테이너에 표시 */
    public void showDownloadFragment(ArrayList tasks) {
        // tasks is used only when the fragment is first created; later calls reuse the cached
        // instance and ignore the argument. So showDownloads passing null and showDownloadList
        // passing an empty list differ only on the first call.
        if (downloadFragment == null) {
            downloadFragment = new EzDownDownloadFragment(tasks);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.downloadContainer, downloadFragment);
        // The commit is asynchronous and allowed after state is saved, so the child's views are
        // not ready when this returns and the transaction may be lost if the state is restored.
        ft.commitAllowingStateLoss();
    }

    public void showDownloads() {
        if (binding == null || !isAdded()) {
            pendingDownloads = true;
            return;
        }
        binding.downloadContainer.setVisibility(View.VISIBLE);
        binding.webContainer.setVisibility(View.GONE);
        binding.playlistContainer.setVisibility(View.GONE);
        binding.settingsContainer.setVisibility(View.GONE);
        binding.versionInfoContainer.setVisibility(View.GONE);
        binding.supportContainer.setVisibility(View.GONE);
        if (!downloadsLoaded) {
            showDownloadFragment(null);
            downloadsLoaded = true;
        } else if (downloadFragment != null) {
            downloadFragment.selectSecondTab();
            // 현재 표시 중인 하위 fragment 새로고침
            Fragment cf = downloadFragment.currentFragment;
            if (cf instanceof OfflineSecondFragment) ((OfflineSecondFragment) cf).refreshOnShow();
            else if (cf instanceof SharedFragment) ((SharedFragment) cf).loadItems();
        }
    }

    public void showPlaylist() {
        // showPlaylist, showVersionInfo and showSupport drop the call when there is no view,
        // unlike showDownloads and showSettings, which defer it through pending flags.
        if (binding == null) return;
        binding.playlistContainer.setVisibility(View.VISIBLE);
        binding.webContainer.setVisibility(View.GONE);
        binding.downloadContainer.setVisibility(View.GONE);
        binding.settingsContainer.setVisibility(View.GONE);
        binding.versionInfoContainer.setVisibility(View.GONE);
        binding.supportContainer.setVisibility(View.GONE);
        if (!playlistLoaded) {
            if (playlistFragment == null) playlistFragment = new EzDownPlaylistFragment();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.playlistContainer, playlistFragment);
            ft.commitAllowingStateLoss();
            playlistLoaded = true;
        } else if (playlistFragment != null && playlistFragment.binding != null) {
            // On later visits a visible content view has its loading spinner stopped and hidden
            // and triggers syncAll; loadData runs on every later visit whether or not the content
            // is visible.
            if (playlistFragment.isContentVisible()) {
                playlistFragment.binding.loadingView.clearAnimation();
                playlistFragment.binding.loadingView.setVisibility(android.view.View.GONE);
                playlistFragment.binding.contentView.setVisibility(android.view.View.VISIBLE);
                playlistFragment.repository.syncAll();
            }
            playlistFragment.loadData();
        }
    }

    /**
     * 공유받은 URL로 다운로드 화면 표시
     */
    public void showDownloadsFor(String sharedUrl) {
        // A shared text may hold words around the link; only the link is handed on.
        Matcher link = sharedUrl != null ? Patterns.WEB_URL.matcher(sharedUrl) : null;
        if (link != null && link.find()) sharedUrl = link.group();
        // The cleaned link, not the raw shared text, is what gets stored for onViewCreated to
        // replay.
        if (binding == null || !isAdded()) {
            pendingDownloads = true;
            pendingQuery = sharedUrl;
            return;
        }
        binding.downloadContainer.setVisibility(View.VISIBLE);
        binding.webContainer.setVisibility(View.GONE);
        binding.playlistContainer.setVisibility(View.GONE);
        binding.settingsContainer.setVisibility(View.GONE);
        binding.versionInfoContainer.setVisibility(View.GONE);
        binding.supportContainer.setVisibility(View.GONE);
        // Right after a first commit the download fragment has not built its views, which is the
        // case where sharedFragment is null and the link is left in pendingTarget instead.
        if (!downloadsLoaded) {
            showDownloadFragment(null);
            downloadsLoaded = true;
        }
        if (downloadFragment != null) {
            if (downloadFragment.sharedFragment != null) {
                TabLayout tabLayout = downloadFragment.tabLayout;
                // Tab 0 is selected only when tabs exist, since getTabAt(0) returns null on an
                // empty TabLayout.
                if (tabLayout != null && tabLayout.getTabCount() > 0) {
                    downloadFragment.tabLayout.getTabAt(0).select();
                }
                downloadFragment.sharedFragment.handleSharedUrl(sharedUrl);
                return;
            }
            downloadFragment.pendingTarget = sharedUrl;
        }
    }

    public void showSettings() {
        if (binding == null || !isAdded()) {
            pendingSettings = true;
            return;
        }
        binding.settingsContainer.setVisibility(View.VISIBLE);
        binding.webContainer.setVisibility(View.GONE);
        binding.downloadContainer.setVisibility(View.GONE);
        binding.playlistContainer.setVisibility(View.GONE);
        binding.versionInfoContainer.setVisibility(View.GONE);
        binding.supportContainer.setVisibility(View.GONE);
        // Same commit-once pattern as the other screens: the cached SettingsMainFragment is
        // created on first use and committed only while settingsLoaded is false.
        if (!settingsLoaded) {
            if (settingsFragment == null) {
                settingsFragment = new SettingsMainFragment();
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.settingsContainer, settingsFragment);
            ft.commitAllowingStateLoss();
            settingsLoaded = true;
        }
    }

    public void showVersionInfo() {
        if (binding == null) return;
        binding.versionInfoContainer.setVisibility(View.VISIBLE);
        binding.webContainer.setVisibility(View.GONE);
        binding.downloadContainer.setVisibility(View.GONE);
        binding.playlistContainer.setVisibility(View.GONE);
        binding.settingsContainer.setVisibility(View.GONE);
        binding.supportContainer.setVisibility(View.GONE);
        if (!versionInfoLoaded) {
            if (versionInfoFragment == null) {
                versionInfoFragment = new VersionInfoFragment();
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.versionInfoContainer, versionInfoFragment);
            ft.commitAllowingStateLoss();
            versionInfoLoaded = true;
        }
    }

    public SupportMainFragment supportFragment;
    public boolean supportLoaded = false;

    public void showSupport() {
        if (binding == null) return;
        binding.supportContainer.setVisibility(View.VISIBLE);
        binding.webContainer.setVisibility(View.GONE);
        binding.downloadContainer.setVisibility(View.GONE);
        binding.playlistContainer.setVisibility(View.GONE);
        binding.settingsContainer.setVisibility(View.GONE);
        binding.versionInfoContainer.setVisibility(View.GONE);
        if (!supportLoaded) {
            if (supportFragment == null) {
                supportFragment = new SupportMainFragment();
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.supportContainer, supportFragment);
            ft.commitAllowingStateLoss();
            supportLoaded = true;
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (binding != null) {
            binding.refreshButton.setEnabled(enabled);
            binding.refreshButton.setClickable(enabled);
        }
    }

    public void hideOverlay() {
        overlayVisible = false;
        if (binding != null && binding.overlayView != null)
            binding.overlayView.setVisibility(View.GONE);
    }

    public void hideProgress() {
        // Callable from any thread: the work is posted to the UI thread, and nothing happens once
        // the fragment is detached.
        if (!isAdded() || getActivity() == null) return;
        getActivity().runOnUiThread(new EzdownRunnable(this, 2));
    }

    public void showInviteResult(int rewardPoint) {
        if (!isAdded() || getActivity() == null) return;
        getActivity().runOnUiThread(new DispatchRunnable(rewardPoint, 2, this));
    }

    /** FileProvider URI로 파일을 외부 앱에서 연다 */
    public void openFile(File file) {
        if (!isAdded() || getActivity() == null) return;
        try {
            // The authority is the package name plus .fileprovider, which must match the authority
            // declared for the provider, or getUriForFile throws and the generic catch shows the
            // cannot-open toast.
            Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", file);
            String extension = Common.fileExtension(file.getName());
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension != null ? extension.toLowerCase(Locale.ROOT) : "");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
            // The read grant lets the receiving app open the content URI, which it could not
            // access otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.showToastRes(getActivity(), R.string.cannot_open_file);
        } catch (Exception e) {
            e.getMessage();
            CustomToast.showToastRes(getActivity(), R.string.cannot_open_file);
        }
    }

    /** 초대 페이지를 연다 (저장된 초대 코드가 있으면 함께 전달) */
    public void openInvitePage() {
        if (binding == null) return;
        String inviteUrl = "https://service.example/" + Common.getLanguageCode(requireContext())
                + "/overlay/ezdown/event/referral/invite?client_type=mo";
        String inviteCode = EzDownPreference.getString(requireContext(), "invite_code", null);
        String inviteExpiredDate = EzDownPreference.getString(requireContext(), "invite_expired_date", null);
        // A referral code is added only when both the code and its expiry date are stored and
        // non-empty; with code ABC in dark mode the query gains &referral_code=ABC&theme=dark
        // after client_type=mo. LoginCallback strips the referral_code part when it reloads after
        // login.
        boolean hasInvite = inviteCode != null && !inviteCode.isEmpty()
                && inviteExpiredDate != null && !inviteExpiredDate.isEmpty();
        boolean isDark = (requireContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        loadTabUrl((hasInvite ? inviteUrl + "&referral_code=" + inviteCode : inviteUrl)
                + "&theme=" + (isDark ? "dark" : "light"));
    }

    /** 로컬 폴더와 서버 폴더명 충돌 여부를 확인한다 */
    public void checkPlaylistConflicts() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Starts the playlist check on a background thread: PlaylistCheckCallback receives this
        // load's result and, if it is non-empty, loads a second list and passes both to
        // PlaylistConflictCallback, which syncs or asks the user.
        PlaylistRepository repository = PlaylistRepository.getInstance(activity);
        PlaylistCheckCallback callback = new PlaylistCheckCallback(this, repository);
        new Thread(new PlaylistLoadTask(repository, callback, 7)).start();
    }

    /**
     * Uses binding without a null check, so it must not be called before onCreateView.
     */
    public void logout() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (int i = 3; i < Math.min(elements.length, 6); i++) {
            String simpleClassName = elements[i].getClassName();
            int lastDotIndex = simpleClassName.lastIndexOf('.');
            if (lastDotIndex != -1) {
                simpleClassName = simpleClassName.substring(lastDotIndex + 1);
            }
            String methodName = elements[i].getMethodName();
            int lineNumber = elements[i].getLineNumber();
        }

        EzDownPreference.saveAccessToken(getActivity(), "");
        EzDownPreference.saveRefreshToken(getActivity(), "");
        EzDownPreference.saveAccessTokenExpireDate(getActivity(), "");
        EzDownPreference.saveRefreshTokenExpireDate(getActivity(), "");
        EzDownPreference.putString(getActivity(), "KEY_USER_ICON_PATH", "");

        // LOGOUT tells onPageFinished to clear history once the reloaded currentUrl finishes.
        clearState = HistoryClearState.LOGOUT;
        logoutHistoryCleared = false;
        loginHistoryCleared = true;

        // Writes an empty accessToken cookie, so the page stops receiving the old token even
        // before loadPage syncs cookies again from the now empty preference.
        syncCookies("");

        if (isAdded()) {
            Common.sendSavePointEventLogBroadcast(requireContext());
        }

        // The blank page keeps currentUrl as its base and the history is cleared, so back
        // navigation cannot return to the signed-in page before loadPage reloads the same URL.
        binding.webView.loadDataWithBaseURL(currentUrl, "<html></html>", "text/html", "utf-8", null);
        binding.webView.clearHistory();
        loadPage(currentUrl);

        // 로그인 상태 변경 브로드캐스트 전송
        if (isAdded()) {
            Intent logoutIntent = new Intent("com.dalletia.easydown.ACTION_LOGIN_STATE_CHANGED");
            requireContext().sendBroadcast(logoutIntent);
        }
    }

    public void syncCookies(String accessToken) {
        truncateForLog(accessToken);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true);

        // accessToken 쿠키
        String accessCookie = "accessToken=" + (accessToken != null ? accessToken : "") + "; Path=/";
        // All four cookies are set on currentUrl with Path=/, so they apply to that URL's host;
        // loadPage sets currentUrl before calling here. A null token is written as an empty value,
        // giving accessToken=; Path=/.
        cookieManager.setCookie(currentUrl, accessCookie);

        // clientId 쿠키
        android.content.Context ctx = getContext() != null ? getContext() : getActivity();
        String clientIdCookie = "clientId=" + com.dalletia.easydown.common.EzDownPreference.getClientId(ctx) + "; Path=/";
        cookieManager.setCookie(currentUrl, clientIdCookie);

        // deviceId 쿠키 (KEY_ADID 값)
        String dId = (ctx != null ? ctx.getSharedPreferences("ezdown_pref", android.content.Context.MODE_PRIVATE) : getActivity().getSharedPreferences("ezdown_pref", android.content.Context.MODE_PRIVATE)).getString("KEY_ADID", null);
        String deviceIdCookie = "deviceId=" + dId + "; Path=/";
        cookieManager.setCookie(currentUrl, deviceIdCookie);

        // clientOS 쿠키
        String clientOsCookie = "clientOS=ANDROID; Path=/";
        cookieManager.setCookie(currentUrl, clientOsCookie);

        // flush writes the cookie store to persistent storage so the values survive the app being
        // stopped.
        cookieManager.flush();
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; EzdownChromeClient launches it for each file-input request.
     */
    public final ActivityResultLauncher<Intent> fileChooserLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new EzdownFragmentCallback(this)
            );

}
