/*
 * Maps the reply to a multi-folder delete request onto the repository callback, posting an error
 * for a non-2xx status, a read failure or a transport failure, and otherwise null success after
 * the folder cache is reset.
 */
package com.dalletia.easydown.repository;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 단일 책임: 폴더 다중 삭제 API 응답 처리.
 */
class DeleteFoldersCallback implements Callback<ResponseBody> {

    public final PlaylistRepository repository;
    public final com.dalletia.easydown.repository.PlaylistRepository.Callback callback;

    public DeleteFoldersCallback(PlaylistRepository repository,
                                 com.dalletia.easydown.repository.PlaylistRepository.Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                // A 500 reply, for example, posts "HTTP error 500" and leaves the cache untouched.
                repository.postError(callback, "HTTP error " + response.code());
                return;
            }
            ResponseBody body = response.body();
            if (body != null) {
                // The body text is discarded; reading it consumes the response.
                String unused = body.string();
            }
            // The cache is cleared before success is posted, so a later read does not see the
            // deleted folders.
            repository.cachedFolderList = null;
            repository.postSuccess(callback, null);
        } catch (Exception e) {
            // Reached if reading the body throws; the exception's message may be null.
            repository.postError(callback, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        repository.postError(callback, t.getMessage());
    }
}
