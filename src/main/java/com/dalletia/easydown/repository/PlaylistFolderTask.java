/*
 * Works on a chosen set of playlist folders in one of three ways. Kind 0 merges those folders'
 * videos from the cached server folder list. Kind 1 merges them from the local mapping and
 * download tables. Any other kind deletes the folders locally. Both merges collapse a video found
 * in several folders into one DownloadedItem whose repeatCount accumulates, keep first-seen order,
 * and deliver a new ArrayList through the repository's postSuccess.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PlaylistVideoMapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 선택된 플레이리스트 폴더들의 영상 조회/삭제를 위한 Runnable 구현.
 */
public final class PlaylistFolderTask implements Runnable {
    public final PlaylistRepository repository;
    /**
     * In kind 0 this list is only tested with contains. Kind 1 and delete walk it in order, so its
     * order decides result order and delete order.
     */
    public final ArrayList<Long> folderIds;
    public final PlaylistRepository.Callback mergedCallback;
    public final int kind;

    /**
     * The three-argument form always builds the server-merge task (kind 0).
     */
    public PlaylistFolderTask(PlaylistRepository repo, PlaylistRepository.Callback cb, ArrayList<Long> folderIds) {
        this.kind = 0;
        this.repository = repo;
        this.mergedCallback = cb;
        this.folderIds = folderIds;
    }

    public PlaylistFolderTask(PlaylistRepository repo, ArrayList<Long> folderIds, PlaylistRepository.Callback cb, int taskKind) {
        this.kind = taskKind;
        this.repository = repo;
        this.folderIds = folderIds;
        this.mergedCallback = cb;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PlaylistRepository r0 = repository;
                PlaylistFolderListResponse cachedData = r0.cachedFolderList;
                // The cache is filled at most once here. If it is still empty after loadFolders,
                // the caller gets an error instead of an empty list.
                if (cachedData == null || cachedData.data == null) {
                    r0.loadFolders();
                }
                PlaylistFolderListResponse responseData = r0.cachedFolderList;
                if (responseData == null || responseData.data == null) {
                    r0.postError(mergedCallback, "Failed to load playlist data");
                    return;
                }
                LinkedHashMap<String, DownloadedItem> videoMap = new LinkedHashMap<>();
                for (PlaylistFolderListResponse.FolderData folderData : responseData.data) {
                    // contains 조건 -> 해당 폴더만 필터링
                    if (!folderIds.contains(folderData.folder_id)) continue;
                    if (folderData.videos == null) continue;
                    for (PlaylistFolderListResponse.VideoData videoData : folderData.videos) {
                        // Each duplicate adds at least 1, so a repeat_count of 0 or less still
                        // counts as one play. For example, a video with counts 2 and then 0 in two
                        // selected folders ends at its first item's count plus 1.
                        if (videoMap.containsKey(videoData.video_id)) {
                            DownloadedItem existing = videoMap.get(videoData.video_id);
                            existing.repeatCount += Math.max(1, videoData.repeat_count);
                        } else {
                            DownloadedItem item = r0.videoDataToItem(videoData);
                            videoMap.put(videoData.video_id, item);
                        }
                    }
                }
                r0.postSuccess(mergedCallback, new ArrayList<>(videoMap.values()));
                return;

            case 1:
                PlaylistRepository r1 = repository;
                LinkedHashMap<String, DownloadedItem> localMap = new LinkedHashMap<>();
                for (Long fid : folderIds) {
                    List<PlaylistVideoMapping> mappings = r1.playlistDao.getVideosByFolder(fid);
                    if (mappings == null) continue;
                    for (PlaylistVideoMapping mapping : mappings) {
                        if (localMap.containsKey(mapping.videoId)) {
                            DownloadedItem existing = localMap.get(mapping.videoId);
                            existing.repeatCount += Math.max(1, mapping.repeatCount);
                        } else {
                            // Only the first DownloadMeta row is used. A mapping whose video has
                            // no meta is dropped, so the result can hold fewer items than there
                            // are mappings.
                            List<DownloadMeta> metas = r1.downloadDao.getMetasByVideoId(mapping.videoId);
                            if (metas != null && !metas.isEmpty()) {
                                DownloadedItem item = r1.metaToItem(metas.get(0));
                                // This uses the same clamp as the increments: counts 3 and 0
                                // across two folders give 3 + 1 = 4.
                                item.repeatCount = Math.max(1, mapping.repeatCount);
                                localMap.put(mapping.videoId, item);
                            }
                        }
                    }
                }
                r1.postSuccess(mergedCallback, new ArrayList<>(localMap.values()));
                return;

            default:
                PlaylistRepository r2 = repository;
                // delete: folderIds 루프로 폴더 순차 삭제
                java.util.Iterator<Long> iter = folderIds.iterator();
                while (iter.hasNext()) {
                    Long fid = iter.next();
                    // There is no catch here, so a DAO exception leaves run before postSuccess and
                    // the callback hears nothing.
                    r2.playlistDao.deleteFolder(fid);
                }
                r2.postSuccess(mergedCallback, null);
                return;
        }
    }
}
