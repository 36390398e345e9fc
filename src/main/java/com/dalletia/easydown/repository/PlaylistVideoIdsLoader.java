/*
 * Gathers the video ids of one folder into a HashSet and posts it, so duplicates collapse and
 * order is lost. Kind 0 reads the cached server folder list, loading it first if it is absent; any
 * other kind reads the folder's mappings from the local DB.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse;
import com.dalletia.easydown.room.PlaylistVideoMapping;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the video ids of one playlist folder, from the cached server list or the local DB
 * depending on {@code kind}, and posts them to the callback.
 */
public final class PlaylistVideoIdsLoader implements Runnable {

    public final int kind;
    public final PlaylistRepository repository;
    public final long folderId;
    public final PlaylistRepository.Callback callback;

    public PlaylistVideoIdsLoader(PlaylistRepository repository, long folderId, PlaylistRepository.Callback callback, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.folderId = folderId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Loads only when the cache is empty; the null check is repeated below because
                // loading can leave it null.
                if (repository.cachedFolderList == null || repository.cachedFolderList.data == null) {
                    repository.loadFolders();
                }
                Set<String> ids = new HashSet<>();
                if (repository.cachedFolderList != null && repository.cachedFolderList.data != null) {
                    for (PlaylistFolderListResponse.FolderData folder : repository.cachedFolderList.data) {
                        // A folder with this id but a null video list does not match, so the
                        // search goes on; the break stops at the first folder that does.
                        if (folder.folder_id == folderId && folder.videos != null) {
                            for (PlaylistFolderListResponse.VideoData v : folder.videos) {
                                ids.add(v.video_id);
                            }
                            break;
                        }
                    }
                }
                // An unknown folder id or an empty cache posts an empty set, not an error.
                repository.postSuccess(callback, ids);
                break;
            default:
                Set<String> fallbackIds = new HashSet<>();
                List<PlaylistVideoMapping> mappings = repository.playlistDao.getVideosByFolder(folderId);
                // A null mapping list posts an empty set.
                if (mappings != null) {
                    for (PlaylistVideoMapping m : mappings) {
                        fallbackIds.add(m.videoId);
                    }
                }
                repository.postSuccess(callback, fallbackIds);
                break;
        }
    }
}
