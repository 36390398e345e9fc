/*
 * Handles the reply to a sync request. A 2xx reply parsed with the success flag starts
 * PlaylistResetTask on a new thread and reports success; every other outcome is posted as an
 * error. The reset task receives this callback object, not the repository.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.retrofit.response.PlaylistSyncResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 단일 책임: 동기화 API 응답 처리.
 * 성공 → PlaylistResetTask 실행 후 postSuccess, 그 외 → postError.
 */
class SyncCallback implements Callback<ResponseBody> {

    public final PlaylistRepository repository;
    public final com.dalletia.easydown.repository.PlaylistRepository.Callback callback;

    public SyncCallback(PlaylistRepository repository, com.dalletia.easydown.repository.PlaylistRepository.Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                response.code();
                repository.postError(callback, "HTTP error " + response.code());
                return;
            }
            String json = response.body().string();
            PlaylistSyncResponse result = repository.gson.fromJson(json, PlaylistSyncResponse.class);
            if (result == null || !result.success) {
                repository.postError(callback, "Sync response unsuccessful");
                return;
            }
            // Success is posted right after the thread starts, without waiting for the reset to
            // finish. The caller can therefore be told of success while the reset is still
            // running, or even if it later fails.
            new Thread(new PlaylistResetTask(this, 0)).start();
            repository.postSuccess(callback, null);
        } catch (Exception e) {
            repository.postError(callback, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        repository.postError(callback, t.getMessage());
    }
}
