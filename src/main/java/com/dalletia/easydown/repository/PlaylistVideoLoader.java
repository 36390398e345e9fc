/*
 * Builds the DownloadedItem list for one folder and posts it, sorted by sortMode: 0 custom order,
 * 2 title, 3 size descending, and any other value keeps the source order. Kind 0 and the default
 * branch read local mappings and keep only videos that have a download record. Kinds 1 and 2 read
 * the cached server folder list, loading it first when it is absent. Paired branches differ only
 * in the number given to TitleComparator, and in kind 2 posting an error when the cache still
 * cannot be loaded, where kind 1 posts an empty list.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PlaylistDao;
import com.dalletia.easydown.room.PlaylistVideoMapping;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loads the videos of one playlist folder, from the local DB or the cached server list
 * depending on {@code kind}, sorts them by {@code sortMode} and posts them to the callback.
 */
public final class PlaylistVideoLoader implements Runnable {

    /**
     * Selects the branch in run(); 0, 1 and 2 are named cases, and any other value runs the last
     * local DB branch.
     */
    public final int kind;
    public final PlaylistRepository repository;
    public final int sortMode;
    public final long folderId;
    public final PlaylistRepository.Callback callback;

    public PlaylistVideoLoader(PlaylistRepository repository, int sortMode, long folderId, PlaylistRepository.Callback callback, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.sortMode = sortMode;
        this.folderId = folderId;
        this.callback = callback;
    }

