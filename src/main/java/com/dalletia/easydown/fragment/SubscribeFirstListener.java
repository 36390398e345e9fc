/*
 * Handles pull-to-refresh and channel clicks for a SubscribeFirstFragment. A refresh reloads its
 * web view, and a channel click flags the parent SubscribeFragment and then opens the channel in
 * PlayerActivity.
 */
package com.dalletia.easydown.fragment;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.adapter.ChannelHeaderAdapter;
import com.dalletia.easydown.adapter.ProfileChannelAdapter;
import com.dalletia.easydown.model.ChannelItem;

public final class SubscribeFirstListener implements SwipeRefreshLayout.OnRefreshListener, ProfileChannelAdapter.OnItemClickListener, ChannelHeaderAdapter.OnAllClickListener {
    public final SubscribeFirstFragment owner;

    public SubscribeFirstListener(SubscribeFirstFragment subscribeFirstFragment) {
        this.owner = subscribeFirstFragment;
    }

    public void onRefresh() {
        SubscribeFirstFragment owner = this.owner;
        owner.binding.webView.reload();
        // The refresh spinner is cleared at once, not when the page finishes loading.
        owner.binding.refreshLayout.setRefreshing(false);
    }

    public void onItemClick(ChannelItem item) {
        SubscribeFirstFragment owner = this.owner;
        if (owner.getActivity() != null) {
            Fragment parent = owner.getParentFragment();
            // The flag is set only when the parent is a SubscribeFragment; with no parent or a
            // parent of another type, the player still opens.
            if (parent instanceof SubscribeFragment) {
                ((SubscribeFragment) parent).awaitingLoginReturn = true;
            }
            // The channel URL is appended straight to the mobile YouTube host, so it must be a
            // path that begins with a slash, such as "/channel/x".
            PlayerActivity.launch(owner.getActivity(), "https://m.youtube.com" + item.getChannelUrl());
        }
    }
}
