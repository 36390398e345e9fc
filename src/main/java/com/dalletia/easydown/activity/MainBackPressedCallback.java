/*
 * Decides what one back press does on the main screen, trying handlers in a fixed order and
 * stopping at the first that consumes it. The order is the side drawer, the search overlay, and
 * then the current tab's own back state: Home pages, the Ezdown tab's playlist and web view, and
 * the Shorts and Profile web views. After that comes a return to search input, and finally a
 * press-twice-to-exit rule. It reads and writes fields of MainActivity and of each tab fragment's
 * binding directly, so every check depends on that state being current.
 */
package com.dalletia.easydown.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.databinding.ActivityMainBinding;
import com.dalletia.easydown.databinding.FragmentHomeSubBinding;
import com.dalletia.easydown.databinding.FragmentProfileBinding;
import com.dalletia.easydown.databinding.FragmentShortsBinding;
import com.dalletia.easydown.fragment.EzDownPlaylistFragment;
import com.dalletia.easydown.fragment.EzdownFragment;
import com.dalletia.easydown.fragment.HomeFragment;
import com.dalletia.easydown.fragment.HomeHypeFragment;
import com.dalletia.easydown.fragment.HomeMainFragment;
import com.dalletia.easydown.fragment.HomeSubFragment;
import com.dalletia.easydown.fragment.ProfileFragment;
import com.dalletia.easydown.fragment.ShortsFragment;

class MainBackPressedCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public MainBackPressedCallback(MainActivity activity) {
        // Enabled from the start, so every back press lands here until the exit branch disables
        // it.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        ActivityMainBinding activityMainBinding = activity.binding;
        DrawerLayout drawerLayout = activityMainBinding.drawerLayout;
        FrameLayout sidebar = activityMainBinding.sidebar;
        drawerLayout.getClass();
        // An open drawer only closes; when its sidebar content is showing, the menu is reset as
        // well.
        if (drawerLayout.isDrawerOpen(sidebar)) {
            if (activity.binding.sidebarContent.getVisibility() == View.VISIBLE) {
                activity.closeDrawerAndResetMenu();
                return;
            } else {
                activity.closeDrawer();
                return;
            }
        }
        // A visible search overlay is handled before any tab-specific logic.
        if (activity.findViewById(R.id.searchScreen).getVisibility() == View.VISIBLE) {
            activity.onSearchClosed();
            return;
        }
        androidx.fragment.app.Fragment child = activity.currentFragment;
        if (child instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) child;
            // Home delegates to the page currently shown in canvas_home.
            if (homeFragment.isAdded()) {
                androidx.fragment.app.Fragment homePage = homeFragment.getChildFragmentManager().findFragmentById(R.id.canvas_home);
                if (homePage instanceof HomeSubFragment) {
                    HomeSubFragment homeSubFragment = (HomeSubFragment) homePage;
                    FragmentHomeSubBinding fragmentHomeSubBinding = homeSubFragment.binding;
                    // The sub page walks back through its web history first; once there is none,
                    // or its binding is null, Home returns to the main page.
                    if (fragmentHomeSubBinding == null || !fragmentHomeSubBinding.webView.canGoBack()) {
                        homeFragment.showHomeMain();
                        return;
                    } else {
                        homeSubFragment.binding.webView.goBack();
                        return;
                    }
                }
                if (homePage instanceof HomeHypeFragment) {
                    HomeHypeFragment homeHypeFragment = (HomeHypeFragment) homePage;
                    // canScrollVertically(-1) is true when content lies above, so the first press
                    // scrolls to the top and a later press returns to the main page.
                    if (homeHypeFragment.binding.recyclerView.canScrollVertically(-1)) {
                        homeHypeFragment.binding.recyclerView.smoothScrollToPosition(0);
                        return;
                    } else {
                        homeFragment.showHomeMain();
                        return;
                    }
                } else if (homePage instanceof HomeMainFragment) {
                    HomeMainFragment homeMainFragment = (HomeMainFragment) homePage;
                    // The main page already at its top does not consume the press and falls
                    // through to the exit logic below.
                    if (homeMainFragment.binding.videoRecyclerView.canScrollVertically(-1)) {
                        homeMainFragment.binding.videoRecyclerView.smoothScrollToPosition(0);
                        return;
                    }
                }
            }
            androidx.fragment.app.Fragment homePage = ((HomeFragment) activity.currentFragment).getChildFragmentManager().findFragmentById(R.id.canvas_home);
            // Sub and hype pages always end the press here; only the main page continues.
            if ((homePage instanceof HomeSubFragment) || (homePage instanceof HomeHypeFragment)) {
                return;
            }
        }
        if (activity.currentFragment instanceof EzdownFragment) {
            EzdownFragment ezdownFragment = (EzdownFragment) activity.currentFragment;
            EzDownPlaylistFragment ezDownPlaylistFragment = ezdownFragment.playlistFragment;
            // Only when the playlist container and its content are both visible; the press leaves
            // edit mode and does nothing else.
            if (ezDownPlaylistFragment != null && ezdownFragment.binding.playlistContainer.getVisibility() == View.VISIBLE && ezDownPlaylistFragment.isContentVisible()) {
                ezDownPlaylistFragment.exitEditMode();
                return;
            }
            int webContainerVisible = ezdownFragment.binding.webContainer.getVisibility() == View.VISIBLE ? 1 : 0;
            boolean canGoBack = ezdownFragment.binding.webView.canGoBack();
            ezdownFragment.binding.webView.getUrl();
            boolean webHidden = ezdownFragment.webHidden;
            // With web history the view steps back. With none and webHidden set, the flag is
            // cleared, the support screen is shown and ezdownSubScreen is set to 4 on
            // MainActivity. Otherwise the press continues.
            if (webContainerVisible != 0 && canGoBack) {
                ezdownFragment.binding.webView.goBack();
                return;
            }
            if (webContainerVisible != 0 && !canGoBack && webHidden) {
                ezdownFragment.webHidden = false;
                ezdownFragment.showSupport();
                if (ezdownFragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) ezdownFragment.getActivity()).ezdownSubScreen = 4;
                    return;
                }
                return;
            }
        }
        if (activity.currentFragment instanceof ShortsFragment) {
            ShortsFragment shortsFragment = (ShortsFragment) activity.currentFragment;
            FragmentShortsBinding fragmentShortsBinding = shortsFragment.binding;
            if (fragmentShortsBinding != null) {
                WebView webView = fragmentShortsBinding.webView;
                boolean replyPanelOpen = shortsFragment.replyPanelOpen;
                boolean loginDialogOpen = shortsFragment.loginDialogOpen;
                // Checked in this order: an open reply panel, then a login dialog, each closed by
                // calling a JavaScript function in the loaded page, then web history.
                if (replyPanelOpen) {
                    webView.loadUrl("javascript:clickReplyPanelCloseButton()");
                    return;
                } else if (loginDialogOpen) {
                    webView.loadUrl("javascript:closeLoginDialog()");
                    return;
                } else if (webView.canGoBack()) {
                    shortsFragment.binding.webView.goBack();
                    return;
                }
            }
        }
        if (activity.currentFragment instanceof ProfileFragment) {
            ProfileFragment profileFragment = (ProfileFragment) activity.currentFragment;
            FragmentProfileBinding fragmentProfileBinding = profileFragment.binding;
            // Profile only consumes the press when its web view has history.
            if (fragmentProfileBinding != null && fragmentProfileBinding.webView.canGoBack()) {
                profileFragment.binding.webView.goBack();
                return;
            }
        }
        // Returning from a search-launched screen restores the tab saved before the search (-1
        // means none), clears it, and reopens the search input screen.
        if (activity.fromSearchInput) {
            activity.fromSearchInput = false;
            int savedTab = activity.tabBeforeSearch;
            if (savedTab != -1) {
                activity.showTab(savedTab, (String) null);
                activity.tabBeforeSearch = -1;
            }
            activity.resultLauncher.launch(new Intent(activity, SearchInputActivity.class));
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A second press within 3000 ms disables this callback and re-dispatches, so the press
        // goes to the next handler. Presses at 10000 and 12500 ms exit, while 10000 then 14000
        // only shows the toast again and restarts the window.
        if (currentTimeMillis - activity.lastBackPressedAt <= 3000) {
            setEnabled(false);
            activity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        activity.lastBackPressedAt = currentTimeMillis;
        CustomToast.showToast(activity, activity.getResources().getString(R.string.app_finish_toast), false);
    }
}
