/*
 * Carries out one action requested by the embedded page, chosen by the kind given at construction,
 * with every branch reaching the fragment through jsInterface.fragment. Kind 0 checks the stored
 * token expiry dates: a live access token leads to a cookie sync and a reload of currentUrl, an
 * expired one with a live refresh token starts a background TaskRunnable, and otherwise the user
 * is logged out. Kinds 1 and 2 both call the go-home listener, 5 logs out, and 6 posts a withdraw
 * request. The default branch covers every kind outside 0 to 6, negative values included.
 */
package com.dalletia.easydown.fragment;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.ClientsRequest;

/**
 * Runs one action for the page's JavaScript interface. kind selects the action: 3 and 4 (profile
 * image or nickname changed) refresh the user info through MainActivity, and any value above 6
 * (a product exchanged) refreshes the points balance.
 */
public final class EzdownActionRunnable implements Runnable {
    public final int kind;
    public final EzdownFragment.EzlabJavascriptInterface jsInterface;

    public EzdownActionRunnable(EzdownFragment.EzlabJavascriptInterface jsInterface, int kind) {
        this.kind = kind;
        this.jsInterface = jsInterface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                EzdownFragment ezdownFragment = this.jsInterface.fragment;
                String accessTokenExpire = EzDownPreference.getAccessTokenExpireDate(ezdownFragment.requireContext());
                String refreshToken = ezdownFragment.requireContext().getSharedPreferences("ezdown_pref", 0).getString("KEY_REFRESH_TOKEN", "");
                String refreshExpire = EzDownPreference.getRefreshTokenExpireDate(ezdownFragment.requireContext());
                if (android.text.TextUtils.isEmpty(refreshToken)) {
                }
                // A missing access-token expiry counts as expired. Example: the access token has
                // expired but the refresh token is present and unexpired, so no logout happens; a
                // refresh thread is started and run returns without reloading the page.
                if (android.text.TextUtils.isEmpty(accessTokenExpire) || Common.isExpired(accessTokenExpire)) {
                    if (android.text.TextUtils.isEmpty(refreshToken) || Common.isExpired(refreshExpire)) {
                        ezdownFragment.logout();
                        return;
                    }
                    // Refresh the access token in the background
                    android.content.Context appContext = ezdownFragment.getContext();
                    // getContext is null once the fragment is detached, so the activity's
                    // application context is tried next; if both are missing, no refresh is
                    // started and the page stays as it is.
                    if (appContext == null) {
                        appContext = ezdownFragment.getActivity() != null ? ezdownFragment.getActivity().getApplicationContext() : null;
                    }
                    if (appContext != null) {
                        // Only the application context is handed to the thread, so the background
                        // work does not hold the fragment's own context while it runs.
                        android.content.Context safeContext = appContext.getApplicationContext();
                        new Thread(new TaskRunnable(ezdownFragment, safeContext, refreshToken, 6)).start();
                    }
                    return;
                }
                String accessToken = com.dalletia.easydown.common.EzDownPreference.getAccessToken(ezdownFragment.requireContext());
                // Reached only when the access token has a stored expiry that has not passed, and
                // the cookie sync happens before currentUrl is reloaded.
                ezdownFragment.syncCookies(accessToken);
                ezdownFragment.loadPage(ezdownFragment.currentUrl);
                return;
            case 1:
                EzdownFragment.GoHomeListener goHomeListener = this.jsInterface.fragment.goHomeListener;
                // A null listener makes this tap a no-op, and kind 2 behaves the same way.
                if (goHomeListener != null) {
                    goHomeListener.onGoHome();
                    return;
                }
                return;
            case 2:
                EzdownFragment.GoHomeListener homeListener = this.jsInterface.fragment.goHomeListener;
                if (homeListener != null) {
                    homeListener.onGoHome();
                    return;
                }
                return;
            case 3:
                FragmentActivity activity = this.jsInterface.fragment.getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).fetchUserInfo(null);
                    return;
                }
                return;
            case 4:
                FragmentActivity hostActivity = this.jsInterface.fragment.getActivity();
                if (hostActivity instanceof MainActivity) {
                    ((MainActivity) hostActivity).fetchUserInfo(null);
                    return;
                }
                return;
            case 5:
                this.jsInterface.fragment.logout();
                return;
            case 6:
                EzdownFragment withdrawFragment = this.jsInterface.fragment;
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached, so this branch relies on it still being attached.
                ApiManager api = new ApiManager(withdrawFragment.requireContext());
                // The response is handled by LogoutCallback.
                api.sendPost("https://api.app-service.example/auth/withdraw", new ClientsRequest(), new LogoutCallback(withdrawFragment));
                return;
            default:
                FragmentActivity pointsActivity = this.jsInterface.fragment.getActivity();
                if (pointsActivity instanceof MainActivity) {
                    ((MainActivity) pointsActivity).fetchPointsBalance();
                    return;
                }
                return;
        }
    }
}
