/*
 * Hosts the app's main screen: a bottom bar of five tabs (0 home, 1 shorts, 2 EzDown, 3 subscribe,
 * 4 profile) that showTab swaps into one container, and a drawer sidebar showing either channel
 * shortcuts or EzDown menus. Launches, shares, pushes, deep links, broadcasts and sidebar taps all
 * end in showTab plus an EzdownFragment call, so currentTab, ezdownSubScreen and currentFragment
 * are the state every path reads and writes. A tab must be shown, and its transaction flushed or a
 * task posted, before the new fragment is used. Points, user info, the invite sheet and a yt-dlp
 * update guarded by a static flag start from onCreate.
 */
package com.dalletia.easydown.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBindings;

import co.ab180.airbridge.Airbridge;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.InviteBannerWebView;
import com.dalletia.easydown.common.InviteBottomSheetDialog;
import com.dalletia.easydown.common.Navigator;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.common.TermsWebViewDialog;
import com.dalletia.easydown.common.UpdateErrorConsumer;
import com.dalletia.easydown.common.UpdateStatusConsumer;
import com.dalletia.easydown.common.UpdateYoutubeDlCallable;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.common.YtDlpUpdater;
import com.dalletia.easydown.databinding.ActivityMainBinding;
import com.dalletia.easydown.databinding.FragmentEzdownBinding;
import com.dalletia.easydown.fragment.EzdownFragment;
import com.dalletia.easydown.fragment.FragmentActionTask;
import com.dalletia.easydown.fragment.HomeFragment;
import com.dalletia.easydown.fragment.HomeHypeFragment;
import com.dalletia.easydown.fragment.HomeSubFragment;
import com.dalletia.easydown.fragment.ProfileFragment;
import com.dalletia.easydown.fragment.SearchFragment;
import com.dalletia.easydown.fragment.ShortsFragment;
import com.dalletia.easydown.fragment.SubscribeEmptyFragment;
import com.dalletia.easydown.fragment.SubscribeFirstFragment;
import com.dalletia.easydown.fragment.SubscribeFragment;
import com.dalletia.easydown.interfaces.DownloadOverlayController;
import com.dalletia.easydown.interfaces.OnEzDownFragmentEventListener;
import com.dalletia.easydown.interfaces.OnHomeFragmentEventListener;
import com.dalletia.easydown.repository.PlaylistLoadTask;
import com.dalletia.easydown.repository.PlaylistRepository;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.AppInviteInflowRequest;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.service.FloatingPlayerService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the home, EzDown and search host callbacks and the download overlay controller, so
 * fragments call back into this activity's tab and sidebar logic.
 */
