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

    /**
     * Each kind runs one query or hand-off and reports through postSuccess or postError on the
     * repository. The creator picks the kind.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PlaylistRepository r0 = repository;
                // The server folder list is fetched only when nothing is cached. If it is still
                // missing after that load, the callback gets an error instead of an empty list.
                if (r0.cachedFolderList == null || r0.cachedFolderList.data == null)
                    r0.loadFolders();
                if (r0.cachedFolderList == null || r0.cachedFolderList.data == null) {
                    r0.postError(callback, "Failed to load playlist data");
                    return;
                }
                // LinkedHashMap keeps first-seen order across folders. A video found in several
                // folders becomes one item. Each later occurrence adds max(1, repeat_count), so a
                // zero or negative count still adds 1. Example: later counts 0 and 2 add 1 and 2.
                LinkedHashMap<String, DownloadedItem> map = new LinkedHashMap<>();
                for (PlaylistFolderListResponse.FolderData folder : r0.cachedFolderList.data) {
                    if (folder.videos == null) continue;
                    for (PlaylistFolderListResponse.VideoData video : folder.videos) {
                        if (map.containsKey(video.video_id)) {
                            DownloadedItem existing = map.get(video.video_id);
                            existing.repeatCount += Math.max(1, video.repeat_count);
                        } else {
                            DownloadedItem item = r0.videoDataToItem(video);
                            map.put(video.video_id, item);
                        }
                    }
                }
                r0.postSuccess(callback, new ArrayList<>(map.values()));
                return;

            // This is the local-database form of kind 0. Mappings whose video has no DownloadMeta
            // are skipped and never appear in the result. Counts are summed with a floor of 1
            // each. Example: counts 0, 2 and 5 across three folders give 1 + 2 + 5 = 8.
            case 1:
                PlaylistRepository r1 = repository;
                List<PlaylistFolder> folders = r1.playlistDao.getAllFolders();
                LinkedHashMap<String, DownloadedItem> unique = new LinkedHashMap<>();
                for (PlaylistFolder folder : folders) {
                    List<PlaylistVideoMapping> mappings = r1.playlistDao.getVideosByFolder(folder.id);
                    for (PlaylistVideoMapping mapping : mappings) {
                        if (unique.containsKey(mapping.videoId)) {
                            DownloadedItem existing = unique.get(mapping.videoId);
                            existing.repeatCount += Math.max(1, mapping.repeatCount);
                        } else {
                            List<DownloadMeta> metas = r1.downloadDao.getMetasByVideoId(mapping.videoId);
                            if (metas != null && !metas.isEmpty()) {
                                DownloadedItem item = r1.metaToItem(metas.get(0));
                                item.repeatCount = Math.max(1, mapping.repeatCount);
                                unique.put(mapping.videoId, item);
                            }
                        }
                    }
                }
                ArrayList<DownloadedItem> flatList = new ArrayList<>(unique.values());
                r1.postSuccess(callback, flatList);
                return;

            case 2:
                PlaylistRepository r2 = repository;
                List<PlaylistFolder> folders2 = r2.playlistDao.getAllFolders();
                PlaylistRepository.Callback cb = callback;
                // With no local folders there is nothing to sync, so the callback finishes with a
                // null result.
                if (folders2 == null || folders2.isEmpty()) {
                    r2.postSuccess(cb, null);
                    return;
                }
                folders2.size();
                // 메인 스레드에서 kind 6 으로 동기화 스레드를 시작
                PlaylistLoadTask syncTask = new PlaylistLoadTask(r2, cb, 6);
                // The callback is not completed here. Kind 6 runs on the main handler and starts a
                // new thread for a full sync, and that sync reports the result.
                r2.mainHandler.post(syncTask);
                return;

            // loadFolders is called every time, without checking the cache. Any exception becomes
            // an error carrying its message. If no data is cached, the result is an empty name
            // list.
            case 3:
                PlaylistRepository.Callback cb3 = callback;
                PlaylistRepository r3 = repository;
                try {
                    r3.loadFolders();
                    ArrayList<String> names3 = new ArrayList<>();
                    if (r3.cachedFolderList != null && r3.cachedFolderList.data != null) {
                        for (PlaylistFolderListResponse.FolderData fd : r3.cachedFolderList.data) {
                            names3.add(fd.folder_name);
                        }
                    }
                    r3.postSuccess(cb3, names3);
                } catch (Exception e) {
                    r3.postError(cb3, e.getMessage());
                }
                return;

            case 4:
                PlaylistRepository r4 = repository;
                List<DownloadMeta> metas4 = r4.downloadDao.getAllMetas();
                ArrayList<PlaylistRepository.VideoInfo> infos = new ArrayList<>();
                if (metas4 != null) {
                    for (DownloadMeta meta : metas4) {
                        // If the stored path cannot be resolved, the file is searched for by id,
                        // title and format. detail can still be null when both lookups fail.
                        String resolved = r4.resolveFilePath(meta.filePath);
                        if (resolved == null) {
                            resolved = r4.findLocalFile(meta.videoId, meta.title, meta.videoFormat);
                        }
                        PlaylistRepository.VideoInfo vi = new PlaylistRepository.VideoInfo();
                        vi.videoId = meta.videoId;
                        // A missing title falls back to the videoId, so the list never shows a
                        // null title.
                        vi.title = meta.title != null ? meta.title : meta.videoId;
                        vi.thumbnailPath = meta.thumbnailPath;
                        vi.detail = resolved;
                        infos.add(vi);
                    }
                }
                r4.postSuccess(callback, infos);
                return;

            case 5:
                PlaylistRepository r5 = repository;
                java.lang.Integer count5 = r5.playlistDao.getUniqueVideoCount();
                r5.postSuccess(callback, count5);
                return;

            // This moves the network sync off the thread that ran the task. Kind 2 posts it to the
            // main handler.
            case 6:
                PlaylistRepository r6 = repository;
                PlaylistSyncTask syncTask6 = new PlaylistSyncTask(r6, callback, true);
                new Thread(syncTask6).start();
                return;

            case 7:
                PlaylistRepository.Callback cb7 = callback;
                PlaylistRepository r7 = repository;
                try {
                    List<PlaylistFolder> folders7 = r7.playlistDao.getAllFolders();
                    ArrayList<String> names7 = new ArrayList<>();
                    if (folders7 != null) {
                        for (PlaylistFolder folder : folders7) {
                            names7.add(folder.folderName);
                        }
                    }
                    r7.postSuccess(cb7, names7);
                } catch (Exception e) {
                    r7.postError(cb7, e.getMessage());
                }
                return;

            // Unlike kind 0, missing server data yields an empty list rather than an error.
            case 8:
                PlaylistRepository r8 = repository;
                if (r8.cachedFolderList == null || r8.cachedFolderList.data == null)
                    r8.loadFolders();
                ArrayList<PlaylistFolderItem> result8 = new ArrayList<>();
                if (r8.cachedFolderList != null && r8.cachedFolderList.data != null) {
                    for (PlaylistFolderListResponse.FolderData fd : r8.cachedFolderList.data) {
                        PlaylistFolderItem item = new PlaylistFolderItem();
                        item.id = fd.folder_id;
                        // Both ids are the server folder_id, because these items come from the
                        // server list.
                        item.serverFolderId = item.id;
                        item.folderName = fd.folder_name;
                        if (fd.videos != null && !fd.videos.isEmpty()) {
                            // The thumbnail comes from the folder's first video. Empty folders
                            // leave it unset.
                            item.thumbnailPath = fd.videos.get(0).thumbnail_path;
                        }
                        result8.add(item);
                    }
                }
                r8.postSuccess(callback, result8);
                return;

            // Local folders. Each thumbnail is taken from the first DownloadMeta of the folder's
            // first video, and stays unset when either lookup finds nothing.
            default:
                PlaylistRepository r9 = repository;
                List<PlaylistFolder> folders9 = r9.playlistDao.getAllFolders();
                ArrayList<PlaylistFolderItem> result9 = new ArrayList<>();
                for (PlaylistFolder folder : folders9) {
                    PlaylistFolderItem item = new PlaylistFolderItem();
                    item.id = folder.id;
                    item.folderName = folder.folderName;
                    String firstVideoId = r9.playlistDao.getFirstVideoId(folder.id);
                    if (firstVideoId != null) {
                        List<DownloadMeta> metas9 = r9.downloadDao.getMetasByVideoId(firstVideoId);
                        if (metas9 != null && !metas9.isEmpty()) {
                            item.thumbnailPath = metas9.get(0).thumbnailPath;
                        }
                    }
                    result9.add(item);
                }
                r9.postSuccess(callback, result9);
                return;
        }
    }
}
