/*
 * Runs one playlist folder query, picked by kind, and hands the result to the callback. Kind 0
 * asks the server for the folder list. Kind 1 scans the cached server list for folders that hold a
 * video. Kind 2 does the same lookup in the local DB. Any other kind builds the local folder list
 * with counts, sizes and thumbnails, sorted by key. Kinds 1 and up post through postSuccess; for
 * kind 0 the request callback takes over.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PlaylistDao;
import com.dalletia.easydown.room.PlaylistFolder;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Runs one playlist folder query, selected by {@code kind}, and posts the result to the callback.
 */
public final class PlaylistFolderLoader implements Runnable {

    public final int kind;
    public final PlaylistRepository repository;
    public final String key;
    public final PlaylistRepository.Callback callback;

    public PlaylistFolderLoader(PlaylistRepository repository, String key, PlaylistRepository.Callback callback, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        PlaylistRepository.Callback callback = this.callback;
        String key = this.key;
        PlaylistRepository repository = this.repository;
        switch (kind) {
            case 0:
                // Runs before the request, so queued orders are handled before the list is
                // fetched.
                repository.flushPendingOrders();
                String url = "https://api.playlist-service.example/v1/app/playlist/folders";
                HashMap reqBody = new HashMap<>();
                reqBody.put("sort", key);
                // The response goes to FolderListCallback along with the same request body;
                // nothing is posted here.
                repository.apiManager.sendGet(url, reqBody, new FolderListCallback(repository, callback, reqBody));
                break;
            case 1:
                // Fills the cache only when it is empty; the check is repeated below because
                // loading can still leave it null.
                if (repository.cachedFolderList == null || repository.cachedFolderList.data == null) {
                    repository.loadFolders();
                }
                ArrayList ids = new ArrayList();
                if (repository.cachedFolderList != null && repository.cachedFolderList.data != null) {
                    for (PlaylistFolderListResponse.FolderData folder : repository.cachedFolderList.data) {
                        if (folder.videos != null) {
                            for (PlaylistFolderListResponse.VideoData v : folder.videos) {
                                // The break stops at the first match, so each folder id is added
                                // at most once, in cache order.
                                if (v.video_id.equals(key)) {
                                    ids.add(folder.folder_id);
                                    break;
                                }
                            }
                        }
                    }
                }
                repository.postSuccess(callback, ids);
                break;
            case 2:
                repository.postSuccess(callback, repository.playlistDao.getFolderIdsContaining(key));
                break;
            default:
                PlaylistDao playlistDao = repository.playlistDao;
                List<PlaylistFolder> folders = playlistDao.getAllFolders();
                List<PlaylistFolderItem> items = new ArrayList<>();
                
                // Each folder costs three DAO queries plus one download lookup, so the time grows
                // with the number of folders.
                for (PlaylistFolder folder : folders) {
                    PlaylistFolderItem item = new PlaylistFolderItem();
                    item.id = folder.id;
                    item.folderName = folder.folderName;
                    item.updatedAt = folder.updatedAt;
                    item.createdAt = folder.createdAt;
                    
                    // Fetch dynamic DB info for calculations
                    item.videoCount = playlistDao.getVideoCountByFolder(folder.id);
                    item.totalSize = playlistDao.getFolderTotalSize(folder.id);
                    
                    // Fetch first video's thumbnail for this folder
                    String firstVideoId = playlistDao.getFirstVideoId(folder.id);
                    // A folder with no first video, or whose first video has no download record,
                    // keeps a null thumbnail.
                    if (firstVideoId != null) {
                        List<DownloadMeta> thumbMeta = repository.downloadDao.getMetasByVideoId(firstVideoId);
                        if (thumbMeta != null && !thumbMeta.isEmpty()) {
                            item.thumbnailPath = thumbMeta.get(0).thumbnailPath;
                        }
                    }
                    
                    items.add(item);
                }
                
                // key must not be null here. "size" puts the largest folders first, "title" sorts
                // names with a Korean-locale Collator, and any other key sorts by updatedAt,
                // newest first.
                if (key.equals("size")) {
                    // Comparing b before a gives descending order, and Long.compare avoids the
                    // overflow a subtraction could hit.
                    Collections.sort(items, (a, b) -> Long.compare(b.totalSize, a.totalSize));
                } else if (key.equals("title")) {
                    Collator collator = Collator.getInstance(Locale.KOREAN);
                    Collections.sort(items, new TitleComparator(collator, 4));
                } else {
                    Collections.sort(items, (a, b) -> Long.compare(b.updatedAt, a.updatedAt));
                }
                
                repository.postSuccess(callback, items);
                break;
        }
    }
}
