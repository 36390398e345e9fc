/*
 * Runnable created by OfflineSecondNetworkCallback that re-runs the offline list for the
 * callback's fragment. The query is the current text of the sort label.
 */
package com.dalletia.easydown.fragment;

import android.widget.TextView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.FragmentOfflineSecondBinding;

/**
 * Reruns the list with the current sort label as its query; action 0 refreshes, default fetches
 * the remote list.
 */
public final class OfflineSecondTextRunnable implements Runnable {
    public final int action;
    public final OfflineSecondNetworkCallback callback;

    public OfflineSecondTextRunnable(OfflineSecondNetworkCallback callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                OfflineSecondFragment fragment = this.callback.fragment;
                // Both checks skip the work once the fragment has left its activity or its view is
                // destroyed, since the query is read from the view.
                if (fragment.isAdded()) {
                    FragmentOfflineSecondBinding binding = fragment.binding;
                    if (binding != null) {
                        TextView statusText = binding.sortText;
                        // When sortText is null, the localized "searching" status string is passed
                        // as the query instead.
                        fragment.refreshAsync(statusText != null ? statusText.getText().toString()
                                : fragment.requireContext().getResources().getString(R.string.status_searching));
                    }
                }
                return;
            }
            default: {
                OfflineSecondFragment fragment = this.callback.fragment;
                // Same guards and fallback as action 0, but the query goes to fetchRemoteList.
                if (fragment.isAdded()) {
                    FragmentOfflineSecondBinding binding = fragment.binding;
                    if (binding != null) {
                        TextView statusText = binding.sortText;
                        fragment.fetchRemoteList(statusText != null ? statusText.getText().toString()
                                : fragment.requireContext().getResources().getString(R.string.status_searching));
                    }
                }
                return;
            }
        }
    }
}
