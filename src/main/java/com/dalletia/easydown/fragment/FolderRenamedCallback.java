/*
 * After a folder rename succeeds, reloads the folder list if the fragment is still attached;
 * errors are ignored and nothing is reloaded.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

class FolderRenamedCallback implements PlaylistRepository.Callback<Void> {
    public final EzDownPlaylistFragment fragment;
    
    public FolderRenamedCallback(final EzDownPlaylistFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        // A detached fragment has no screen to refresh, so the reload is skipped.
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.loadData();
    }
}
