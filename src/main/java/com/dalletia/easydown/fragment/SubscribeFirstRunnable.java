/*
 * Runs work for the first subscriptions screen on behalf of its JavaScript interface, chosen by
 * action. Action 0 shows the loading layout, action 1 decides what to show from the fragment's
 * subscription flags, and any other value swaps in the empty-subscriptions fragment inside the
 * parent SubscribeFragment.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.FragmentSubscribeFirstBinding;

public final class SubscribeFirstRunnable implements Runnable {
    public final int action;
    public final SubscribeFirstFragment.SubscribeJavascriptInterface javascriptInterface;

    public SubscribeFirstRunnable(SubscribeFirstFragment.SubscribeJavascriptInterface javascriptInterface, int action) {
        this.action = action;
        this.javascriptInterface = javascriptInterface;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                FragmentSubscribeFirstBinding binding = this.javascriptInterface.fragment.binding;
                if (binding != null) {
                    // If the view is already gone, nothing is shown.
                    binding.loadingLayout.getRoot().setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            case 1: {
                SubscribeFirstFragment fragment = this.javascriptInterface.fragment;
                // There are three outcomes. With subscriptions, the loading layout is shown.
                // Without subscriptions and before any video list has arrived, action 2 is posted
                // to show the empty screen. Once a video list has been received, nothing happens.
                if (fragment.hasSubscriptions) {
                    FragmentSubscribeFirstBinding binding = fragment.binding;
                    if (binding != null) {
                        binding.loadingLayout.getRoot().setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                } else if (!fragment.videoListReceived) {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        // runOnUiThread runs action 2 on the main thread, where fragments can be
                        // replaced; with no activity the empty screen is never shown.
                        activity.runOnUiThread(new SubscribeFirstRunnable(this.javascriptInterface, 2));
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
            default: {
                Fragment parentFragment = this.javascriptInterface.fragment.getParentFragment();
                // The empty fragment is placed only when the parent is a SubscribeFragment, whose
                // child fragment manager holds the container; any other parent leaves the screen
                // unchanged.
                if (parentFragment instanceof SubscribeFragment) {
                    FragmentTransaction transaction = ((SubscribeFragment) parentFragment).getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.subscribeEmptyLayout, new SubscribeEmptyFragment());
                    // commit() schedules the replacement to run later instead of applying it at
                    // once.
                    transaction.commit();
                    return;
                }
                return;
            }
        }
    }
}
