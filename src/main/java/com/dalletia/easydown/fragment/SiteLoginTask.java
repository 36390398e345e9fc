package com.dalletia.easydown.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.room.AppDatabase;

/**
 * The EzDown site reports a login (EzlabJavascriptInterface.onLogin): the tokens and client id it
 * hands over are stored and set as cookies, and the next page finish clears the login history (as
 * after LoginCallback). The site gives no expiry dates, so the token refresh (TaskRunnable type 6)
 * stores both, reloads the page and broadcasts the login; once a member, the rest runs as after
 * LoginCallback: user info with the sign-in events, points, and the download sync.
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
        Context appContext = activity.getApplicationContext();
        new Thread(() -> {
            new TaskRunnable(fragment, appContext, refreshToken, 6).run();
            activity.runOnUiThread(() -> {
                if (Common.getLoginState(activity) != 0) return;
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).fetchUserInfo(new FragmentActionTask(new LoginCallback(fragment), 0));
                    ((MainActivity) activity).fetchPointsBalance();
                }
                new Thread(new TaskRunnable(fragment, AppDatabase.getInstance(activity).downloadDao(), new ApiManager(activity), 0)).start();
            });
        }).start();
    }
}
