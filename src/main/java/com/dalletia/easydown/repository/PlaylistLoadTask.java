/*
 * Bundles playlist reads and the start of a sync, chosen by kind. Server-side reads use
 * repository.cachedFolderList, which is refreshed through loadFolders. Local reads go through
 * playlistDao and downloadDao. Most kinds end by handing a result or an error message to
 * postSuccess or postError with the same callback. Kind 2 instead posts kind 6 to mainHandler when
 * local folders exist. Kind 6 starts a PlaylistSyncTask on a new thread, and that task answers the
 * callback.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PlaylistFolder;
import com.dalletia.easydown.room.PlaylistVideoMapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 플레이리스트 조회/동기화 작업을 kind 별로 실행하는 Runnable 구현.
 */
public final class PlaylistLoadTask implements Runnable {
    public final PlaylistRepository repository;
    public final PlaylistRepository.Callback callback;
    public final int kind;

    public PlaylistLoadTask(PlaylistRepository repo, PlaylistRepository.Callback cb, int kind) {
        this.repository = repo;
        this.callback = cb;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 returns every video across all server folders, deduplicated by video_id.
                // The cache is reloaded only when it is missing.
                if (repository.cachedFolderList == null || repository.cachedFolderList.data == null)
                    repository.loadFolders();
                if (repository.cachedFolderList == null || repository.cachedFolderList.data == null) {
                    repository.postError(callback, "Failed to load playlist data");
                    return;
                }
                LinkedHashMap<String, DownloadedItem> map = new LinkedHashMap<>();
                for (PlaylistFolderListResponse.FolderData folder : repository.cachedFolderList.data) {
                    if (folder.videos == null) continue;
                    for (PlaylistFolderListResponse.VideoData video : folder.videos) {
                        if (map.containsKey(video.video_id)) {
                            DownloadedItem existing = map.get(video.video_id);
                            // Repeated ids add max(1, repeat_count). A video listed in three
                            // folders with counts 0, 2 and 5 ends at its first item's count plus 2
                            // + 5.
                            existing.repeatCount += Math.max(1, video.repeat_count);
                        } else {
                            DownloadedItem item = repository.videoDataToItem(video);
                            map.put(video.video_id, item);
                        }
                    }
                }
                repository.postSuccess(callback, new ArrayList<>(map.values()));
                return;

            case 1:
                // Kind 1 is the local counterpart of kind 0. Folders come from the DAO, and a
                // mapped video appears only if it has a DownloadMeta row.
                List<PlaylistFolder> folders = repository.playlistDao.getAllFolders();
                LinkedHashMap<String, DownloadedItem> unique = new LinkedHashMap<>();
                for (PlaylistFolder folder : folders) {
                    List<PlaylistVideoMapping> mappings = repository.playlistDao.getVideosByFolder(folder.id);
                    for (PlaylistVideoMapping mapping : mappings) {
                        if (unique.containsKey(mapping.videoId)) {
                            DownloadedItem existing = unique.get(mapping.videoId);
                            existing.repeatCount += Math.max(1, mapping.repeatCount);
                        } else {
                            List<DownloadMeta> metas = repository.downloadDao.getMetasByVideoId(mapping.videoId);
                            if (metas != null && !metas.isEmpty()) {
                                DownloadedItem item = repository.metaToItem(metas.get(0));
                                // The first sighting sets repeatCount to max(1, repeatCount), and
                                // later sightings add the same clamp. Counts 0 and 4 give 1 + 4 =
                                // 5.
                                item.repeatCount = Math.max(1, mapping.repeatCount);
                                unique.put(mapping.videoId, item);
                            }
                        }
                    }
                }
                ArrayList<DownloadedItem> flatList = new ArrayList<>(unique.values());
                repository.postSuccess(callback, flatList);
                return;

            case 2:
                // Kind 2 skips syncing when there are no local folders and answers success with
                // null.
                List<PlaylistFolder> localFolders = repository.playlistDao.getAllFolders();
                if (localFolders == null || localFolders.isEmpty()) {
                    repository.postSuccess(callback, null);
                    return;
                }
                localFolders.size();
                // 메인 스레드에서 kind 6 으로 동기화 스레드를 시작
                PlaylistLoadTask syncTask = new PlaylistLoadTask(repository, callback, 6);
                // The sync is not run here. The callback is answered later by the PlaylistSyncTask
                // that kind 6 starts.
                repository.mainHandler.post(syncTask);
                return;

            case 3:
                try {
                    // Kind 3 always reloads, unlike kinds 0 and 8, and returns folder names in
                    // server order. A load that leaves the cache empty without throwing gives an
                    // empty list, not an error.
                    repository.loadFolders();
                    ArrayList<String> serverFolderNames = new ArrayList<>();
                    if (repository.cachedFolderList != null && repository.cachedFolderList.data != null) {
                        for (PlaylistFolderListResponse.FolderData fd : repository.cachedFolderList.data) {
                            serverFolderNames.add(fd.folder_name);
                        }
                    }
                    repository.postSuccess(callback, serverFolderNames);
                } catch (Exception e) {
                    repository.postError(callback, e.getMessage());
                }
                return;

            case 4:
                List<DownloadMeta> allMetas = repository.downloadDao.getAllMetas();
                ArrayList<PlaylistRepository.VideoInfo> infos = new ArrayList<>();
                if (allMetas != null) {
                    for (DownloadMeta meta : allMetas) {
                        // Kind 4 lists every downloaded video. The stored path is resolved first,
                        // and only on a null result is a file searched by id, title and format.
                        // The outcome goes into detail as returned.
                        String resolved = repository.resolveFilePath(meta.filePath);
                        if (resolved == null) {
                            resolved = repository.findLocalFile(meta.videoId, meta.title, meta.videoFormat);
                        }
                        PlaylistRepository.VideoInfo vi = new PlaylistRepository.VideoInfo();
                        vi.videoId = meta.videoId;
                        // A missing title falls back to the video id, so each entry has a label.
                        vi.title = meta.title != null ? meta.title : meta.videoId;
                        vi.thumbnailPath = meta.thumbnailPath;
                        vi.detail = resolved;
                        infos.add(vi);
                    }
                }
                repository.postSuccess(callback, infos);
                return;

            case 5:
                // Kind 5 answers with the DAO's count of distinct videos as an Integer.
                java.lang.Integer uniqueVideoCount = repository.playlistDao.getUniqueVideoCount();
                repository.postSuccess(callback, uniqueVideoCount);
                return;

            case 6:
                // Kind 6 runs a full sync (fullSync true) on a newly started thread rather than on
                // the thread executing this task.
                PlaylistSyncTask fullSyncTask = new PlaylistSyncTask(repository, callback, true);
                new Thread(fullSyncTask).start();
                return;

            case 7:
                try {
                    // Kind 7 returns local folder names in DAO order and turns a thrown exception
                    // into postError with its message.
                    List<PlaylistFolder> storedFolders = repository.playlistDao.getAllFolders();
                    ArrayList<String> storedFolderNames = new ArrayList<>();
                    if (storedFolders != null) {
                        for (PlaylistFolder folder : storedFolders) {
                            storedFolderNames.add(folder.folderName);
                        }
                    }
                    repository.postSuccess(callback, storedFolderNames);
                } catch (Exception e) {
                    repository.postError(callback, e.getMessage());
                }
                return;

            case 8:
                // Kind 8 builds folder cards from the server list. Unlike kind 0, a cache still
                // missing after the reload gives an empty list, not an error.
                if (repository.cachedFolderList == null || repository.cachedFolderList.data == null)
                    repository.loadFolders();
                ArrayList<PlaylistFolderItem> serverFolderItems = new ArrayList<>();
                if (repository.cachedFolderList != null && repository.cachedFolderList.data != null) {
                    for (PlaylistFolderListResponse.FolderData fd : repository.cachedFolderList.data) {
                        PlaylistFolderItem item = new PlaylistFolderItem();
                        item.id = fd.folder_id;
                        // Server folders carry a single id, so it fills both id and
                        // serverFolderId.
                        item.serverFolderId = item.id;
                        item.folderName = fd.folder_name;
                        if (fd.videos != null && !fd.videos.isEmpty()) {
                            // The first video's thumbnail stands for the folder. An empty folder
                            // keeps the item's default thumbnailPath.
                            item.thumbnailPath = fd.videos.get(0).thumbnail_path;
                        }
                        serverFolderItems.add(item);
                    }
                }
                repository.postSuccess(callback, serverFolderItems);
                return;

            default:
                // Any other kind builds folder cards from local folders. Each takes the thumbnail
                // of the first mapped video's first DownloadMeta when one exists, and
                // serverFolderId is left unset.
                List<PlaylistFolder> allFolders = repository.playlistDao.getAllFolders();
                ArrayList<PlaylistFolderItem> localFolderItems = new ArrayList<>();
                for (PlaylistFolder folder : allFolders) {
                    PlaylistFolderItem item = new PlaylistFolderItem();
                    item.id = folder.id;
                    item.folderName = folder.folderName;
                    String firstVideoId = repository.playlistDao.getFirstVideoId(folder.id);
                    if (firstVideoId != null) {
                        List<DownloadMeta> firstVideoMetas = repository.downloadDao.getMetasByVideoId(firstVideoId);
                        if (firstVideoMetas != null && !firstVideoMetas.isEmpty()) {
                            item.thumbnailPath = firstVideoMetas.get(0).thumbnailPath;
                        }
                    }
                    localFolderItems.add(item);
                }
                repository.postSuccess(callback, localFolderItems);
                return;
        }
    }
}
