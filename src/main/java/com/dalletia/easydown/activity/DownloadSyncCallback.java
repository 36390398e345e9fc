/*
 * Handles the reply to a sync request from MainActivity. When the call succeeds and the body
 * parses to a SyncResponse with success set, ActivityTaskRunnable2 of kind 11 runs with the
 * DownloadDao on a new thread, off the main thread. Whatever the outcome (success, HTTP error,
 * parse exception or network failure), loadPlaylists is called afterwards, so the playlists load
 * in every case.
 */
package com.dalletia.easydown.activity;

import android.graphics.drawable.ColorDrawable;

import com.google.gson.Gson;
import com.dalletia.easydown.retrofit.response.SyncResponse;
import com.dalletia.easydown.room.DownloadDao;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadSyncCallback implements Callback<ResponseBody> {
    public final MainActivity activity;
    public final DownloadDao downloadDao;

    public DownloadSyncCallback(MainActivity activity, DownloadDao downloadDao) {
        this.activity = activity;
        this.downloadDao = downloadDao;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        t.getMessage();
        ColorDrawable colorDrawable = MainActivity.TRANSPARENT_DRAWABLE;
        this.activity.loadPlaylists();
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                // Gson returns null for an empty body, and the null check on the next line covers
                // that case.
                SyncResponse syncResponse = new Gson().fromJson(response.body().string(), SyncResponse.class);
                if (syncResponse != null && syncResponse.success) {
                    DownloadDao dao = this.downloadDao;
                    ActivityTaskRunnable2 runnable = new ActivityTaskRunnable2(dao, 11);
                    new Thread(runnable).start();
                }
            } else {
                response.code();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        ColorDrawable colorDrawable = MainActivity.TRANSPARENT_DRAWABLE;
        this.activity.loadPlaylists();
    }
}
