/*
 * First step of adding a downloaded video to playlist folders: once the repository returns every
 * folder, it asks for the folders already holding this video and hands both that list and itself
 * to ItemCheckedFoldersCallback, which keeps the activity, item and list position reachable
 * further down the chain.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.List;

class ItemFolderListCallback implements PlaylistRepository.Callback<List<PlaylistFolderItem>> {
    public final DownloadedVideoPlayerActivity activity;
    public final PlaylistRepository playlistRepository;
    public final DownloadedItem item;
    public final int position;

    public ItemFolderListCallback(DownloadedVideoPlayerActivity activity, PlaylistRepository playlistRepository, DownloadedItem item, int position) {
        this.activity = activity;
        this.playlistRepository = playlistRepository;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onSuccess(List<PlaylistFolderItem> folders) {
        String videoId = item.videoId;

        // Load folder chứa video này (để pre-check)
        // (load folders that contain this video to pre-check them)
        ItemCheckedFoldersCallback callback = new ItemCheckedFoldersCallback(this, folders);
        playlistRepository.loadVideoFolders(callback, videoId);
    }

    /**
     * A failed folder load is dropped without any message, so no picker follows.
     */
    @Override
    public final void onError(String message) {
    }
}
