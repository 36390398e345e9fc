/*
 * Interprets the reply to a folder rename. A 2xx reply whose JSON has the success flag clears the
 * repository's folder cache and reports success with a null result. Any other parsed reply yields
 * the fixed message "Rename failed", ignoring any error detail the server sent. Transport and
 * parse exceptions report their own message.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.retrofit.response.BaseResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 단일 책임: 폴더 이름 변경 API 응답 파싱.
 */
class RenameFolderCallback implements Callback<ResponseBody> {

    public final PlaylistRepository repository;
    public final com.dalletia.easydown.repository.PlaylistRepository.Callback callback;

    public RenameFolderCallback(PlaylistRepository repository,
                                com.dalletia.easydown.repository.PlaylistRepository.Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                repository.postError(callback, "HTTP error " + response.code());
                return;
            }
            // A 2xx reply without a body throws here and is reported through the catch below.
            String json = response.body().string();
            BaseResponse result = repository.gson.fromJson(json, BaseResponse.class);
            if (result != null && result.success) {
                repository.cachedFolderList = null;
                repository.postSuccess(callback, null);
                return;
            }
            repository.postError(callback, "Rename failed");
        } catch (Exception e) {
            repository.postError(callback, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        repository.postError(callback, t.getMessage());
    }
}
