/*
 * Handles the login API response for EzdownFragment. Unsuccessful HTTP replies, empty bodies,
 * network failures and any exception end quietly. A failed login with error code 1251 or 1252
 * sends the WebView to the auth-error page. A reply carrying data stores the tokens, reloads the
 * current page as signed in with history cleared once, refreshes user info and points, starts a
 * backup sync thread and broadcasts the login-state change.
 */
package com.dalletia.easydown.fragment;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.response.LoginResponse;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<ResponseBody> {
    final EzdownFragment fragment;

    LoginCallback(EzdownFragment fragment) { this.fragment = fragment; }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                return;
            }

            ResponseBody responseBody = response.body();
            if (responseBody == null) return;

            // string() reads the whole body and can be called only once.
            String jsonString = responseBody.string();

            Gson gson = new Gson();
            LoginResponse loginResponse = gson.fromJson(jsonString, LoginResponse.class);

            if (loginResponse != null && !loginResponse.success) {
                if (loginResponse.error != null) {
                    int code = loginResponse.error.code;
                    // The error message is URL-encoded into withdrawn_date, or sent empty when
                    // null. The page is loaded directly, not through loadPage, so currentUrl,
                    // cookies and history flags stay as they were.
                    if (code == 1251 || code == 1252) {
                        String errorUrl = "https://service.example/ko/auth-error"
                                + "?code=" + loginResponse.error.code
                                + "&withdrawn_date=" + (loginResponse.error.message != null ? Uri.encode(loginResponse.error.message) : "")
                                + "&client_type=mo";

                        if (fragment.binding != null) {
                            fragment.binding.webView.loadUrl(errorUrl);
                        }
                        return;
                    }
                }
            }

            if (loginResponse != null && loginResponse.data != null) {
                EzDownPreference.saveAccessToken(fragment.getActivity(), loginResponse.data.access_token);
                EzDownPreference.saveRefreshToken(fragment.getActivity(), loginResponse.data.refresh_token);
                EzDownPreference.saveAccessTokenExpireDate(fragment.getActivity(), loginResponse.data.access_expires_at);
                EzDownPreference.saveRefreshTokenExpireDate(fragment.getActivity(), loginResponse.data.refresh_expires_at);

                // LOGIN with loginHistoryCleared false makes onPageFinished clear history once
                // when the reloaded URL finishes.
                fragment.clearState = EzdownFragment.HistoryClearState.LOGIN;
                fragment.loginHistoryCleared = false;
                fragment.logoutHistoryCleared = true;
                // The blank page at currentUrl and the cleared history keep back navigation from
                // reaching the signed-out page.
                fragment.binding.webView.loadDataWithBaseURL(fragment.currentUrl, "<html></html>", "text/html", "utf-8", null);
                fragment.binding.webView.clearHistory();
                // Cookies carry the new token right away; loadPage syncs them again from the
                // just-saved preference.
                fragment.syncCookies(loginResponse.data.access_token);
                // The referral code is removed before reloading: a currentUrl ending in
                // ?client_type=mo&referral_code=ABC&theme=dark reloads as
                // ?client_type=mo&theme=dark.
                String loadUrl = fragment.currentUrl.replaceAll("&referral_code=[^&]*", "");
                fragment.loadPage(loadUrl);

                // 로그인 성공 후 유저 정보 갱신
                FragmentActionTask task = new FragmentActionTask(this, 0);
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).fetchUserInfo(task);
                FragmentActivity activity1 = fragment.getActivity();
                if (activity1 instanceof MainActivity)
                    ((MainActivity) activity1).fetchPointsBalance();

                // 로그인 후 백업 아이템 자동 동기화
                FragmentActivity activity2 = fragment.getActivity();
                if (activity2 != null) {
                    DownloadDao syncDao = AppDatabase.getInstance(activity2).downloadDao();
                    ApiManager syncApiManager = new ApiManager(activity2);
                    // The sync runs on its own thread with a new ApiManager and the download DAO,
                    // and is started only while an activity is attached.
                    new Thread(new TaskRunnable(fragment, syncDao, syncApiManager, 0)).start();
                }

                // 로그인 상태 변경 브로드캐스트 전송
                if (fragment.isAdded()) {
                    android.content.Intent loginIntent = new android.content.Intent("com.dalletia.easydown.ACTION_LOGIN_STATE_CHANGED");
                    fragment.requireContext().sendBroadcast(loginIntent);
                }
            }

        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.getMessage();
    }
}
