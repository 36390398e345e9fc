/*
 * Handles the logout API response for EzdownFragment. Only an HTTP success whose body parses with
 * success true has any effect. In that case a sign-out event model is built with the stored user
 * id, and then stored tokens, expiry dates, icon path and user id are cleared. The LOGOUT history
 * state is set, the token cookie is emptied, a save-point broadcast goes out and the current URL
 * is reloaded after a blank page. Every other outcome, including failures and exceptions, does
 * nothing.
 */
package com.dalletia.easydown.fragment;

import com.pridabex.datamanagersdk.ENDataManager;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.events.models.ENSignOut;
import com.dalletia.easydown.common.EzDownPreference;

class LogoutCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    private final EzdownFragment fragment;

    LogoutCallback(EzdownFragment fragment) { this.fragment = fragment; }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call,
                            retrofit2.Response<okhttp3.ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                response.code();
                return;
            }

            okhttp3.ResponseBody responseBody = response.body();
            if (responseBody == null) return;

            String jsonString = responseBody.string();

            com.google.gson.Gson gson = new com.google.gson.Gson();
            com.dalletia.easydown.retrofit.response.ClientsResponse clientsResponse =
                    gson.fromJson(jsonString, com.dalletia.easydown.retrofit.response.ClientsResponse.class);

            // 로그아웃 이벤트 전송
            if (clientsResponse != null && clientsResponse.success) {
                // The user id is read here, before the block below clears KEY_USER_ID, and it is
                // used only while a context is still attached.
                android.content.Context context = fragment.getContext();
                if (context != null) {
                    String userId = context.getSharedPreferences("ezdown_pref", android.content.Context.MODE_PRIVATE).getString("KEY_USER_ID", "");
                    EventModel model = new ENSignOut("00006", "00002");
                    model.b("memberId", userId);
                    ENDataManager.c();
                    ENDataManager.b(model);
                }
            }

            if (clientsResponse != null && clientsResponse.success) {
                EzDownPreference.saveAccessToken(fragment.getActivity(), "");
                EzDownPreference.saveRefreshToken(fragment.getActivity(), "");
                EzDownPreference.saveAccessTokenExpireDate(fragment.getActivity(), "");
                EzDownPreference.saveRefreshTokenExpireDate(fragment.getActivity(), "");
                EzDownPreference.putString(fragment.getActivity(), "KEY_USER_ICON_PATH", "");
                // KEY_USER_ID is cleared here in addition to what EzdownFragment.logout clears.
                EzDownPreference.putString(fragment.getActivity(), "KEY_USER_ID", "");

                // LOGOUT with logoutHistoryCleared false lets onPageFinished clear history once
                // for the reloaded URL.
                fragment.clearState = EzdownFragment.HistoryClearState.LOGOUT;
                fragment.logoutHistoryCleared = false;
                fragment.loginHistoryCleared = true;

                fragment.syncCookies("");

                // The save-point broadcast needs a context, so it is skipped when the fragment is
                // detached.
                if (fragment.isAdded()) {
                    com.dalletia.easydown.common.Common.sendSavePointEventLogBroadcast(fragment.requireContext());
                }

                // 빈 페이지로 비운 뒤 현재 URL 다시 로드
                fragment.binding.webView.loadDataWithBaseURL(fragment.currentUrl, "<html></html>", "text/html", "utf-8", null);
                fragment.binding.webView.clearHistory();
                fragment.loadPage(fragment.currentUrl);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
        t.getMessage();
    }
}
