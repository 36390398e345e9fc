package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * Reloads the data on success, but only while the fragment is still added.
 */
class FolderRenamedCallback implements PlaylistRepository.Callback<Void> {
    public final EzDownPlaylistFragment this$0;
    
    public FolderRenamedCallback(final EzDownPlaylistFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        if (!this.this$0.isAdded()) {
            return;
        }
        this.this$0.loadData();
    }
}
