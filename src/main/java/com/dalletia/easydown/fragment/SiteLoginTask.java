package com.dalletia.easydown.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.EzDownPreference;

/**
 * The EzDown site reports a login (EzlabJavascriptInterface.onLogin): the tokens and client id it
 * hands over are stored and set as cookies, the next page finish clears the login history (as
 * after LoginCallback), MainActivity refreshes the user info and points, and the login state
 * change is broadcast.
 */
public final class SiteLoginTask implements Runnable {
    public final EzdownFragment.EzlabJavascriptInterface jsInterface;
    public final String accessToken;
    public final String refreshToken;
    public final String clientId;

    public SiteLoginTask(EzdownFragment.EzlabJavascriptInterface jsInterface, String accessToken, String refreshToken, String clientId) {
        this.jsInterface = jsInterface;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.clientId = clientId;
    }

    @Override
    public final void run() {
        EzdownFragment fragment = jsInterface.fragment;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || fragment.binding == null) return;
        EzDownPreference.saveAccessToken(activity, accessToken);
        EzDownPreference.saveRefreshToken(activity, refreshToken);
        if (clientId != null && !clientId.isEmpty()) {
            EzDownPreference.putString(activity, "KEY_CLIENT_ID", clientId);
        }
        fragment.clearState = EzdownFragment.HistoryClearState.LOGIN;
        fragment.loginHistoryCleared = false;
        fragment.logoutHistoryCleared = true;
        fragment.syncCookies(accessToken);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).fetchUserInfo(null);
            ((MainActivity) activity).fetchPointsBalance();
        }
        activity.sendBroadcast(new Intent("com.dalletia.easydown.ACTION_LOGIN_STATE_CHANGED"));
    }
}
