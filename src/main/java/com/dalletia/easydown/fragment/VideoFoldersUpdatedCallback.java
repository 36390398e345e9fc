package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * Reached through parent.parent.parent.fragment. On success, while the fragment is still added,
 * calls loadFolderVideos with its current downloadId.
 */
class VideoFoldersUpdatedCallback implements PlaylistRepository.Callback<Void> {
    public final VideoFolderPickerListener parent;
    
    public VideoFoldersUpdatedCallback(final VideoFolderPickerListener parent) {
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
        this.parent.parent.parent.fragment.loadFolderVideos(this.parent.parent.parent.fragment.downloadId);
    }
}
