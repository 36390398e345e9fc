package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * Reached through this$3.parent.parent.fragment. On success, while the fragment is still added,
 * calls deleteItem with its current downloadId.
 */
class VideoFoldersUpdatedCallback implements PlaylistRepository.Callback<Void> {
    public final VideoFolderPickerListener this$3;
    
    public VideoFoldersUpdatedCallback(final VideoFolderPickerListener this$3) {
        this.this$3 = this$3;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        if (!this.this$3.parent.parent.fragment.isAdded()) {
            return;
        }
        this.this$3.parent.parent.fragment.deleteItem(this.this$3.parent.parent.fragment.downloadId);
    }
}
