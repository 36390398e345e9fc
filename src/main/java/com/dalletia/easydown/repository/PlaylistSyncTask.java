/*
 * Collects every local playlist folder and its video mappings into a PlaylistSyncRequest, then
 * posts it through the repository's apiManager. A SyncCallback built from the repository and
 * callback receives the reply. An empty local store answers success with null and sends nothing.
 * An exception while reading or sending becomes postError with its message, and fullSync goes into
 * the request unchanged.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.retrofit.request.PlaylistSyncRequest;
import com.dalletia.easydown.room.PlaylistDao;
import com.dalletia.easydown.room.PlaylistFolder;
import com.dalletia.easydown.room.PlaylistVideoMapping;

/**
 * 플레이리스트 동기화를 위한 Runnable 구현 (sync 호출).
 */
public final class PlaylistSyncTask implements Runnable {
    public final PlaylistRepository repository;
    public final PlaylistRepository.Callback callback;
    public final boolean fullSync;

    public PlaylistSyncTask(PlaylistRepository repo, PlaylistRepository.Callback cb, boolean fullSync) {
        this.repository = repo;
        this.callback = cb;
        this.fullSync = fullSync;
    }

    @Override
    public final void run() {
        PlaylistRepository.Callback cb = callback;
        boolean fullSync = this.fullSync;
        PlaylistRepository r = repository;
        PlaylistDao dao = r.playlistDao;

        try {
            java.util.List<PlaylistFolder> folders = dao.getAllFolders();
            if (folders == null || folders.isEmpty()) {
                r.postSuccess(cb, null);
                return;
            }

            java.util.ArrayList<PlaylistSyncRequest.SyncFolder> syncFolders = new java.util.ArrayList<>();
            for (PlaylistFolder folder : folders) {
                java.util.List<PlaylistVideoMapping> mappings = dao.getVideosByFolder(folder.id);
                java.util.ArrayList<PlaylistSyncRequest.SyncVideo> syncVideos = new java.util.ArrayList<>();
                if (mappings != null) {
                    for (int vi = 0; vi < mappings.size(); vi++) {
                        PlaylistVideoMapping mapping = mappings.get(vi);
                        syncVideos.add(new PlaylistSyncRequest.SyncVideo(mapping.videoId, mapping.repeatCount, mapping.sortOrder));
                    }
                }
                // Folders are sent by name with a null id. Each video carries its repeat count and
                // sort order as stored locally.
                syncFolders.add(new PlaylistSyncRequest.SyncFolder(null, folder.folderName, syncVideos));
            }

            syncFolders.size();
            PlaylistSyncRequest req = new PlaylistSyncRequest(fullSync, syncFolders);
            String url = "https://api.backend.example/v1/app/playlist/sync";
            SyncCallback listener = new SyncCallback(r, cb);
            // cb is handed to the listener. On a successful hand-off this method posts nothing
            // itself.
            r.apiManager.sendPost(url, req, listener);
        } catch (Exception e) {
            e.getMessage();
            String errMsg = e.getMessage();
            r.postError(cb, errMsg);
        }
    }
}