public class MainActivity extends EnActivity
        implements OnHomeFragmentEventListener, OnEzDownFragmentEventListener, DownloadOverlayController, SearchFragment.SearchHost {

    /**
     * Null until onCreate inflates the layout; an instance that finishes early for a forwarded
     * share never sets it, which is why onNewIntent and onResume test it before touching views.
     */
    public ActivityMainBinding binding;
    /**
     * Index of the tab last passed to showTab (0 home, 1 shorts, 2 EzDown, 3 subscribe, 4
     * profile); -1 before the first call. Saved as current_tab and read back in onCreate.
     */
    public int currentTab = -1;
    /**
     * Which EzDown screen is showing: 0 a web page from getTabUrl, 1 library, 2 settings, 3
     * pricing/version info, 4 support, 5 download history, 6 invite. showTab resets it to 0 for
     * every tab except 2, so callers may set it before or after showTab(2).
     */
    public int ezdownSubScreen = 0;
    /**
     * Collects subscriptions owned by this instance; onDestroy disposes all of them at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** yt-dlp 업데이트 구독 (이 인스턴스가 시작한 경우) */
    private Disposable ytDlpUpdate;
    public long lastBackPressedAt = 0L;
    /** 설정 화면이 검색 입력 화면에서 열렸는지 여부 */
    public boolean fromSearchInput = false;
    /** 검색 입력 화면에서 설정을 열기 전의 탭 */
    public int tabBeforeSearch = -1;
    public long pendingTimestamp = -1L;

    /**
     * Registered in onCreate with its results going to MainResultCallback mode 3; the Activity
     * Result API requires registration before the activity is started, which onCreate satisfies.
     */
    public ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Name that showUserProfile puts next to the profile icon; empty until assigned.
     */
    public String userName = "";
    /** 사이드바에 표시하는 포인트 잔액 */
    public long totalPoints = 0L;
    public static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Integer.MIN_VALUE);

    /**
     * Fragment that showTab last placed in R.id.container. navigateToMenu and selectMenuItem read
     * the container directly instead; refreshCurrentFragment copies the container's fragment back
     * into this field.
     */
    public Fragment currentFragment;

    /**
     * URL handed to showTab for tab 2; showTab passes it to the EzdownFragment constructor and
     * clears it in the same call.
     */
    public String pendingEzdownUrl = null;

    /**
     * Launcher for AddPlayListActivity used by openPlaylist; it is assigned at the very end of
     * onCreate, so openPlaylist relies on onCreate having completed.
     */
    public ActivityResultLauncher<Intent> addPlaylistLauncher;

    /**
     * Registered only between onStart and onStop and not exported; on PIP_ENTERED it brings up the
     * EzDown tab if needed and switches it to the library screen.
     */
    public final BroadcastReceiver pipReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            intent.getAction();
            if ("com.dalletia.easydown.PIP_ENTERED".equals(intent.getAction())) {
                // The tab is rebuilt only when it is not already EzDown, since showTab always
                // creates a new fragment; executePendingTransactions then ensures it is attached
                // before currentFragment is used.
                if (currentTab != 2) {
                    showTab(2, null);
                    getSupportFragmentManager().executePendingTransactions();
                }
                // Marks the library screen so highlightCurrentSubTab and onSaveInstanceState
                // reflect it.
                ezdownSubScreen = 1;
                // The playlist extra may be missing.
                ArrayList playlist = intent.getParcelableArrayListExtra("playlist");
                (playlist != null ? Integer.valueOf(playlist.size()) : "null").toString();
                // The library screen is where the playlist handed over by the floating player is
                // shown; showDownloadList defers itself while the fragment has no view yet.
                if (currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) currentFragment).showDownloadList();
                }
            }
        }
    };

    /**
     * 포인트 이벤트 로그 저장 시 포인트 잔액과 사용자 정보를 갱신
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Both fetches run on every point-event broadcast; fetchUserInfo gets no
            // FragmentActionTask here.
            fetchPointsBalance();
            fetchUserInfo(null);
        }
    };


    /** 드로어(사이드바) 상태 리스너 */
    public final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public final void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public final void onDrawerOpened(View drawerView) {
            binding.homeMenu.getVisibility();
            binding.ezdownMenu.getVisibility();
            Objects.toString(currentFragment);
        }

        @Override
        public final void onDrawerClosed(View drawerView) {
            // The drawer is already closed at this point, so both calls only reset highlights:
            // closeDrawer clears the nine sidebar menus and closeDrawerAndResetMenu the seven
            // channel shortcuts.
            closeDrawer();
            closeDrawerAndResetMenu();
        }

        @Override
        public final void onDrawerStateChanged(int newState) {
            binding.homeMenu.getVisibility();
            binding.ezdownMenu.getVisibility();
            // 드래그가 시작되면 현재 탭에 맞는 메뉴를 보여준다
            if (newState == 1) {
                // State 1 is DrawerLayout.STATE_DRAGGING. On EzDown its menu appears with the
                // current sub screen highlighted; on every other tab the channel menu appears and
                // setupNavListeners attaches its listeners and clears channel highlights.
                if (currentTab == 2) {
                    binding.homeMenu.setVisibility(View.GONE);
                    binding.ezdownMenu.setVisibility(View.VISIBLE);
                    highlightCurrentSubTab();
                } else {
                    binding.ezdownMenu.setVisibility(View.GONE);
                    binding.homeMenu.setVisibility(View.VISIBLE);
                    setupNavListeners();
                }
                binding.homeMenu.getVisibility();
                binding.ezdownMenu.getVisibility();
            }
        }
    };

    /**
     * One click handler for tabs, sidebar menus, channel shortcuts and policy buttons, dispatching
     * on view id: tab buttons go through showTab, sidebar menus through navigateToMenu, and
     * channel shortcuts and policy pages first require a network connection.
     */
    public final View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            int id = v.getId();
            if (v.getResources() != null) {
                v.getResources().getResourceEntryName(id);
            }
            binding.homeMenu.getVisibility();
            binding.ezdownMenu.getVisibility();
            binding.drawerLayout.isDrawerOpen(binding.sidebar);
            Objects.toString(currentFragment);
            if (id == R.id.home_tab) {
                showTab(0, null);
            } else if (id == R.id.shorts_tab) {
                showTab(1, null);
            } else if (id == R.id.ezdown_tab) {
                // The library tab behaves like a menu entry: switch to tab 2, mark sub screen 1,
                // flush the transaction so currentFragment is attached, then show the download
                // list.
                showTab(2, null);
                ezdownSubScreen = 1;
                getSupportFragmentManager().executePendingTransactions();
                if (currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) currentFragment).showDownloadList();
                }
            } else if (id == R.id.subscribe_tab) {
                showTab(3, null);
            } else if (id == R.id.profile_tab) {
                showTab(4, null);
            } else if (id == R.id.point_menu || id == R.id.search_point_menu) {
                navigateToMenu(binding.pointMenu);
            } else if (id == R.id.my_page_menu || id == R.id.search_my_page_menu) {
                navigateToMenu(binding.myPageMenu);
            } else if (id == R.id.library_menu) {
                navigateToMenu(binding.libraryMenu);
            } else if (id == R.id.playlist_menu) {
                navigateToMenu(binding.playlistMenu);
            } else if (id == R.id.download_history_menu) {
                navigateToMenu(binding.downloadHistoryMenu);
            } else if (id == R.id.settings_menu) {
                navigateToMenu(binding.settingsMenu);
            } else if (id == R.id.qna_menu) {
                navigateToMenu(binding.qnaMenu);
            } else if (id == R.id.notice_menu) {
                navigateToMenu(binding.noticeMenu);
            } else if (id == R.id.pricing_menu) {
                navigateToMenu(binding.pricingMenu);
            } else if (id == R.id.drawer_close_button) {
                closeDrawer();
            } else if (id == R.id.main_back_button) {
                closeDrawerAndResetMenu();
            } else if (id == R.id.drawerScrim) {
                resetSidebarHighlights();
            } else if (id == R.id.music_channel) {
                if (isNetworkAvailable(MainActivity.this)) selectMenuItem(MainActivity.this, binding.musicChannel);
            } else if (id == R.id.hype_channel) {
                if (isNetworkAvailable(MainActivity.this)) selectMenuItem(MainActivity.this, binding.hypeChannel);
            } else if (id == R.id.live_channel) {
                if (isNetworkAvailable(MainActivity.this)) selectMenuItem(MainActivity.this, binding.liveChannel);
            } else if (id == R.id.gaming_channel) {
                if (isNetworkAvailable(MainActivity.this)) selectMenuItem(MainActivity.this, binding.gamingChannel);
            } else if (id == R.id.sports_channel) {
                if (isNetworkAvailable(MainActivity.this)) selectMenuItem(MainActivity.this, binding.sportsChannel);
            } else if (id == R.id.learning_channel) {
                if (isNetworkAvailable(MainActivity.this)) selectMenuItem(MainActivity.this, binding.learningChannel);
            } else if (id == R.id.podcast_channel) {
                if (isNetworkAvailable(MainActivity.this)) selectMenuItem(MainActivity.this, binding.podcastChannel);
            } else if (id == R.id.identity_policy_button) {
                // Each policy page opens in a TermsWebViewDialog whose address joins a fixed host,
                // a path from a string resource and a store parameter; nothing opens when offline.
                if (isNetworkAvailable(MainActivity.this)) {
                    String URL = "https://service.example" + getString(R.string.terms_url105) + "&store=ONE";
                    TermsWebViewDialog popup = new TermsWebViewDialog(MainActivity.this, URL);
                    popup.buildDialog();
                    popup.showSafely();
                }
            } else if (id == R.id.privacy_policy_button) {
                if (isNetworkAvailable(MainActivity.this)) {
                    String URL = "https://service.example" + getString(R.string.terms_url102) + "&store=ONE";
                    TermsWebViewDialog popup = new TermsWebViewDialog(MainActivity.this, URL);
                    popup.buildDialog();
                    popup.showSafely();
                }
            }
        }
    };

    /** 네트워크 연결이 없으면 안내 토스트를 띄우고 false 반환 */
    public static boolean isNetworkAvailable(MainActivity activity) {
        // Common.isOnline decides; the toast is the only feedback, so callers simply skip their
        // action on false.
        if (!Common.isOnline(activity)) {
            CustomToast.showToastRes(activity, R.string.check_network);
            return false;
        }
        return true;
    }

    /** 채널 바로가기 선택: 하이라이트 후 홈 화면에 해당 채널을 띄운다 */
    public static void selectMenuItem(MainActivity activity, LinearLayout layout) {
        // The container is read before any tab change, to decide whether the home fragment can
        // load the channel in place.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        layout.getId();
        Objects.toString(fragment);
        boolean isHome = fragment instanceof HomeFragment;
        ArrayList<LinearLayout> containers = new ArrayList<>();
        containers.add(activity.binding.musicChannel);
        containers.add(activity.binding.hypeChannel);
        containers.add(activity.binding.liveChannel);
        containers.add(activity.binding.gamingChannel);
        containers.add(activity.binding.sportsChannel);
        containers.add(activity.binding.learningChannel);
        containers.add(activity.binding.podcastChannel);
        ArrayList<TextView> labels = new ArrayList<>();
        labels.add(activity.binding.musicChannelText);
        labels.add(activity.binding.hypeChannelText);
        labels.add(activity.binding.liveChannelText);
        labels.add(activity.binding.gamingChannelText);
        labels.add(activity.binding.sportsChannelText);
        labels.add(activity.binding.learningChannelText);
        labels.add(activity.binding.podcastChannelText);
        // containers and labels are index-aligned, so entry i of one belongs to entry i of the
        // other; layout is matched by identity.
        for (int i = 0; i < containers.size(); i++) {
            LinearLayout c = containers.get(i);
            TextView t = labels.get(i);
            if (layout == c) {
                c.setBackgroundColor(ContextCompat.getColor(activity, R.color.btnEnable));
                t.setTextColor(ContextCompat.getColor(activity, R.color.txt_title));
            } else {
                c.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_sidebar_item));
                t.setTextColor(ContextCompat.getColor(activity, R.color.txt_description));
            }
        }
        activity.closeDrawerAndResetMenu();
        // With home already in the container, the channel loads straight into it. Otherwise
        // showTab(0) builds a new HomeFragment and TaskRunnable mode 3 is posted to the root
        // view's queue, so it runs only after this call returns.
        if (isHome) {
            activity.loadChannelInHome(layout, (HomeFragment) fragment);
            return;
        }
        activity.showTab(0, null);
        activity.binding.rootView.post(new TaskRunnable(3, activity, layout));
    }

    /** 저장된 프로필 아이콘과 사용자 이름을 사이드바에 표시 */
    public static void showUserProfile(MainActivity activity) {
        // The icon path is read from the ezdown_pref file in private mode (0). An empty value or
        // the literal text null falls back to the default icon; anything else is loaded by Glide
        // and circle-cropped.
        String iconPath = activity.getSharedPreferences("ezdown_pref", 0).getString("KEY_USER_ICON_PATH", "");
        if (!TextUtils.isEmpty(iconPath) && !"null".equals(iconPath)) {
            RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(activity.binding.rootView).load(iconPath);
            request.circleCrop().into(activity.binding.userIcon);
        } else {
            activity.binding.userIcon.setImageResource(R.drawable.ic_user_default);
        }
        activity.binding.userNameText.setText(activity.userName);
    }


    /**
     * 인텐트 처리: 푸시, Airbridge 딥링크, 공유(SEND), 다운로드/설정 열기
     *
     * @return true = 처리 완료, false = 처리할 인텐트 없음(호출측에서 탭 표시)
     */
    public final boolean handleIntent(Intent intent) {
        if (intent != null) {
            intent.getAction();
        }
        if (intent != null) {
            intent.getStringExtra(Intent.EXTRA_TEXT);
        }

        if (intent != null) {
            // Precedence is fixed: a push_type extra wins, then an Airbridge deep link, then the
            // action. Each consumed extra is removed from the Intent object, so handling the same
            // object again, such as getIntent() after setIntent, does not repeat it.
            String pushType = intent.getStringExtra("push_type");
            if (pushType != null) {
                intent.removeExtra("push_type");
                // APP_INVITE goes to openAppInvite, which opens EzDown sub screen 6.
                if ("APP_INVITE".equals(pushType)) {
                    openAppInvite();
                    return true;
                }
                // 그 밖의 푸시 → 홈으로
                showTab(0, null);
                return true;
            }
            // Airbridge 딥링크
            String deeplinkUri = intent.getStringExtra("airbridge_deeplink_uri");
            if (deeplinkUri != null) {
                intent.removeExtra("airbridge_deeplink_uri");
                // handleDeepLink picks the destination from the URI's target query parameter.
                handleDeepLink(Uri.parse(deeplinkUri));
                return true;
            }
            String action = intent.getAction();
            if (action != null) {
                if (Intent.ACTION_SEND.equals(action)) {
                    String incomingText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    intent.getStringExtra(Intent.EXTRA_SUBJECT);
                    intent.getStringExtra(Intent.EXTRA_TITLE);
                    Uri incomingStream = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    // 공유된 텍스트에서 유튜브 영상 ID 추출
                    String youtubeVideoId = null;
                    if (incomingText != null) {
                        // The group captures exactly 11 characters from letters, digits, '_' and
                        // '-', following one of the four prefixes (watch with v=, the short link,
                        // shorts, live). A 10-character id after a prefix does not match, and
                        // find() accepts the first match anywhere in the text.
                        Pattern ytPattern = Pattern.compile("(?:youtube\\.com/watch\\?.*v=|youtu\\.be/|youtube\\.com/shorts/|youtube\\.com/live/)([a-zA-Z0-9_-]{11})");
                        Matcher matcher = ytPattern.matcher(incomingText);
                        if (matcher.find()) youtubeVideoId = matcher.group(1);
                    }
                    Objects.toString(incomingStream);
                    // A recognized link goes to the EzDown library with the whole shared text, not
                    // only the extracted id.
                    if (youtubeVideoId != null) {
                        // 유튜브 링크 → EzDown 다운로드 화면으로 전달
                        ezdownSubScreen = 1;
                        showTab(2, null);
                        getSupportFragmentManager().executePendingTransactions();
                        if (currentFragment instanceof EzdownFragment) {
                            ((EzdownFragment) currentFragment).showDownloadsFor(incomingText);
                        }
                    } else if (youtubeVideoId != null) {
                        boolean isShorts = incomingText != null && incomingText.contains("youtube.com/shorts/");
                        showTab(0, null);
                        if (isShorts) {
                            PlayerActivity.launch(MainActivity.this, "https://m.youtube.com/shorts/".concat(youtubeVideoId));
                        } else {
                            PlayerActivity.launch(MainActivity.this, "https://m.youtube.com/watch?v=".concat(youtubeVideoId));
                        }
                    } else {
                        // 유튜브 링크가 아니면 다운로드 화면을 열고 안내
                        ezdownSubScreen = 1;
                        showTab(2, null);
                        getSupportFragmentManager().executePendingTransactions();
                        if (currentFragment instanceof EzdownFragment) {
                            ((EzdownFragment) currentFragment).showDownloadList();
                            // MainActivityRunnable mode 4 is posted only when the EzdownFragment
                            // is attached; the error toast shows either way.
                            binding.rootView.post(new MainActivityRunnable(MainActivity.this, 4));
                        }
                        CustomToast.showToastRes(MainActivity.this, R.string.appinvite_error_loading);
                    }
                    // With the action and text cleared, handling this intent again falls through
                    // to the final false.
                    intent.setAction(null);
                    intent.removeExtra(Intent.EXTRA_TEXT);
                    return true;
                }
                if ("com.dalletia.easydown.OPEN_DOWNLOAD".equals(action)) {
                    // Both branches return true, so the caller never also shows a default tab for
                    // this action, even if the fragment is not an EzdownFragment.
                    ezdownSubScreen = 1;
                    showTab(2, null);
                    getSupportFragmentManager().executePendingTransactions();
                    if (currentFragment instanceof EzdownFragment) {
                        ((EzdownFragment) currentFragment).showDownloadList();
                        return true;
                    }
                    return true;
                }
                // Any other action is left unhandled and the caller decides what to show.
                if (!"com.dalletia.easydown.action.OPEN_SETTINGS".equals(action)) {
                    return false;
                }
                // 설정 화면 열기
                fromSearchInput = intent.getBooleanExtra("from_search_input", false);
                // tabBeforeSearch must be captured before showTab(2) overwrites currentTab;
                // fromSearchInput survives that call because showTab clears it only for tabs other
                // than 2.
                if (fromSearchInput) {
                    tabBeforeSearch = currentTab;
                }
                ezdownSubScreen = 2;
                showTab(2, null);
                getSupportFragmentManager().executePendingTransactions();
                if (currentFragment instanceof EzdownFragment) {
                    // navigateToMenu keeps fromSearchInput here because the target is the settings
                    // entry.
                    navigateToMenu(binding.settingsMenu);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 현재 EzDown 서브 화면에 맞는 사이드바 항목을 하이라이트
     */
    public final void highlightCurrentSubTab() {
        // All nine entries are cleared first so at most one stays highlighted; sub screen 6 and
        // unmatched web URLs leave none highlighted.
        resetSidebarHighlights();
        if (ezdownSubScreen == 1) {
            highlightSidebarItem(binding.libraryMenu);
        } else if (ezdownSubScreen == 2) {
            highlightSidebarItem(binding.settingsMenu);
        } else if (ezdownSubScreen == 3) {
            highlightSidebarItem(binding.pricingMenu);
        } else if (ezdownSubScreen == 5) {
            highlightSidebarItem(binding.downloadHistoryMenu);
        } else if (ezdownSubScreen == 4) {
            highlightSidebarItem(binding.qnaMenu);
        } else if (ezdownSubScreen == 6) {
            // 초대 화면 → 하이라이트할 항목 없음
        } else if (currentFragment instanceof EzdownFragment) {
            // Sub screen 0 is a web page, so the entry comes from the WebView's current URL by
            // substring, with /point tested before /mypage and /contact/notice. A null fragment
            // binding or URL leaves nothing highlighted.
            FragmentEzdownBinding b = ((EzdownFragment) currentFragment).binding;
            String url = b != null ? b.webView.getUrl() : null;
            if (url != null) {
                if (url.contains("/point")) {
                    highlightSidebarItem(binding.pointMenu);
                } else if (url.contains("/mypage")) {
                    highlightSidebarItem(binding.myPageMenu);
                } else if (url.contains("/contact/notice")) {
                    highlightSidebarItem(binding.noticeMenu);
                }
            }
        }
    }

    /** 사이드바 메뉴 하이라이트 초기화 */
    public final void resetSidebarHighlights() {
        // The two lists are index-aligned; a new sidebar entry must be added to both here and in
        // highlightSidebarItem, or labels pair with the wrong containers.
        ArrayList<LinearLayout> containers = new ArrayList<>();
        containers.add(binding.pointMenu);
        containers.add(binding.myPageMenu);
        containers.add(binding.libraryMenu);
        containers.add(binding.playlistMenu);
        containers.add(binding.downloadHistoryMenu);
        containers.add(binding.settingsMenu);
        containers.add(binding.qnaMenu);
        containers.add(binding.noticeMenu);
        containers.add(binding.pricingMenu);
        ArrayList<TextView> labels = new ArrayList<>();
        labels.add(binding.pointMenuText);
        labels.add(binding.myPageMenuText);
        labels.add(binding.libraryMenuText);
        labels.add(binding.playlistMenuText);
        labels.add(binding.downloadHistoryMenuText);
        labels.add(binding.settingsMenuText);
        labels.add(binding.qnaMenuText);
        labels.add(binding.noticeMenuText);
        labels.add(binding.pricingMenuText);
        for (int i = 0; i < containers.size(); i++) {
            containers.get(i).setBackgroundColor(ContextCompat.getColor(this, R.color.bg_sidebar_item));
            labels.get(i).setTextColor(ContextCompat.getColor(this, R.color.txt_description));
        }
    }

    /**
     * Within this class the channel shortcuts and policy buttons get their click listeners here,
     * not in onCreate; the drawer listener calls this each time a drag starts outside EzDown, so
     * the same listeners are set again on every such drag.
     */
    public final void setupNavListeners() {
        resetBottomHighlights();
        binding.musicChannel.setOnClickListener(navClickListener);
        binding.hypeChannel.setOnClickListener(navClickListener);
        binding.liveChannel.setOnClickListener(navClickListener);
        binding.gamingChannel.setOnClickListener(navClickListener);
        binding.sportsChannel.setOnClickListener(navClickListener);
        binding.learningChannel.setOnClickListener(navClickListener);
        binding.podcastChannel.setOnClickListener(navClickListener);

        binding.privacyPolicyButton.setOnClickListener(navClickListener);
        binding.identityPolicyButton.setOnClickListener(navClickListener);

        setTouchHighlight(binding.musicChannel, binding.musicChannelText);
        setTouchHighlight(binding.hypeChannel, binding.hypeChannelText);
        setTouchHighlight(binding.liveChannel, binding.liveChannelText);
        setTouchHighlight(binding.gamingChannel, binding.gamingChannelText);
        setTouchHighlight(binding.sportsChannel, binding.sportsChannelText);
        setTouchHighlight(binding.learningChannel, binding.learningChannelText);
        setTouchHighlight(binding.podcastChannel, binding.podcastChannelText);
    }

    /** 채널 바로가기 하이라이트 초기화 */
    public final void resetBottomHighlights() {
        // Same index pairing as selectMenuItem: the seven channel shortcuts and their labels
        // return to the unselected colours.
        ArrayList<LinearLayout> containers = new ArrayList<>();
        containers.add(binding.musicChannel);
        containers.add(binding.hypeChannel);
        containers.add(binding.liveChannel);
        containers.add(binding.gamingChannel);
        containers.add(binding.sportsChannel);
        containers.add(binding.learningChannel);
        containers.add(binding.podcastChannel);
        ArrayList<TextView> labels = new ArrayList<>();
        labels.add(binding.musicChannelText);
        labels.add(binding.hypeChannelText);
        labels.add(binding.liveChannelText);
        labels.add(binding.gamingChannelText);
        labels.add(binding.sportsChannelText);
        labels.add(binding.learningChannelText);
        labels.add(binding.podcastChannelText);
        for (int i = 0; i < containers.size(); i++) {
            containers.get(i).setBackgroundColor(ContextCompat.getColor(this, R.color.bg_sidebar_item));
            labels.get(i).setTextColor(ContextCompat.getColor(this, R.color.txt_description));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3001 carries search results; a successful result with data opens the search
        // screen with its keyword, which is null if the extra is absent.
        if (requestCode == 3001 && resultCode == RESULT_OK && data != null) {
            String keyword = data.getStringExtra("keyword");
            showSearchFragment(keyword);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A share arriving in an instance that is not its task's root is not displayed here: the
        // URL is stored under KEY_PENDING_SHARE_URL and the instance finishes before inflating
        // anything, leaving binding null. An instance with a binding handles the URL in onResume.
        if (getIntent() != null && Intent.ACTION_SEND.equals(getIntent().getAction()) && !isTaskRoot()) {
            String sharedUrl = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            getTaskId();
            hashCode();
            if (sharedUrl != null) {
                // 공유 URL을 저장해 두고 기존 태스크의 onResume에서 처리
                EzDownPreference.putString(MainActivity.this, "KEY_PENDING_SHARE_URL", sharedUrl);
            }
            finish();
            return;
        }
        if (getIntent() != null) {
            getIntent().getAction();
        }
        if (getIntent() != null) {
            getIntent().getStringExtra(Intent.EXTRA_TEXT);
        }
        getTaskId();
        hashCode();
        // Inflated without a parent; bindMainLayout builds the view binding from this root.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        binding = bindMainLayout(view);
        setContentView(binding.rootView);
        // Content is laid out behind the system bars; the scrim is black at alpha 0x80, about half
        // transparent.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Common.setViewFocusable(binding.mainContainer, false);
        binding.drawerLayout.setScrimColor(0x80000000);
        // The five tabs and nine sidebar menus share navClickListener, which dispatches by view
        // id; each sidebar menu also gets a press highlight for its label.
        binding.homeTab.setOnClickListener(navClickListener);
        binding.shortsTab.setOnClickListener(navClickListener);
        binding.ezdownTab.setOnClickListener(navClickListener);
        binding.subscribeTab.setOnClickListener(navClickListener);
        binding.profileTab.setOnClickListener(navClickListener);
        binding.pointMenu.setOnClickListener(navClickListener);
        binding.myPageMenu.setOnClickListener(navClickListener);
        binding.libraryMenu.setOnClickListener(navClickListener);
        binding.playlistMenu.setOnClickListener(navClickListener);
        binding.downloadHistoryMenu.setOnClickListener(navClickListener);
        binding.settingsMenu.setOnClickListener(navClickListener);
        binding.qnaMenu.setOnClickListener(navClickListener);
        binding.noticeMenu.setOnClickListener(navClickListener);
        binding.pricingMenu.setOnClickListener(navClickListener);
        binding.drawerCloseButton.setOnClickListener(navClickListener);
        binding.backButton.setOnClickListener(navClickListener);
        binding.searchMyPageMenu.setOnClickListener(navClickListener);
        binding.searchPointMenu.setOnClickListener(navClickListener);
        setTouchHighlight(binding.pointMenu, binding.pointMenuText);
        setTouchHighlight(binding.myPageMenu, binding.myPageMenuText);
        setTouchHighlight(binding.libraryMenu, binding.libraryMenuText);
        setTouchHighlight(binding.playlistMenu, binding.playlistMenuText);
        setTouchHighlight(binding.downloadHistoryMenu, binding.downloadHistoryMenuText);
        setTouchHighlight(binding.settingsMenu, binding.settingsMenuText);
        setTouchHighlight(binding.qnaMenu, binding.qnaMenuText);
        setTouchHighlight(binding.noticeMenu, binding.noticeMenuText);
        setTouchHighlight(binding.pricingMenu, binding.pricingMenuText);

        binding.drawerLayout.addDrawerListener(drawerListener);
        // yt-dlp 업데이트는 프로세스당 한 번만 실행
        Disposable updateDisposable;
        // The flag is static and set before subscribing, so instances recreated in the same
        // process skip the update. onDestroy clears it if this instance's update has not finished.
        if (YtDlpUpdater.updateStarted) {
            updateDisposable = null;
        } else {
            YtDlpUpdater.updateStarted = true;
            updateDisposable = Observable.fromCallable(new UpdateYoutubeDlCallable(this))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UpdateStatusConsumer(this), new UpdateErrorConsumer());
        }
        ytDlpUpdate = updateDisposable;
        if (updateDisposable != null) {
            disposables.add(updateDisposable);
        }
        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new MainBackPressedCallback(this));
        // Points and user info load on every creation; refresh broadcasts and sidebar switches
        // fetch them again.
        fetchPointsBalance();
        fetchUserInfo(null);

        // The messaging token arrives asynchronously and is handed to MainResultCallback mode 0.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MainResultCallback(this, 0));

        // 저장된 초대 코드가 유효하면 유입 기록 전송
        String pendingCode = EzDownPreference.getString(this, "invite_code", null);
        String pendingDate = EzDownPreference.getString(this, "invite_expired_date", null);
        // The inflow record is sent only when both the code and its expiry are stored and not
        // expired; the response is passed to IgnoredResponseCallback.
        if (!TextUtils.isEmpty(pendingCode) && !TextUtils.isEmpty(pendingDate) && !EzDownPreference.isInviteExpired(this)) {
            new ApiManager(MainActivity.this).sendPost("v1/app-invites/inflow", new AppInviteInflowRequest(pendingCode, ""), new IgnoredResponseCallback());
        }


        // Login state 2 is the guest state, as the guest endpoint in fetchPointsBalance shows;
        // only signed-in users start TaskRunnable mode 0 with the download DAO on a new thread.
        if (Common.getLoginState(this) != 2) {
            AppDatabase database = AppDatabase.getInstance(MainActivity.this);
            DownloadDao dao = database.downloadDao();
            new Thread(new TaskRunnable(0, MainActivity.this, dao)).start();
        }

        // MainActivityRunnable mode 16 runs on the main looper 3000 ms after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityRunnable(this, 16), 3000L);

        // The saved sub screen is restored before handleIntent, so an intent that chooses a screen
        // overrides it.
        if (savedInstanceState != null) {
            ezdownSubScreen = savedInstanceState.getInt("ezdown_sub_screen", 0);
        }

        boolean intentHandled = handleIntent(getIntent());

        // 처리할 인텐트가 없으면 저장된 탭(없으면 홈)을 표시
        if (!intentHandled && savedInstanceState != null) {
            // Example: saved current_tab 2 with ezdown_sub_screen 5 shows EzDown, keeps sub screen
            // 5 (showTab(2) does not reset it) and posts showPlaylist. Sub screens 0 and 6 are not
            // replayed by the posted task.
            int savedTab = savedInstanceState.getInt("current_tab", 0);
            showTab(savedTab, null);
            // showTab 이후 EzDown 서브 화면 복원
            if (savedTab == 2 && ezdownSubScreen != 0) {
                // The value is copied so the posted task replays the saved screen even if the
                // field changes before it runs; posting makes it run after onCreate returns.
                int subScreen = ezdownSubScreen;
                binding.rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        Fragment f = currentFragment;
                        if (f instanceof EzdownFragment) {
                            if (subScreen == 1) {
                                ((EzdownFragment) f).showDownloadList();
                            } else if (subScreen == 2) {
                                ((EzdownFragment) f).showSettings();
                            } else if (subScreen == 3) {
                                ((EzdownFragment) f).showVersionInfo();
                            } else if (subScreen == 4) {
                                ((EzdownFragment) f).showSupport();
                            } else if (subScreen == 5) {
                                ((EzdownFragment) f).showPlaylist();
                            }
                        }
                    }
                });
            }
        } else if (!intentHandled) {
            // No handled intent and no saved state: start on home.
            showTab(0, null);
        }

        // Results from these two launchers go to MainResultCallback modes 2 and 3; only the mode 3
        // launcher is kept, in resultLauncher.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, 2));
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, 3));

        showInviteIfNeeded();

        // 사이드바 초대 배너
        {
            // The banner page is chosen by language code and by whether the night-mode bit of
            // uiMode is set, giving theme dark or light.
            String theme = (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES ? "dark" : "light";
            String bannerUrl = "https://service.example/" + Common.getLanguageCode(this) + "/overlay/ezdown/event/referral/banner/sidebar?client_type=mo&theme=" + theme;
            // Banner events are delivered to InviteBannerListener.
            binding.inviteBanner.setListener(new InviteBannerListener(this));
            binding.inviteBanner.loadUrl(bannerUrl);
        }

        // Registered last, so nothing earlier in onCreate may reach openPlaylist, which launches
        // it.
        addPlaylistLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultCallback(this, 4));
    }

    /** activity_main 레이아웃의 뷰를 찾아 바인딩을 만든다. 필수 뷰가 없으면 예외를 던진다. */
    private static ActivityMainBinding bindMainLayout(View view) {
        return ActivityMainBinding.bind(view);
    }

    @Override
    public final void onClose() {
        // Closes the drawer now and posts MainActivityRunnable mode 12 to run after this call
        // returns.
        closeDrawer();
        binding.drawerLayout.post(new MainActivityRunnable(this, 12));
    }

    @Override
    public final void onRefresh() {
        binding.sidebarContent.getVisibility();
        // Switches the sidebar to the EzDown menu with hideTopBar false, which also refetches
        // points and user info.
        switchMainTab("ezdown", false);
    }

    @Override
    public final void onHomeRequested() {
        // Switches the sidebar to the channel menu; hideTopBar false keeps the hype shortcut
        // visible.
        switchMainTab("home", false);
    }

    /** 검색 입력 화면을 연다; 고른 검색어는 resultLauncher의 결과로 돌아온다 */
    @Override
    public final void openSearch() {
        Navigator.openSearch(this, null);
    }

    public final void onSearchClosed() {
        // 검색 화면을 백스택에서 꺼내고 숨긴다
        getSupportFragmentManager().popBackStack();
        View searchScreen = findViewById(R.id.searchScreen);
        if (searchScreen != null) searchScreen.setVisibility(View.GONE);
        if (currentFragment instanceof ShortsFragment) {
            ShortsFragment sf = (ShortsFragment) currentFragment;
            sf.isResumed();
            // 쇼츠 재생 재개
            if (sf.isResumed() && sf.isVisible() && sf.binding != null) {
                PlayerController.sendPlayRequest(sf.requireContext(), sf.playerOrigin, "ShortsFragment(searchClosed)");
                sf.binding.webView.loadUrl("javascript:(function(){try{var v=document.querySelector('video'); if(v){v.play();}}catch(e){}})()");
            }
        }
        if (currentFragment instanceof SubscribeFragment) {
            SubscribeFragment sf = (SubscribeFragment) currentFragment;
            // awaitingLoginReturn is cleared even when not logged in, so the refresh is dropped rather
            // than retried on the next close.
            if (sf.awaitingLoginReturn) {
                sf.awaitingLoginReturn = false;
                YoutubeLoginStatusManager manager = YoutubeLoginStatusManager.getInstance();
                boolean loggedIn;
                // The flag is read while holding the singleton's monitor.
                synchronized (manager) {
                    loggedIn = manager.loggedIn;
                }
                if (loggedIn) {
                    // Only a first-time or empty placeholder child is replaced by the first page;
                    // any other child is left as is.
                    Fragment child = sf.getChildFragmentManager().findFragmentById(R.id.subscribeEmptyLayout);
                    if (child instanceof SubscribeFirstFragment || child instanceof SubscribeEmptyFragment) {
                        sf.showFirstPage();
                    }
                }
            }
        }
    }


    /**
     * 사이드바 메뉴를 홈 메뉴 또는 EzDown 메뉴로 전환
     */
    public final void switchMainTab(String tab, boolean hideTopBar) {
        // Every call refetches points and user info whatever the tab string; tab must be non-null,
        // and a value other than home or ezdown changes no menu.
        fetchPointsBalance();
        fetchUserInfo(null);
        if (tab.equals("home")) {
            binding.ezdownMenu.setVisibility(View.GONE);
            binding.homeMenu.setVisibility(View.VISIBLE);
            // hideTopBar hides only the hype shortcut.
            binding.hypeChannel.setVisibility(hideTopBar ? View.GONE : View.VISIBLE);
            // MainActivityRunnable modes 10 (home) and 11 (ezdown) are posted to the drawer layout
            // and run after this call returns.
            binding.drawerLayout.post(new MainActivityRunnable(MainActivity.this, 10));
        } else if (tab.equals("ezdown")) {
            binding.homeMenu.setVisibility(View.GONE);
            binding.ezdownMenu.setVisibility(View.VISIBLE);
            // EzDown의 현재 서브탭에 따라 사이드바 아이템을 하이라이트
            highlightCurrentSubTab();
            binding.drawerLayout.post(new MainActivityRunnable(MainActivity.this, 11));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The point-event receiver uses LocalBroadcastManager, so only in-process broadcasts reach
        // it; the PIP receiver is registered with the system as not exported. onStop unregisters
        // both.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("com.dalletia.easydown.ACTION_SAVE_POINT_EVENT_LOG"));
        IntentFilter pipIntentFilter = new IntentFilter("com.dalletia.easydown.PIP_ENTERED");
        ContextCompat.registerReceiver(this, pipReceiver, pipIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onStop() {
        // Exceptions from unregistering are swallowed; super.onStop runs afterwards either way.
        try {
            unregisterReceiver(pipReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            // 등록되지 않은 리시버 해제 시 예외 무시
        }
        super.onStop();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are read back in onCreate.
        outState.putInt("current_tab", currentTab);
        outState.putInt("ezdown_sub_screen", ezdownSubScreen);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getAction();
        intent.getStringExtra(Intent.EXTRA_TEXT);
        isFinishing();
        isDestroyed();
        Objects.toString(BuildConfigInfo.packageName);
        getTaskId();
        hashCode();
        // setIntent makes getIntent return this intent, so later reads see it.
        setIntent(intent);
        // 화면이 아직 만들어지지 않았으면 공유 URL만 저장해 두고 onResume에서 처리
        if (binding == null) {
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (text != null) {
                EzDownPreference.putString(MainActivity.this, "KEY_PENDING_SHARE_URL", text);
            }
            return;
        }
        // The result of handleIntent is ignored; an unhandled intent leaves the current tab
        // showing.
        handleIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();

        Intent curIntent = getIntent();
        if (curIntent != null) {
            curIntent.getAction();
        }
        if (curIntent != null) {
            curIntent.getStringExtra(Intent.EXTRA_TEXT);
        }
        Objects.toString(BuildConfigInfo.packageName);
        getTaskId();
        // 저장해 둔 공유 URL이 있으면 SEND 인텐트로 처리
        String pendingShare = EzDownPreference.getString(MainActivity.this, "KEY_PENDING_SHARE_URL", null);
        // The key is removed before handling so the URL is processed once, and a synthetic SEND
        // intent reuses the share path. An instance without a binding leaves the key for the next
        // one.
        if (pendingShare != null && binding != null) {
            getSharedPreferences("ezdown_pref", 0).edit().remove("KEY_PENDING_SHARE_URL").apply();
            Intent fakeIntent = new Intent(Intent.ACTION_SEND);
            fakeIntent.putExtra(Intent.EXTRA_TEXT, pendingShare);
            handleIntent(fakeIntent);
        }

        // Airbridge's deferred deep link is checked on every resume and delivered to
        // MainResultCallback mode 1.
        Airbridge.handleDeferredDeeplink(new MainResultCallback(this, 1));
    }

    /**
     * 선택한 사이드바 항목만 하이라이트
     */
    public final void highlightSidebarItem(LinearLayout target) {
        // Matching is by identity, so a target outside the nine entries, or null, leaves every
        // entry in the unselected colours; the two lists stay index-aligned as in
        // resetSidebarHighlights.
        ArrayList<LinearLayout> containers = new ArrayList<>();
        containers.add(binding.pointMenu);
        containers.add(binding.myPageMenu);
        containers.add(binding.libraryMenu);
        containers.add(binding.playlistMenu);
        containers.add(binding.downloadHistoryMenu);
        containers.add(binding.settingsMenu);
        containers.add(binding.qnaMenu);
        containers.add(binding.noticeMenu);
        containers.add(binding.pricingMenu);

        ArrayList<TextView> labels = new ArrayList<>();
        labels.add(binding.pointMenuText);
        labels.add(binding.myPageMenuText);
        labels.add(binding.libraryMenuText);
        labels.add(binding.playlistMenuText);
        labels.add(binding.downloadHistoryMenuText);
        labels.add(binding.settingsMenuText);
        labels.add(binding.qnaMenuText);
        labels.add(binding.noticeMenuText);
        labels.add(binding.pricingMenuText);

        for (int i = 0; i < containers.size(); i++) {
            LinearLayout c = containers.get(i);
            TextView t = labels.get(i);
            if (target == c) {
                c.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.btnEnable));
                t.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.txt_title));
            } else {
                c.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.bg_sidebar_item));
                t.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.txt_description));
            }
        }
    }

    @Override
    public final void onVisibilityChanged(boolean enabled) {
        // Only the bottom bar and its direct children are toggled; clickable is set together with
        // enabled.
        binding.bottomNavigation.setEnabled(enabled);
        for (int i = 0; i < binding.bottomNavigation.getChildCount(); i++) {
            binding.bottomNavigation.getChildAt(i).setEnabled(enabled);
            binding.bottomNavigation.getChildAt(i).setClickable(enabled);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isFinishing();
        getTaskId();
        hashCode();
        // This check must come before disposables.dispose(): disposing would mark the update
        // disposed, and the static flag would then stay true for later instances.
        if (ytDlpUpdate != null && !ytDlpUpdate.isDisposed()) YtDlpUpdater.updateStarted = false;
        if (disposables != null) disposables.dispose();
        // 다음 실행에서 초대 다이얼로그를 다시 보여줄 수 있도록 초기화
        EzDownPreference.putBoolean(this, "invite_shown_this_session", false);
    }

    /**
     * 푸시로 받은 앱 초대: EzDown 탭을 연 뒤 초대 화면 표시
     */
    public final void openAppInvite() {
        // Sub screen 6 is set before showTab(2), which keeps it, so highlightCurrentSubTab leaves
        // the sidebar unhighlighted; MainActivityRunnable mode 17 runs after showTab has attached
        // the new fragment.
        ezdownSubScreen = 6;
        showTab(2, null);
        binding.rootView.post(new MainActivityRunnable(this, 17));
    }

    public final void showInviteIfNeeded() {
        // 이미 표시 중이면 중복 표시하지 않음
        if (getSupportFragmentManager().findFragmentByTag("invite_bottom_sheet") != null) return;

        String code = EzDownPreference.getString(this, "invite_code", null);
        EzDownPreference.getString(this, "invite_expired_date", null);
        // Nothing happens without a stored, non-empty invite code.
        if (code == null || code.isEmpty()) return;

        // 만료된 초대 코드는 삭제하고 서버에 알림
        if (EzDownPreference.isInviteExpired(this)) {
            // The three keys are removed in one editor, and MainActivityRunnable mode 9 is passed
            // to the error dialog.
            getSharedPreferences("ezdown_pref", 0).edit().remove("invite_code").remove("invite_expired_date").remove("invite_shown_this_session").apply();
            Common.showErrorDialog(MainActivity.this, "EXPIRED_OR_INVALID", new MainActivityRunnable(MainActivity.this, 9));
            return;
        }

        // 세션당 1회만 표시
        if (EzDownPreference.getBoolean(this, "invite_shown_this_session")) return;

        // The point amount is read from invite_point and shown by the sheet.
        int bonusPointEnglish = EzDownPreference.getInt(this, 2000, "invite_point");
        EzDownPreference.getBoolean(this, "invite_shown_this_session");
        EzDownPreference.getString(this, "invite_code", null);
        // The session flag is written before the sheet is shown, so later calls in the same
        // session return early; onDestroy writes it back to false.
        EzDownPreference.putBoolean(this, "invite_shown_this_session", true);
        InviteBottomSheetDialog dialog = new InviteBottomSheetDialog();
        dialog.points = bonusPointEnglish;
        dialog.listener = new InviteSheetListener(MainActivity.this);
        dialog.show(getSupportFragmentManager(), "invite_bottom_sheet");
    }

    /**
     * 드로어 닫기 + 사이드바 하이라이트 초기화
     */
    public final void closeDrawer() {
        // Differs from closeDrawerAndResetMenu only in which highlights it clears: the nine
        // sidebar menus here, the seven channel shortcuts there. The drawer is closed with
        // animation, and only if open.
        resetSidebarHighlights();
        if (binding.drawerLayout.isDrawerOpen(binding.sidebar)) {
            binding.drawerLayout.closeDrawer(binding.sidebar, true);
        }
    }

    /** 드로어 닫기 + 채널 바로가기 하이라이트 초기화 */
    public final void closeDrawerAndResetMenu() {
        resetBottomHighlights();
        if (binding.drawerLayout.isDrawerOpen(binding.sidebar)) {
            binding.drawerLayout.closeDrawer(binding.sidebar, true);
        }
    }

    public final void handleDeepLink(Uri uri) {
        Objects.toString(uri);
        // getQueryParameter throws on opaque URIs, so uri must be hierarchical. Routing: shorts 1,
        // profile 4, subscribe 3, download the EzDown library, search.input and invite go through
        // home, and a missing or unknown target shows home.
        String target = uri.getQueryParameter("target");
        if (target == null) { showTab(0, null); return; }
        switch (target) {
            case "shorts":
                showTab(1, null);
                break;
            case "profile":
                showTab(4, null);
                break;
            case "subscribe":
                showTab(3, null);
                break;
            case "download":
                showTab(2, null);
                ezdownSubScreen = 1;
                getSupportFragmentManager().executePendingTransactions();
                if (currentFragment instanceof EzdownFragment) {
                    ((EzdownFragment) currentFragment).showDownloadList();
                }
                break;
            case "search.input":
                // With a keyword, for example keyword=cats, TitleUpdateRunnable mode 0 is posted
                // to run after home is attached; a missing or empty keyword opens
                // SearchInputActivity instead.
                String keyword = uri.getQueryParameter("keyword");
                if (keyword != null && !keyword.isEmpty()) {
                    showTab(0, null);
                    binding.rootView.post(new TitleUpdateRunnable(MainActivity.this, keyword, 0));
                } else {
                    showTab(0, null);
                    Intent intent = new Intent(this, SearchInputActivity.class);
                    startActivity(intent);
                }
                break;
            case "invite":
                String inviteCode = uri.getQueryParameter("code");
                String inviteExpiredDate = uri.getQueryParameter("expired_date");
                showTab(0, null);
                // Signed-in users first fetch the referee reward and RefereeRewardCallback
                // receives the code and expiry; guests store both and may see the invite sheet at
                // once.
                if (Common.getLoginState(this) != 2) {
                    // 로그인 상태: 보상 금액을 조회한 뒤 처리
                    new ApiManager(MainActivity.this).sendGet("https://api.service.example/v1/users/me/referee-reward", new HashMap<>(), new RefereeRewardCallback(this, inviteCode, inviteExpiredDate));
                } else {
                    EzDownPreference.saveInviteCode(MainActivity.this, inviteCode, inviteExpiredDate);
                    showInviteIfNeeded();
                }
                break;
            default:
                showTab(0, null);
                break;
        }
    }

    public final void fetchPointsBalance() {
        String endpoint;
        // 비로그인 상태면 비로그인 포인트 API 호출
        if (Common.getLoginState(this) == 2) {
            endpoint = "v1/points/balance/guest";
        } else {
            endpoint = "v1/points/balance";
        }
        ApiManager apiManager = new ApiManager(this);
        HashMap map = new HashMap<>();
        // The endpoint is appended to the API host and sent with no parameters;
        // PointsBalanceCallback receives the result.
        apiManager.sendGet("https://api.service.example/".concat(endpoint), map, new PointsBalanceCallback(this));
    }

    /**
     * 로그인 상태면 사용자 정보를 조회하고, 비로그인 상태면 기본 프로필을 표시
     */
    public final void fetchUserInfo(FragmentActionTask task) {
        if (Common.getLoginState(this) != 2) {
            new ApiManager(this).sendGet("https://api.service.example/auth/user-info", new HashMap<>(), new UserInfoCallback(this, task));
            return;
        }
        // Guests get the default icon and the not-logged-in label without a request; task is not
        // used on this path.
        binding.userIcon.setImageResource(R.drawable.ic_user_default);
        binding.userNameText.setText(ContextCompat.getString(this, R.string.menu_not_login));
    }

    public final void showTab(int tab, String targetUrl) {
        // 검색 화면이 열려 있으면 먼저 닫기
        onSearchClosed();
        currentTab = tab;
        // 홈과 EzDown 탭에서만 사이드바를 열 수 있음
        if (tab != 0 && tab != 2) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        // Leaving EzDown forgets its sub screen and the search-input origin; showTab(2) keeps both
        // so callers can set them first.
        if (tab != 2) {
            ezdownSubScreen = 0;
            fromSearchInput = false;
        }
        pendingEzdownUrl = targetUrl;
        switch (tab) {
            case 0: // 홈
                selectTabIcons(binding.homeTabIcon, binding.homeTabText);
                currentFragment = new HomeFragment(new HomeBackListener(this));
                break;
            case 1: // 숏츠
                selectTabIcons(binding.shortsTabIcon, binding.shortsTabText);
                currentFragment = new ShortsFragment();
                break;
            case 2: // EzDown
                selectTabIcons(binding.ezdownTabIcon, null);
                // The pending URL selects the constructor that opens that page and is then
                // cleared; for other tabs targetUrl is only stored.
                if (pendingEzdownUrl != null) {
                    currentFragment = new EzdownFragment(new EzdownUrlGoHomeListener(this), pendingEzdownUrl);
                } else {
                    currentFragment = new EzdownFragment(new EzdownGoHomeListener(this));
                }
                pendingEzdownUrl = null;
                break;
            case 3: // 구독
                selectTabIcons(binding.subscribeTabIcon, binding.subscribeTabText);
                currentFragment = new SubscribeFragment(new SubscribeTabListener(this));
                break;
            case 4: // 프로필
                selectTabIcons(binding.profileTabIcon, binding.profileTabText);
                currentFragment = new ProfileFragment(new ProfileGoHomeListener(this));
                break;
            default:
                return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, currentFragment);
        // commitNow cannot be combined with a back stack and throws if state has already been
        // saved.
        transaction.commitNow();
    }

    /** 홈 화면 안에 선택한 채널(또는 인기 화면)을 띄운다 */
    public final void loadChannelInHome(LinearLayout layout, HomeFragment fragment) {
        String url;
        // Shortcuts map to pages by identity; the hype shortcut and anything unmatched get an
        // empty URL, which shows HomeHypeFragment instead of a HomeSubFragment.
        if (layout == binding.musicChannel) {
            url = "https://m.youtube.com/channel/UC-9-kyTW8ZkZNDHQJ6FgpwQ";
        } else if (layout == binding.liveChannel) {
            url = "https://m.youtube.com/channel/UC4R8DWoMoI7CAwX8_LjQHig";
        } else if (layout == binding.gamingChannel) {
            url = "https://m.youtube.com/gaming";
        } else if (layout == binding.sportsChannel) {
            url = "https://m.youtube.com/channel/UCEgdi0XIXXZ-qJOFPf4JSKw";
        } else if (layout == binding.learningChannel) {
            url = "https://m.youtube.com/channel/UCtFRv9O2AHqOZjjynzrv-xg";
        } else if (layout == binding.podcastChannel) {
            url = "https://m.youtube.com/podcasts";
        } else {
            url = "";
        }
        Objects.toString(fragment);
        fragment.isAdded();
        if (!TextUtils.isEmpty(url)) {
            fragment.isAdded();
            // getChildFragmentManager throws on a fragment that is not attached, so each child
            // transaction is guarded by isAdded.
            if (fragment.isAdded()) {
                fragment.isAdded();
                Objects.toString(fragment.getChildFragmentManager().findFragmentById(R.id.home_container));
                if (fragment.isAdded()) {
                    try {
                        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
                        HomeSubFragment subFragment = new HomeSubFragment(0);
                        subFragment.url = url;
                        transaction.replace(R.id.home_container, subFragment);
                        // The channel page commits allowing state loss inside a try whose
                        // exception is discarded, so a failed switch leaves the previous child in
                        // place.
                        transaction.commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        } else if (fragment.isAdded()) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.home_container, new HomeHypeFragment());
            transaction.commit();
        }
    }

    public final void navigateToMenu(LinearLayout targetBtn) {
        // Reads the fragment actually in the container, not currentFragment; a null target or
        // empty container does nothing. On EzDown the screen changes in place; from another tab it
        // switches to EzDown first and posts the matching MainActivityRunnable (3 library, 5
        // settings, 6 pricing, 7 history, 8 support).
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.container);
        Objects.toString(currentFrag);
        binding.sidebarContent.getVisibility();
        if (targetBtn == null || currentFrag == null) return;

        if (currentFrag instanceof EzdownFragment) {
            // 설정 외 메뉴로 이동하면 검색 입력 경로 해제
            if (targetBtn != binding.settingsMenu)
                fromSearchInput = false;
            // Highlighting happens only on this path; the path from another tab ends in
            // closeDrawer, which clears the sidebar highlights.
            highlightSidebarItem(targetBtn);
            EzdownFragment f = (EzdownFragment) currentFrag;
            if (targetBtn == binding.pricingMenu) {
                ezdownSubScreen = 3;
                closeDrawer();
                f.showVersionInfo();
            } else if (targetBtn == binding.settingsMenu) {
                ezdownSubScreen = 2;
                closeDrawer();
                f.showSettings();
            } else if (targetBtn == binding.downloadHistoryMenu) {
                ezdownSubScreen = 5;
                closeDrawer();
                f.showPlaylist();
            } else if (targetBtn == binding.qnaMenu) {
                ezdownSubScreen = 4;
                closeDrawer();
                f.showSupport();
            } else if (targetBtn == binding.libraryMenu) {
                ezdownSubScreen = 1;
                closeDrawer();
                f.showDownloadList();
            } else if (targetBtn == binding.playlistMenu) {
                // The playlist entry opens a separate screen and leaves ezdownSubScreen unchanged.
                closeDrawer();
                openPlaylist();
            } else {
                // 웹 페이지 메뉴 (포인트, 마이페이지, 공지사항 등)
                ezdownSubScreen = 0;
                f.loadTabUrl(getTabUrl(targetBtn));
                closeDrawer();
            }
        } else {
            // 다른 탭이면 EzDown 탭으로 전환한 뒤 해당 화면 표시
            closeDrawer();
            if (targetBtn == binding.playlistMenu) {
                openPlaylist();
            } else if (targetBtn == binding.libraryMenu) {
                ezdownSubScreen = 1;
                showTab(2, null);
                binding.rootView.post(new MainActivityRunnable(this, 3));
            } else if (targetBtn == binding.settingsMenu) {
                ezdownSubScreen = 2;
                showTab(2, null);
                binding.rootView.post(new MainActivityRunnable(this, 5));
            } else if (targetBtn == binding.pricingMenu) {
                ezdownSubScreen = 3;
                showTab(2, null);
                binding.rootView.post(new MainActivityRunnable(this, 6));
            } else if (targetBtn == binding.downloadHistoryMenu) {
                ezdownSubScreen = 5;
                showTab(2, null);
                binding.rootView.post(new MainActivityRunnable(this, 7));
            } else if (targetBtn == binding.qnaMenu) {
                ezdownSubScreen = 4;
                showTab(2, null);
                binding.rootView.post(new MainActivityRunnable(this, 8));
            } else {
                ezdownSubScreen = 0;
                // Web pages from another tab are passed as targetUrl, so the new EzdownFragment
                // opens them directly without a posted task.
                showTab(2, getTabUrl(targetBtn));
            }
        }
    }

    /** 사이드바 메뉴에 해당하는 웹 페이지 URL */
    public final String getTabUrl(LinearLayout btn) {
        // Point and My Page paths come from string resources; the notice path uses the stored
        // language (2 en, 3 jp, 4 tw, anything else ko); any other button falls through to the
        // terms page.
        if (btn == binding.pointMenu) return "https://service.example" + getResources().getString(R.string.menu_point_url);
        if (btn == binding.myPageMenu) return "https://service.example" + getResources().getString(R.string.menu_mypage_url);
        if (btn == binding.noticeMenu) {
            // 공지사항: 설정 언어에 맞는 경로
            int lang = EzDownPreference.getLanguage(this);
            String langCode;
            switch (lang) {
                case 2: langCode = "en"; break;
                case 3: langCode = "jp"; break;
                case 4: langCode = "tw"; break;
                default: langCode = "ko"; break;
            }
            return "https://service.example/" + langCode + "/contact/notice?client_type=mo&tool=ezdown";
        }
        return "https://service.example" + getResources().getString(R.string.menu_term1_url);
    }

    /** 플레이리스트 저장소를 불러온다 */
    public final void loadPlaylists() {
        PlaylistRepository repository = PlaylistRepository.getInstance(this);
        PlaylistLoadNoOpCallback callback = new PlaylistLoadNoOpCallback();
        // Offline, the callback receives a success with null right away; online, PlaylistLoadTask
        // mode 2 runs on a new thread.
        if (!repository.isOnline()) {
            repository.postSuccess(callback, null);
            return;
        }
        new Thread(new PlaylistLoadTask(repository, callback, 2)).start();
    }

    /** 다운로드한 영상 플레이리스트 열기 */
    public final void openPlaylist() {
        // Three outcomes: an empty stored playlist opens AddPlayListActivity with its result going
        // to MainResultCallback mode 4; a running floating player receives the expand action as a
        // service command; otherwise the downloaded video player opens.
        if (DownloadedPlaylistStore.loadPlaylist(this).isEmpty()) {
            // 목록이 비어 있으면 추가 화면
            Intent intent = new Intent(this, AddPlayListActivity.class);
            addPlaylistLauncher.launch(intent);
        } else if (FloatingPlayerService.isRunning) {
            // 플로팅 플레이어가 떠 있으면 확장
            Intent intent = new Intent(this, FloatingPlayerService.class);
            intent.setAction("com.dalletia.easydown.FLOATING_EXPAND_DVP");
            startService(intent);
        } else {
            startActivity(new Intent(this, DownloadedVideoPlayerActivity.class));
        }
    }

    /**
     * 검색 화면(SearchFragment) 표시
     */
    public final void showSearchFragment(String keyword) {
        View searchScreen = findViewById(R.id.searchScreen);
        // Nothing happens if the layout has no searchScreen. The SearchFragment gets the keyword
        // argument, possibly null, and the transaction is added to the back stack as search so
        // onSearchClosed's popBackStack removes it.
        if (searchScreen == null) return;
        searchScreen.setVisibility(View.VISIBLE);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        Fragment frag = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        frag.setArguments(args);
        tx.replace(R.id.searchScreen, frag);
        tx.addToBackStack("search");
        tx.commit();
    }

    public final void refreshCurrentFragment() {
        Objects.toString(currentFragment);
        Fragment latest = getSupportFragmentManager().findFragmentById(R.id.container);
        // Keeps the old value when the container is empty.
        if (latest != null) currentFragment = latest;
    }

    public final void setTouchHighlight(LinearLayout container, TextView label) {
        // PressHighlightListener receives both the container and its label.
        container.setOnTouchListener(new PressHighlightListener(this, container, label));
    }

    public final void selectTabIcons(ImageView selectedIcon, TextView selectedLabel) {
        // Views are matched by id; five icons and four labels are walked. The EzDown tab has an
        // icon but no label, so it passes null and every label is deselected.
        ArrayList<ImageView> icons = new ArrayList<>();
        ArrayList<TextView> labels = new ArrayList<>();

        icons.add(binding.homeTabIcon);
        icons.add(binding.shortsTabIcon);
        icons.add(binding.ezdownTabIcon);
        icons.add(binding.subscribeTabIcon);
        icons.add(binding.profileTabIcon);

        labels.add(binding.homeTabText);
        labels.add(binding.shortsTabText);
        labels.add(binding.subscribeTabText);
        labels.add(binding.profileTabText);

        for (int i = 0; i < icons.size(); i++) {
            ImageView iv = icons.get(i);
            if (iv.getId() == selectedIcon.getId()) {
                iv.setSelected(true);
            } else {
                iv.setSelected(false);
            }
        }

        if (selectedLabel != null) {
            for (int i = 0; i < labels.size(); i++) {
                TextView label = labels.get(i);
                if (label.getId() == selectedLabel.getId()) {
                    label.setSelected(true);
                } else {
                    label.setSelected(false);
                }
            }
        } else {
            for (int i = 0; i < labels.size(); i++) {
                TextView label = labels.get(i);
                label.setSelected(false);
            }
        }
    }

}
