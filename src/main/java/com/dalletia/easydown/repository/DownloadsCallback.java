/*
 * Turns the server's download list into two parallel lists in the same order: one of VideoInfo
 * entries and one of the raw file items. Both go to PlaylistFolderCreator, which runs on a new
 * thread. An HTTP failure, a missing body or a parse exception ends in postError, and the creator
 * is not started.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.retrofit.response.DownloadFilesResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 단일 책임: 다운로드 목록 응답 파싱 → PlaylistFolderCreator 실행.
 */
class DownloadsCallback implements Callback<ResponseBody> {

    public final PlaylistRepository repository;
    public final com.dalletia.easydown.repository.PlaylistRepository.Callback callback;

    public DownloadsCallback(PlaylistRepository repository,
                             com.dalletia.easydown.repository.PlaylistRepository.Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A non-2xx status and a 2xx reply with no body are reported with the same "HTTP
            // error" message carrying the status code.
            if (!response.isSuccessful() || response.body() == null) {
                repository.postError(callback, "HTTP error " + response.code());
                return;
            }
            String json = response.body().string();
            DownloadFilesResponse result = repository.gson.fromJson(json, DownloadFilesResponse.class);
            ArrayList<com.dalletia.easydown.repository.PlaylistRepository.VideoInfo> videoInfoList = new ArrayList<>();
            ArrayList<DownloadFilesResponse.FileItem> fileItems = new ArrayList<>();
            
            // A null result or null data still reaches the creator, only with two empty lists.
            if (result != null && result.data != null) {
                for (DownloadFilesResponse.FileItem item : result.data) {
                    com.dalletia.easydown.repository.PlaylistRepository.VideoInfo info = new com.dalletia.easydown.repository.PlaylistRepository.VideoInfo();
                    info.videoId = item.video_id;
                    info.title = item.title;
                    info.thumbnailPath = item.thumbnail_path;
                    videoInfoList.add(info);
                    fileItems.add(item);
                }
            }
            
            // The creator receives this callback object rather than the repository, together with
            // the caller's callback for the final result.
            Runnable task = new PlaylistFolderCreator(this, videoInfoList, fileItems, callback);
            new Thread(task).start();
        } catch (Exception e) {
            repository.postError(callback, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        repository.postError(callback, t.getMessage());
    }
}
