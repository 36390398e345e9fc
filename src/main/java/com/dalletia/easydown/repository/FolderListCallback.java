/*
 * Parses the folder-list reply. On success it stores the parsed response as the repository's
 * folder cache and converts each folder into a PlaylistFolderItem for the caller. A non-2xx
 * status, a missing body, a null parse result or a false success flag each end in postError, with
 * the server's message or a fallback. The conversion keeps the server's folder order and delivers
 * the list through postSuccess on the main thread.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 
 * 단일 책임: 폴더 목록 응답을 파싱해 폴더 항목 목록 또는 에러를 콜백으로 전달.
 * PlaylistRepository 의 인스턴스 메서드 postError / postSuccess 를 직접 호출.
 */
class FolderListCallback implements Callback<ResponseBody> {

    public final PlaylistRepository repository;
    public final PlaylistRepository.Callback callback;
    /**
     * Request parameters of the list call. They are read during conversion, so they must be
     * non-null whenever the reply carries data; otherwise the resulting exception is posted as an
     * error.
     */
    public final HashMap params;

    public FolderListCallback(PlaylistRepository repository, PlaylistRepository.Callback callback, HashMap params) {
        this.repository = repository;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                repository.postError(callback, "HTTP error " + response.code());
                return;
            }
            
            ResponseBody body = response.body();
            if (body == null) {
                repository.postError(callback, "Response body null");
                return;
            }
            
            String json = body.string();
            PlaylistFolderListResponse result = repository.gson.fromJson(json, PlaylistFolderListResponse.class);
            if (result == null || !result.success) {
                String err = (result != null && result.error != null) ? result.error.message : "Unknown error";
                repository.postError(callback, err);
                return;
            }
            // The cache is replaced before conversion, so it is kept even if converting an item
            // later throws and an error is posted.
            repository.cachedFolderList = result;
            List<PlaylistFolderItem> items = new ArrayList<>();
            // With success set but data null, the caller receives an empty list.
            if (result.data != null) {
                Objects.toString(params.get("sort"));
                for (int i = 0; i < result.data.size(); i++) {
                    PlaylistFolderListResponse.FolderData folder = result.data.get(i);
                    PlaylistFolderItem item = new PlaylistFolderItem();
                    // Both the local id and the server id take the server's folder_id.
                    item.id = folder.folder_id;
                    item.serverFolderId = folder.folder_id;
                    item.folderName = folder.folder_name;
                    item.createdAt = (long) folder.created_at;
                    item.updatedAt = (long) folder.updated_at;
                    item.totalSize = folder.total_size;
                    item.containsVideo = folder.contains_video;
                    // A folder with three videos gets videoCount 3 and the thumbnail of the video
                    // at index 0; a null or empty video list gives 0 and leaves thumbnailPath
                    // unset.
                    item.videoCount = folder.videos != null ? folder.videos.size() : 0;
                    if (folder.videos != null && !folder.videos.isEmpty()) {
                        item.thumbnailPath = folder.videos.get(0).thumbnail_path;
                    }
                    if (folder.videos != null) {
                        for (int j = 0; j < folder.videos.size(); j++) {
                            PlaylistFolderListResponse.VideoData v = folder.videos.get(j);
                            String unused = v.video_id;
                        }
                    }
                    items.add(item);
                }
            }
            repository.postSuccess(callback, items);
        } catch (Exception e) {
            repository.postError(callback, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        repository.postError(callback, t.getMessage());
    }
}
