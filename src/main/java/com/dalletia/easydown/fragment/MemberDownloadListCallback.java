package com.dalletia.easydown.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.response.DownloadFilesResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Response of the member's download list, sorted by the server. The list is stored as the local
 * cache and member download list, then matched with the files on this device and shown. Any failure
 * falls back to the cached list (refreshAsync with the same sort label).
 */
class MemberDownloadListCallback implements Callback<ResponseBody> {
    public final OfflineSecondFragment fragment;
    public final String query;

    public MemberDownloadListCallback(OfflineSecondFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            ResponseBody body = response.body();
            DownloadFilesResponse files = response.isSuccessful() && body != null
                    ? new Gson().fromJson(body.string(), DownloadFilesResponse.class) : null;
            if (files == null || !files.success || files.data == null) {
                fragment.refreshAsync(query);
                return;
            }
            if (!fragment.isAdded()) return;
            Context context = fragment.requireContext().getApplicationContext();
            FragmentActivity activity = fragment.requireActivity();
            new Thread(() -> {
                new CacheSaveRunnable(context, files.data, 0).run();
                new CacheSaveRunnable(context, files.data, 1).run();
                // Items whose file is not on this device keep a null path.
                ArrayList<DownloadedItem> items = new ArrayList<>();
                for (DownloadFilesResponse.FileItem item : files.data) {
                    items.add(OfflineSecondFragment.toDownloadedItem(fragment, item));
                }
                activity.runOnUiThread(new OfflineSecondListRunnable(fragment, items, 0));
            }).start();
        } catch (Exception e) {
            fragment.refreshAsync(query);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        fragment.refreshAsync(query);
    }
}
