/*
 * Runs one change to the videos of a folder. Kind 0 hands a non-empty list to the repository's
 * addVideos, wrapped in an ErrorForwardingCallback. Kind 1 inserts local mappings with repeat
 * count 1. Any other kind writes each RepeatSetting's count to its mapping. The items list holds
 * String ids for kind 1 and RepeatSetting objects for the last case.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.retrofit.request.PlaylistRepeatRequest;
import com.dalletia.easydown.room.PlaylistVideoMapping;

import java.util.ArrayList;

/**
 * Adds videos to a playlist folder or updates their repeat counts, depending on {@code kind}.
 */
public final class PlaylistVideoUpdater implements Runnable {

    public final int kind;
    public final PlaylistRepository repository;
    public final ArrayList items;
    public final long folderId;
    public final PlaylistRepository.Callback callback;

    public PlaylistVideoUpdater(PlaylistRepository repository, ArrayList items, long folderId, PlaylistRepository.Callback callback, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.items = items;
        this.folderId = folderId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                if (!this.items.isEmpty()) {
                    repository.addVideos(this.folderId, this.items, new ErrorForwardingCallback(repository, this.folderId, this.callback));
                    break;
                } else {
                    // An empty list skips the repository and calls onSuccess directly on the
                    // thread running run(), not through postSuccess.
                    this.callback.onSuccess(null);
                    break;
                }
            case 1:
                for (String id : (ArrayList<String>) this.items) {
                    PlaylistVideoMapping mapping = new PlaylistVideoMapping();
                    mapping.folderId = this.folderId;
                    mapping.videoId = id;
                    mapping.repeatCount = 1;
                    mapping.addedAt = System.currentTimeMillis();
                    repository.playlistDao.insertMapping(mapping);
                }
                repository.postSuccess(this.callback, null);
                break;
            default:
                for (PlaylistRepeatRequest.RepeatSetting item : (ArrayList<PlaylistRepeatRequest.RepeatSetting>) this.items) {
                    // Each setting is applied by folder id and video id, one at a time in list
                    // order.
                    repository.playlistDao.updateRepeatCount(this.folderId, item.video_id, item.repeat_count);
                }
                repository.postSuccess(this.callback, null);
                break;
        }
    }
}
