/*
 * First step of the add-to-playlist flow for one item. Once every playlist folder is loaded, it
 * asks which of them already contain the item's video and passes the folder list on to
 * VideoCheckedFoldersCallback. A failed load ends the flow silently.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.List;

class VideoFolderListCallback implements PlaylistRepository.Callback<List<PlaylistFolderItem>> {
    public final EzDownPlaylistFragment fragment;
    public final DownloadedItem item;

    public VideoFolderListCallback(EzDownPlaylistFragment fragment, DownloadedItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(List<PlaylistFolderItem> folders) {
        PlaylistRepository repository = fragment.repository;
        String videoId = item.videoId;
        repository.loadVideoFolders(new VideoCheckedFoldersCallback(this, folders), videoId);
    }
}