    /**
     * Sets the same fields as the other constructor, with callback and folderId placed before
     * sortMode in the parameter list.
     */
    public PlaylistVideoLoader(PlaylistRepository repository, PlaylistRepository.Callback callback, long folderId, int sortMode, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.callback = callback;
        this.folderId = folderId;
        this.sortMode = sortMode;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // Local DB: on first custom-order load, number the mappings, then fetch full data
                PlaylistDao playlistDao = repository.playlistDao;
                List<PlaylistVideoMapping> fallbackMappings;
                // Custom order needs sort numbers. When no mapping in the folder has one yet,
                // every mapping is numbered from 1 in getVideosByFolder order: three mappings A,
                // B, C get 1, 2, 3. Once any mapping is numbered, this step is skipped on later
                // loads.
                if (sortMode == 0) {
                    if (playlistDao.countCustomSorted(folderId) == 0) {
                        List<PlaylistVideoMapping> allMappings = playlistDao.getVideosByFolder(folderId);
                        if (allMappings != null) {
                            for (int i = 0; i < allMappings.size(); i++) {
                                playlistDao.updateSortOrder(allMappings.get(i).folderId, allMappings.get(i).videoId, i + 1);
                            }
                        }
                    }
                    // Read back after the numbering, so the new sort numbers take effect in this
                    // same call.
                    fallbackMappings = playlistDao.getVideosByFolderCustomOrder(folderId);
                } else {
                    // For sorts other than custom, the DAO order is only a starting point; sizes
                    // and titles are re-sorted below.
                    fallbackMappings = playlistDao.getVideosByFolder(folderId);
                }
                List<DownloadedItem> items = new ArrayList<>();

                if (fallbackMappings != null) {
                    for (PlaylistVideoMapping m : fallbackMappings) {
                        // Mappings whose video has no download record are dropped, so the list can
                        // be shorter than the folder; only the first record per video is used.
                        List<DownloadMeta> metas = repository.downloadDao.getMetasByVideoId(m.videoId);
                        if (metas != null && !metas.isEmpty()) {
                            DownloadedItem item = repository.metaToItem(metas.get(0));
                            // A stored repeatCount of 0 or less is shown as 1.
                            item.repeatCount = Math.max(1, m.repeatCount);
                            items.add(item);
                        }
                    }
                }

                // Collections.sort is stable, so items with equal sizes or equal titles keep their
                // DAO order among themselves.
                switch (sortMode) {
                    case 3:
                        Collections.sort(items, (a, b) -> Long.compare(b.size, a.size));
                        break;
                    case 2:
                        Collator collator = Collator.getInstance(Locale.KOREAN);
                        // Titles compare through a Korean-locale Collator passed to
                        // TitleComparator.
                        Collections.sort(items, new TitleComparator(collator, 2));
                        break;
                    default:
                        // Keep the order returned by the DAO
                        break;
                }

                repository.postSuccess(callback, items);
                break;
            }
            case 1: {
                // The cache lives on the repository; it is loaded only when it or its data is
                // null, and it is checked again below.
                if (repository.cachedFolderList == null || repository.cachedFolderList.data == null) {
                    repository.loadFolders();
                }
                PlaylistFolderListResponse.FolderData targetFolder = null;
                if (repository.cachedFolderList != null && repository.cachedFolderList.data != null) {
                    for (PlaylistFolderListResponse.FolderData folder : repository.cachedFolderList.data) {
                        // The first folder with a matching id wins.
                        if (folder.folder_id == folderId) {
                            targetFolder = folder;
                            break;
                        }
                    }
                }
                // A missing folder or a null video list is posted as an empty list, not an error.
                if (targetFolder == null || targetFolder.videos == null) {
                    repository.postSuccess(callback, new ArrayList<>());
                    return;
                }
                List<DownloadedItem> items = new ArrayList<>();
                for (PlaylistFolderListResponse.VideoData vid : targetFolder.videos) {
                    // Each server entry becomes one item, with no check against local downloads.
                    items.add(repository.videoDataToItem(vid));
                }
                
                switch (sortMode) {
                    case 3:
                        // Largest first; Long.compare keeps large sizes from overflowing as a
                        // subtraction could.
                        Collections.sort(items, (a, b) -> Long.compare(b.size, a.size));
                        break;
                    case 2:
                        Collator collator = Collator.getInstance(Locale.KOREAN);
                        Collections.sort(items, new TitleComparator(collator, 3));
                        break;
                    case 0:
                        // Server items sort by their order field, ascending; sortMode 1 and other
                        // values keep the server's order.
                        Collections.sort(items, (a, b) -> Integer.compare(a.order, b.order));
                        break;
                }
                repository.postSuccess(callback, items);
                break;
            }
            case 2: {
                if (repository.cachedFolderList == null || repository.cachedFolderList.data == null) {
                    repository.loadFolders();
                }
                // Unlike kind 1, a cache that is still null after loading is reported through
                // postError.
                if (repository.cachedFolderList == null || repository.cachedFolderList.data == null) {
                    repository.postError(callback, "Failed to load playlist data");
                    return;
                }
                PlaylistFolderListResponse.FolderData targetFolder2 = null;
                for (PlaylistFolderListResponse.FolderData folder : repository.cachedFolderList.data) {
                    if (folder.folder_id == folderId) {
                        targetFolder2 = folder;
                        break;
                    }
                }
                // An unknown folder id or a null video list still yields an empty list, not an
                // error.
                if (targetFolder2 == null || targetFolder2.videos == null) {
                    repository.postSuccess(callback, new ArrayList<>());
                    return;
                }
                List<DownloadedItem> items2 = new ArrayList<>();
                for (PlaylistFolderListResponse.VideoData vid : targetFolder2.videos) {
                    items2.add(repository.videoDataToItem(vid));
                }
                
                switch (sortMode) {
                    case 3:
                        Collections.sort(items2, (a, b) -> Long.compare(b.size, a.size));
                        break;
                    case 2:
                        Collator collator = Collator.getInstance(Locale.KOREAN);
                        Collections.sort(items2, new TitleComparator(collator, 1));
                        break;
                    case 0:
                        Collections.sort(items2, (a, b) -> Integer.compare(a.order, b.order));
                        break;
                }
                repository.postSuccess(callback, items2);
                break;
            }
            default: {
                // Local DB: on first custom-order load, number the mappings, then fetch full data
                PlaylistDao playlistDao = repository.playlistDao;
                List<PlaylistVideoMapping> fallbackMappings;
                // Same numbering step as kind 0: the first custom-order load numbers every mapping
                // from 1 in DAO order.
                if (sortMode == 0) {
                    if (playlistDao.countCustomSorted(folderId) == 0) {
                        List<PlaylistVideoMapping> allMappings = playlistDao.getVideosByFolder(folderId);
                        if (allMappings != null) {
                            for (int i = 0; i < allMappings.size(); i++) {
                                playlistDao.updateSortOrder(allMappings.get(i).folderId, allMappings.get(i).videoId, i + 1);
                            }
                        }
                    }
                    fallbackMappings = playlistDao.getVideosByFolderCustomOrder(folderId);
                } else {
                    fallbackMappings = playlistDao.getVideosByFolder(folderId);
                }
                List<DownloadedItem> items3 = new ArrayList<>();

                if (fallbackMappings != null) {
                    for (PlaylistVideoMapping m : fallbackMappings) {
                        // As in kind 0, videos without a download record are skipped and
                        // repeatCount is raised to at least 1.
                        List<DownloadMeta> metas = repository.downloadDao.getMetasByVideoId(m.videoId);
                        if (metas != null && !metas.isEmpty()) {
                            DownloadedItem item = repository.metaToItem(metas.get(0));
                            item.repeatCount = Math.max(1, m.repeatCount);
                            items3.add(item);
                        }
                    }
                }

                switch (sortMode) {
                    case 3:
                        Collections.sort(items3, (a, b) -> Long.compare(b.size, a.size));
                        break;
                    case 2:
                        Collator collator = Collator.getInstance(Locale.KOREAN);
                        // The only difference from kind 0 is the 0 passed to TitleComparator.
                        Collections.sort(items3, new TitleComparator(collator, 0));
                        break;
                    default:
                        // Keep the order returned by the DAO
                        break;
                }

                repository.postSuccess(callback, items3);
                break;
            }
        }
    }
}
