/*
 * First step of the playlist conflict check: receives the list from the mode-7 load started by
 * checkPlaylistConflicts and, when it is non-empty, loads a second list for
 * PlaylistConflictCallback to compare.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistLoadTask;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.List;

class PlaylistCheckCallback implements PlaylistRepository.Callback<List<String>> {
    final EzdownFragment fragment;
    final PlaylistRepository repository;

    PlaylistCheckCallback(EzdownFragment fragment, PlaylistRepository repository) {
        this.fragment = fragment;
        this.repository = repository;
    }

    @Override
    public void onSuccess(List<String> localSongs) {
        // A null or empty list ends the check with no sync.
        if (localSongs == null || localSongs.isEmpty()) return;
        PlaylistRepository repository = this.repository;
        new Thread(new PlaylistLoadTask(repository, new PlaylistConflictCallback(this, localSongs), 3)).start();
    }

    @Override
    public void onError(String error) {}
}
