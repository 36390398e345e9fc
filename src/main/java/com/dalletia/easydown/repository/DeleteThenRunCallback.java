/*
 * Runs the second half of a move. When the delete request issued by PlaylistRepository.moveVideos
 * succeeds, the folder cache is cleared and the supplied PlaylistVideoUpdater runs on the thread
 * that delivers this callback. Any HTTP failure or exception is posted as an error instead, and
 * the updater never runs.
 */
package com.dalletia.easydown.repository;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 단일 책임: 비디오 삭제 API 응답 확인 후 PlaylistVideoUpdater 실행.
 * 실패 시 postError.
 */
class DeleteThenRunCallback implements Callback<ResponseBody> {

    public final PlaylistRepository repository;
    public final com.dalletia.easydown.repository.PlaylistRepository.Callback callback;
    public final PlaylistVideoUpdater updater;

    public DeleteThenRunCallback(PlaylistRepository repository,
                                 com.dalletia.easydown.repository.PlaylistRepository.Callback callback,
                                 PlaylistVideoUpdater updater) {
        this.repository = repository;
        this.callback = callback;
        this.updater = updater;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                repository.postError(callback, "HTTP error " + response.code());
                return;
            }
            ResponseBody body = response.body();
            if (body != null) {
                String unused = body.string();
            }
            repository.cachedFolderList = null;
            // No success is posted here; the updater is left to report the outcome to the
            // callback, and an exception it throws is caught below and posted as an error.
            updater.run();
        } catch (Exception e) {
            repository.postError(callback, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        repository.postError(callback, t.getMessage());
    }
}
