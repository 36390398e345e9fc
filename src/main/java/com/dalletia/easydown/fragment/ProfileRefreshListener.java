package com.dalletia.easydown.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * action 0 and any other value stop different refresh layouts. Both call reload on binding.webView, and
 * the spinner is stopped at once without waiting for the load to finish.
 */
public final class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int action;
    public final ProfileFragment fragment;

    public ProfileRefreshListener(ProfileFragment profileFragment, int action) {
        this.action = action;
        this.fragment = profileFragment;
    }

    @Override
    public final void onRefresh() {
        switch (action) {
            case 0:
                ProfileFragment profileFragment = this.fragment;
                profileFragment.binding.webView.reload();
                profileFragment.binding.pullRefreshLayout.setRefreshing(false);
                return;
            default:
                ProfileFragment profileFragment2 = this.fragment;
                profileFragment2.binding.webView.reload();
                profileFragment2.binding.refreshLayout.setRefreshing(false);
                return;
        }
    }
}
