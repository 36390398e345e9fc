/*
 * Posts the ids of the folders that hold one video through the repository callback: kind 2
 * forwards the DAO's result directly, and every other kind refreshes the server folder list with
 * loadFolders and scans the cached copy.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the ids of the playlist folders that hold one video and posts them as a List of Long:
 * kind 1 reads the server's folder list, kind 2 the local DB.
 */
public final class VideoFoldersTask implements Runnable {
    public final PlaylistRepository repository;
    public final String videoId;
    public final PlaylistRepository.Callback callback;
    public final int kind;

    public VideoFoldersTask(PlaylistRepository repository, String videoId, PlaylistRepository.Callback callback, int kind) {
        this.repository = repository;
        this.videoId = videoId;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            repository.postSuccess(callback, repository.playlistDao.getFolderIdsContaining(videoId));
            return;
        }
        repository.loadFolders();
        // The cache is checked only after loadFolders returns; if it or its data is still null, an
        // error is posted instead of ids.
        if (repository.cachedFolderList == null || repository.cachedFolderList.data == null) {
            repository.postError(callback, "Failed to load playlist data");
            return;
        }
        List<Long> folderIds = new ArrayList<>();
        for (PlaylistFolderListResponse.FolderData folder : repository.cachedFolderList.data) {
            if (folder.videos == null) continue;
            for (PlaylistFolderListResponse.VideoData video : folder.videos) {
                if (videoId.equals(video.video_id)) {
                    folderIds.add(folder.folder_id);
                    // The break adds each folder at most once, e.g. folders 3 and 7 both holding
                    // the video give [3, 7] in server order.
                    break;
                }
            }
        }
        repository.postSuccess(callback, folderIds);
    }
}
