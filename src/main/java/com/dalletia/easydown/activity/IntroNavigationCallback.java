/*
 * Handles the app config reply for the intro screen. A good reply is stored on the activity and
 * passed to checkForUpdate. An empty body, a failed or unreadable reply, or a network failure
 * instead marks both configReady and updateChecked so the start is not blocked, and posts an
 * IntroNavigateTask to the UI thread.
 */
package com.dalletia.easydown.activity;

import com.google.gson.Gson;
import com.dalletia.easydown.retrofit.response.AppConfigResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class IntroNavigationCallback implements Callback<ResponseBody> {
    public final IntroActivity activity;

    public IntroNavigationCallback(IntroActivity act) { this.activity = act; }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        IntroActivity act = activity;
        int httpCode = response.code();
        boolean isSuccess = response.isSuccessful();

        try {
            ResponseBody responseBody = response.body();
            // Retrofit gives a null body for non-2xx replies, so HTTP errors take this path too.
            if (responseBody == null) {
                act.configReady = true;
                act.updateChecked = true;
                act.runOnUiThread(new IntroNavigateTask(this, 0));
                return;
            }
            String rawJson = responseBody.string();
            AppConfigResponse resInfo = new Gson().fromJson(rawJson, AppConfigResponse.class);
            if (resInfo != null && resInfo.data != null && resInfo.data.history != null) {
                List<AppConfigResponse.HistoryItem> history = resInfo.data.history;
                int size = history.size();
            }
            if (resInfo == null || !resInfo.success) {
                act.configReady = true;
                act.updateChecked = true;
                act.runOnUiThread(new IntroNavigateTask(this, 0));
                return;
            }
            act.appConfig = resInfo;
            // updateChecked is left to checkForUpdate, which sets it only when no dialog is shown.
            act.configReady = true;
            IntroActivity target = activity;
            IntroActivity.checkForUpdate(target);
        } catch (Exception e) {
            e.toString();
            act.configReady = true;
            act.updateChecked = true;
            act.runOnUiThread(new IntroNavigateTask(this, 0));
        }
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        String errMsg = t.getMessage();
        IntroActivity act = activity;
        act.configReady = true;
        act.updateChecked = true;
        act.runOnUiThread(new IntroNavigateTask(this, 1));
    }
}
