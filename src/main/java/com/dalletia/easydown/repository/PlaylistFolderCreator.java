/*
 * Runs one of two jobs, chosen by which constructor built it. With a DownloadsCallback it fills in
 * each VideoInfo's local file, first from the stored download record and then by a search that
 * uses a format hint, and posts the same list back. With a repository it inserts a new folder,
 * adds one mapping per video id and posts the new folder id.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.retrofit.response.DownloadFilesResponse;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PlaylistFolder;
import com.dalletia.easydown.room.PlaylistVideoMapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves local files for a list of videos ({@code kind} 0), or creates a playlist folder
 * with its video mappings ({@code kind} 1).
 */
public final class PlaylistFolderCreator implements Runnable {

    /**
     * 0 when built from a DownloadsCallback, 1 when built from a PlaylistRepository; run() treats
     * any value other than 0 as folder creation.
     */
    public final int kind;
    public final Object target;
    public final ArrayList items;
    /**
     * For kind 0, the list of FileItem hints, matched to items by index; for kind 1, the folder
     * name.
     */
    public final Serializable extra;
    public final PlaylistRepository.Callback callback;

    public PlaylistFolderCreator(DownloadsCallback target, ArrayList items, ArrayList extra, PlaylistRepository.Callback callback) {
        this.kind = 0;
        this.target = target;
        this.items = items;
        this.extra = extra;
        this.callback = callback;
    }

    public PlaylistFolderCreator(PlaylistRepository repository, String folderName, ArrayList videoIds, PlaylistRepository.Callback callback) {
        this.kind = 1;
        this.target = repository;
        this.extra = folderName;
        this.items = videoIds;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DownloadsCallback task = (DownloadsCallback) this.target;
                // Shadows the field: this is the hint list from extra, and it must have an entry
                // at every index where the lookup below falls through.
                ArrayList items = (ArrayList) this.extra;
                for (int i = 0; i < this.items.size(); i++) {
                    PlaylistRepository.VideoInfo vi = (PlaylistRepository.VideoInfo) this.items.get(i);
                    List<DownloadMeta> metaList = task.repository.downloadDao.getMetasByVideoId(vi.videoId);
                    // Only the first stored record is used; with no record, a detail that is
                    // already set is kept.
                    if (metaList != null && !metaList.isEmpty()) {
                        vi.detail = task.repository.resolveFilePath(metaList.get(0).filePath);
                    }
                    // Also reached when resolveFilePath returns null, so a stored path that does
                    // not resolve still falls back to the search.
                    if (vi.detail == null) {
                        DownloadFilesResponse.FileItem targetItem = (DownloadFilesResponse.FileItem) items.get(i);
                        String hint = targetItem.video_format;
                        vi.detail = task.repository.findLocalFile(vi.videoId, vi.title, hint);
                    }
                }
                // Posts the input list itself, now with detail filled in wherever a file was
                // found.
                task.repository.postSuccess(this.callback, this.items);
                break;
            default:
                PlaylistRepository repo = (PlaylistRepository) this.target;
                String name = (String) this.extra;
                PlaylistFolder folder = new PlaylistFolder();
                folder.folderName = name;
                folder.createdAt = System.currentTimeMillis();
                folder.updatedAt = System.currentTimeMillis();
                // The folder is inserted first because every mapping below points at the row id it
                // returns.
                long folderId = repo.playlistDao.insertFolder(folder);

                for (String vid : (ArrayList<String>) this.items) {
                    PlaylistVideoMapping mapping = new PlaylistVideoMapping();
                    mapping.folderId = folderId;
                    mapping.videoId = vid;
                    mapping.repeatCount = 1;
                    mapping.addedAt = System.currentTimeMillis();
                    repo.playlistDao.insertMapping(mapping);
                }
                repo.postSuccess(this.callback, folderId);
                break;
        }
    }
}
