/*
 * Applies one folder edit to the local DB. It inserts a mapping with repeat count 1 for each id to
 * add, deletes the mapping for each id to remove, then posts a null success. Both lists are read
 * as String ids.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.room.PlaylistVideoMapping;

import java.util.ArrayList;

/**
 * Adds and removes video mappings of one playlist folder in the local DB.
 */
public final class PlaylistMappingSync implements Runnable {

    public final PlaylistRepository repository;
    public final ArrayList videoIdsToAdd;
    public final long folderId;
    public final ArrayList videoIdsToRemove;
    public final PlaylistRepository.Callback callback;

    public PlaylistMappingSync(PlaylistRepository repository, ArrayList videoIdsToAdd, long folderId,
            ArrayList videoIdsToRemove, PlaylistRepository.Callback callback) {
        this.repository = repository;
        this.videoIdsToAdd = videoIdsToAdd;
        this.folderId = folderId;
        this.videoIdsToRemove = videoIdsToRemove;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Add new items
        PlaylistRepository repository = this.repository;
        for (String id : (ArrayList<String>) this.videoIdsToAdd) {
            PlaylistVideoMapping mapping = new PlaylistVideoMapping();
            mapping.folderId = this.folderId;
            mapping.videoId = id;
            mapping.repeatCount = 1;
            mapping.addedAt = System.currentTimeMillis();
            // Each new mapping starts with repeatCount 1 and the current time; what happens to an
            // id that is already mapped depends on insertMapping.
            repository.playlistDao.insertMapping(mapping);
        }
        // Remove listed items
        for (String id : (ArrayList<String>) this.videoIdsToRemove) {
            // Removals run after the inserts, so an id that is in both lists ends up removed.
            repository.playlistDao.removeMapping(this.folderId, id);
        }
        repository.postSuccess(this.callback, null);
    }
}
