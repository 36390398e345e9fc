/*
 * Serves two screens through one class: as a refresh listener it reloads the home feed, and as a
 * voice-result listener it puts recognized text into the search screen. What fragment and holder
 * mean depends on the callback used: the home fragment with its binding for refresh, and the
 * search fragment with its text field for voice results. Each instance must therefore be built
 * with the matching pair.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class HomeRefreshVoiceListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, com.dalletia.easydown.view.VoiceDialog.OnVoiceResultListener {
    public final Fragment fragment;
    public final Object holder;

    public HomeRefreshVoiceListener(Fragment fragment, Object obj) {
        this.fragment = fragment;
        this.holder = obj;
    }

    @Override
    public void onRefresh() {
        com.dalletia.easydown.fragment.HomeMainFragment homeMainFragment = (com.dalletia.easydown.fragment.HomeMainFragment) this.fragment;
        com.dalletia.easydown.databinding.FragmentHomeMainBinding binding = (com.dalletia.easydown.databinding.FragmentHomeMainBinding) this.holder;
        // The spinner stops at once and is not tied to the reload.
        binding.swipeRefresh.setRefreshing(false);
        com.dalletia.easydown.common.Common.isOnline(homeMainFragment.context);
        // Without a connection only the error layout is shown
        if (!com.dalletia.easydown.common.Common.isOnline(homeMainFragment.context)) {
            // The list is hidden and the error layout is shown.
            binding.swipeRefresh.setVisibility(View.GONE);
            binding.errorLayout.titleView.setText(com.dalletia.easydown.R.string.str_error_network_title);
            binding.errorLayout.messageView.setText(com.dalletia.easydown.R.string.str_error_network_desc);
            binding.errorLayout.retryButton.setVisibility(View.GONE);
            binding.errorLayout.rootView.setVisibility(View.VISIBLE);
            return;
        }
        // Raising the generation makes FragmentTask drop any page still in flight from the old
        // request, before the list and shorts state are reset.
        homeMainFragment.requestGeneration++;
        homeMainFragment.videoAdapter.clear();
        homeMainFragment.lastVideoListHash = null;
        homeMainFragment.shortsBuffer.clear();
        homeMainFragment.shortsCounter = 0;
        homeMainFragment.loadingMore = false;
        homeMainFragment.popularRetryCount = 0;
        com.dalletia.easydown.adapter.HomeTabAdapter homeTabAdapter = homeMainFragment.tabAdapter;
        if (homeTabAdapter != null) {
            int i = homeTabAdapter.selectedPosition;
            // Category tabs are reloaded through the page's script instead of a full reload
            if (i > 1) {
                String str = "";
                try {
                    str = (String) homeTabAdapter.tabs.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null or empty tab title loads nothing, and the method still returns without a
                // reload.
                if (str != null && !str.isEmpty()) {
                    // Backslashes are doubled before quotes are escaped, so the new quote escapes
                    // are not doubled again; for example Kid's becomes Kid\'s inside the
                    // single-quoted script argument.
                    String escaped = str.replace("\\", "\\\\").replace("'", "\\'");
                    binding.webView.loadUrl("javascript:selectVideoCategory('" + escaped + "')");
                }
                return;
            }
        }
        binding.webView.reload();
    }

    @Override
    public void onResult(String str) {
        com.dalletia.easydown.fragment.SearchFragment searchFragment = (com.dalletia.easydown.fragment.SearchFragment) this.fragment;
        android.widget.TextView textView = (android.widget.TextView) this.holder;
        searchFragment.getClass();
        // The spoken text replaces the field's content before the search runs on it.
        textView.setText(str);
        searchFragment.performSearch();
    }
}
