/*
 * Handles the pull-to-refresh gesture on the login screen by reloading its WebView; action chooses
 * which of two refresh layouts to stop.
 */
package com.dalletia.easydown.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * One instance per swipe layout: action 0 serves swipeRefresh and default serves
 * pullRefreshLayout.
 */
public final class SubscribeLoginRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int action;
    public final SubscribeLoginFragment fragment;

    public SubscribeLoginRefreshListener(SubscribeLoginFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        switch (this.action) {
            case 0: {
                SubscribeLoginFragment fragment = this.fragment;
                fragment.binding.webView.reload();
                // The indicator is turned off right after reload() is issued, so it goes away
                // without waiting for the page to finish. Action 0 stops refreshLayout, and any
                // other value stops pullRefreshLayout.
                fragment.binding.refreshLayout.setRefreshing(false);
                return;
            }
            default: {
                SubscribeLoginFragment fragment = this.fragment;
                fragment.binding.webView.reload();
                fragment.binding.pullRefreshLayout.setRefreshing(false);
                return;
            }
        }
    }
}
