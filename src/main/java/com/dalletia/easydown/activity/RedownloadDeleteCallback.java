/*
 * Finishes the server-side delete started by RedownloadActionListener. Only when the reply parses
 * with success true are the same items removed locally on a background thread, and a toast then
 * reports the count. HTTP errors, empty or unreadable bodies and network failures leave the local
 * items in place and show nothing.
 */
package com.dalletia.easydown.activity;

import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.retrofit.response.ClientsResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RedownloadDeleteCallback implements Callback<ResponseBody> {
    public final EnActivity activity;
    /**
     * The items sent to the server; on success they go to PendingPlayDeleter with 1.
     */
    public final List downloads;
    public final int count;

    public RedownloadDeleteCallback(EnActivity activity, List downloads, int count) {
        this.activity = activity;
        this.downloads = downloads;
        this.count = count;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        EnActivity act = activity;
        try {
            if (!response.isSuccessful()) {
                int code = response.code();
                return;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) return;
            String json = responseBody.string();
            // The reply is parsed only for its success flag.
            ClientsResponse resInfo = new Gson().fromJson(json, ClientsResponse.class);
            if (resInfo == null || !resInfo.success) return;
            android.content.Context appContext = act.getApplicationContext();
            new Thread(new PendingPlayDeleter(appContext, downloads, 1)).start();
            // The toast is skipped when the activity is closing or gone; the local delete has
            // already been started either way.
            if (!act.isFinishing() && !act.isDestroyed()) {
                String message = act.getString(R.string.msg_redownload_success, count);
                CustomToast.showToast(act, message, false);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        String errMsg = t.getMessage();
    }
}
