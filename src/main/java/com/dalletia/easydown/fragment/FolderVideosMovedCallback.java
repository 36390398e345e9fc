package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * Runs after moveVideos: reloads through the parent.parent.parent.fragment chain, only while the
 * fragment is still added.
 */
class FolderVideosMovedCallback implements PlaylistRepository.Callback<Void> {
    public final FolderEditResultListener parent;
    
    public FolderVideosMovedCallback(final FolderEditResultListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        if (!this.parent.parent.parent.fragment.isAdded()) {
            return;
        }
        this.parent.parent.parent.fragment.loadData();
    }
}
