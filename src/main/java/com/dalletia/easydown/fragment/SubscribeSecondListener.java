/*
 * Serves the channel adapter of the second subscriptions screen in two ways. A channel click opens
 * the channel page in PlayerActivity. The first header bind that finds the filter spinner stores
 * it on the fragment and sets it up with an adapter, a posted runnable and a selection listener.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.widget.Spinner;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.adapter.CustomSpinnerAdapter;
import com.dalletia.easydown.adapter.FullProfileChannelAdapter;
import com.dalletia.easydown.model.ChannelItem;

import java.util.Arrays;

public final class SubscribeSecondListener implements FullProfileChannelAdapter.OnHeaderBindListener,
        FullProfileChannelAdapter.OnItemClickListener {
    public final SubscribeSecondFragment fragment;

    public SubscribeSecondListener(SubscribeSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ChannelItem channelItem) {
        SubscribeSecondFragment fragment = this.fragment;
        if (fragment.getActivity() != null) {
            // The channel URL is used as a path on the mobile YouTube host. A detached fragment
            // has no activity, so its clicks are ignored.
            PlayerActivity.launch(fragment.getActivity(), "https://m.youtube.com" + channelItem.getChannelUrl());
        }
    }

    public void onHeaderBind(View view) {
        SubscribeSecondFragment fragment = this.fragment;
        // initialized is set only once a filterSpinner is found. A header without one leaves setup
        // to the next bind, and every bind after a successful setup does nothing.
        if (!fragment.initialized) {
            fragment.spinner = (Spinner) view.findViewById(R.id.filterSpinner);
            if (fragment.spinner != null) {
                fragment.initialized = true;
                // INVISIBLE keeps the spinner's space in the layout while hidden.
                fragment.spinner.setVisibility(View.INVISIBLE);
                if (!(fragment.spinner == null || fragment.context == null)) {
                    CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(fragment.context, Arrays.asList(new String[]{fragment.getResources().getString(R.string.settings_label_placement), fragment.getResources().getString(R.string.filter_video_longest), fragment.getResources().getString(R.string.channel_label_videos)}));
                    fragment.spinner.setAdapter(customSpinnerAdapter);
                    // post() queues SubscribeSpinnerRunnable on the spinner's message queue, so it
                    // runs after this bind has returned.
                    fragment.spinner.post(new SubscribeSpinnerRunnable(fragment, 0));
                }
                if (fragment.spinner != null) {
                    fragment.spinner.setOnItemSelectedListener(new SubscribeSpinnerListener(fragment));
                }
            }
        }
    }
}
