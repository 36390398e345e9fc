/*
 * Reacts to network changes for the videos tab. When a network becomes available while
 * fragment.loading is set, it posts OfflineSecondTextRunnable with code 1. When the network is
 * lost while loading is not set, it posts the same runnable with code 0. Both cases skip login
 * state 2 and a detached fragment. ConnectivityManager delivers these callbacks off the main
 * thread, so the UI work is posted to the main Looper.
 */
package com.dalletia.easydown.fragment;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.dalletia.easydown.common.Common;

// 네트워크 연결 상태 변화를 감지해 메인 스레드에서 처리하는 콜백
class OfflineSecondNetworkCallback extends ConnectivityManager.NetworkCallback {

    public final OfflineSecondFragment fragment;

    public OfflineSecondNetworkCallback(OfflineSecondFragment offlineSecondFragment) {
        this.fragment = offlineSecondFragment;
    }

    @Override
    public final void onAvailable(Network network) {
        // isAdded is checked before requireContext, which throws once the fragment is detached.
        if (this.fragment.loading && this.fragment.isAdded()) {
            int loginType = Common.getLoginState(this.fragment.requireContext());
            if (loginType != 2) {
                new Handler(Looper.getMainLooper()).post(new OfflineSecondTextRunnable(this, 1));
            }
        }
    }

    @Override
    public final void onLost(Network network) {
        // The opposite condition to onAvailable: only the loss of a network while loading is not
        // set gets handled.
        if (!this.fragment.loading && this.fragment.isAdded()) {
            int loginType = Common.getLoginState(this.fragment.requireContext());
            if (loginType != 2) {
                new Handler(Looper.getMainLooper()).post(new OfflineSecondTextRunnable(this, 0));
            }
        }
    }
}
