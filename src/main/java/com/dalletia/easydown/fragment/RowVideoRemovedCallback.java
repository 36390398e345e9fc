package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * After a video is removed, calls loadFolderVideos with the current downloadId, only while the
 * fragment is still added.
 */
class RowVideoRemovedCallback implements PlaylistRepository.Callback<Void> {
    public final RowRemoveVideoConfirmListener parent;
    
    public RowVideoRemovedCallback(final RowRemoveVideoConfirmListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        if (!this.parent.fragment.isAdded()) {
            return;
        }
        this.parent.fragment.loadFolderVideos(this.parent.fragment.downloadId);
    }
}
