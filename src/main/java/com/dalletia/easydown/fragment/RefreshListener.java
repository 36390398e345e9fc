package com.dalletia.easydown.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalletia.easydown.adapter.DownloadAdapter;
import com.dalletia.easydown.databinding.FragmentHomeMainBinding;

/**
 * Pull-to-refresh listener for the home pages; it also handles the login result of
 * SubscribeFragment.
 *
 * Action constants:
 *  0 -- HomeHypeFragment: refresh the videos
 *  1 -- FragmentHomeMainBinding: reload the WebView
 *  2 -- HomeSubFragment: reload the WebView
 *  3 -- ShortsFragment (and any other value): reload the WebView
 * Each then stops the refresh indicator.
 */
public final class RefreshListener implements
        SwipeRefreshLayout.OnRefreshListener,
        DownloadAdapter.OnSelectionChangedListener,
        FragmentResultListener {

    public static final int ACTION_HOME_HYPE = 0;
    public static final int ACTION_HOME_MAIN = 1;
    public static final int ACTION_HOME_SUB  = 2;
    public static final int ACTION_SHORTS    = 3;

    public final int action;
    /**
     * The type of the target depends on action: a fragment, or a FragmentHomeMainBinding for
     * action 1. onFragmentResult casts it to SubscribeFragment. A mismatched target throws
     * ClassCastException.
     */
    public final Object target;

    public RefreshListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onRefresh() {
        switch (action) {
            case ACTION_HOME_HYPE: {
                HomeHypeFragment f = (HomeHypeFragment) target;
                f.refreshVideos();
                // The indicator is stopped right after the refresh starts, not when loading
                // completes.
                f.binding.refreshLayout.setRefreshing(false);
                break;
            }
            case ACTION_HOME_MAIN: {
                // For this action the target is the binding itself, not a fragment.
                FragmentHomeMainBinding b = (FragmentHomeMainBinding) target;
                b.webView.reload();
                b.swipeRefresh.setRefreshing(false);
                break;
            }
            case ACTION_HOME_SUB: {
                HomeSubFragment f = (HomeSubFragment) target;
                f.binding.webView.reload();
                f.binding.refreshLayout.setRefreshing(false);
                break;
            }
            // Any unknown value is treated as ShortsFragment.
            case ACTION_SHORTS:
            default: {
                ShortsFragment f = (ShortsFragment) target;
                f.binding.webView.reload();
                f.binding.refreshLayout.setRefreshing(false);
                break;
            }
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        SubscribeFragment f = (SubscribeFragment) target;
        // A missing "login_success" key counts as false. Only true moves to the first page.
        if (result.getBoolean("login_success", false)) {
            f.showFirstPage();
        }
    }
}
