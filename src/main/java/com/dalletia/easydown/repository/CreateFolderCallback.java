/*
 * Handles the server reply to a folder-creation request sent by PlaylistRepository.createFolder. A
 * non-2xx status, an unparseable body, or a reply without both the success flag and data becomes
 * an error message. Otherwise the repository's folder cache is dropped and the new folder id is
 * handed to the caller. Results go through repository.postError and postSuccess, so the caller's
 * callback runs on the main thread.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.retrofit.response.PlaylistCreateFolderResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 단일 책임: 폴더 생성 API 응답 파싱 및 콜백 전달.
 * 성공 시 cachedFolderList = null + postSuccess(folderId).
 */
class CreateFolderCallback implements Callback<ResponseBody> {

    public final PlaylistRepository repository;
    public final com.dalletia.easydown.repository.PlaylistRepository.Callback callback;

    public CreateFolderCallback(PlaylistRepository repository, com.dalletia.easydown.repository.PlaylistRepository.Callback callback) {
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
            // A missing body makes this line throw; the catch below reports that as an error with
            // the exception's message.
            String json = response.body().string();
            PlaylistCreateFolderResponse result = repository.gson.fromJson(json, PlaylistCreateFolderResponse.class);
            if (result == null || !result.success || result.data == null) {
                String err = (result != null && result.error != null) ? result.error.message : "Create folder failed";
                repository.postError(callback, err);
                return;
            }
            repository.cachedFolderList = null;
            repository.postSuccess(callback, result.data.folder_id);
        } catch (Exception e) {
            repository.postError(callback, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        repository.postError(callback, t.getMessage());
    }
}
