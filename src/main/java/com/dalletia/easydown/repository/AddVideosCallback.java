/*
 * Turns the Retrofit response to an add-videos request into a repository callback: a non-2xx
 * status or an exception while reading posts an error, otherwise the folder cache is dropped and
 * success is posted with null.
 */
package com.dalletia.easydown.repository;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 단일 책임: 폴더에 비디오 추가 API 응답 처리.
 */
class AddVideosCallback implements Callback<ResponseBody> {

    public final PlaylistRepository repository;
    public final com.dalletia.easydown.repository.PlaylistRepository.Callback callback;

    public AddVideosCallback(PlaylistRepository repository,
                             com.dalletia.easydown.repository.PlaylistRepository.Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                // The text carries the status code, so a 404 reply posts "HTTP error 404".
                repository.postError(callback, "HTTP error " + response.code());
                return;
            }
            ResponseBody body = response.body();
            if (body != null) {
                // The body is read only so that it is consumed; its content does not affect the
                // outcome.
                String unused = body.string();
            }
            // The cache is cleared because the folder contents have changed.
            repository.cachedFolderList = null;
            repository.postSuccess(callback, null);
        } catch (Exception e) {
            repository.postError(callback, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // No HTTP response arrived, so the throwable's message, possibly null, is passed on.
        repository.postError(callback, t.getMessage());
    }
}
