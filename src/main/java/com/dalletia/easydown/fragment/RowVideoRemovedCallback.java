package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * After a video is removed, calls deleteItem with the current downloadId, only while the fragment
 * is still added.
 */
class RowVideoRemovedCallback implements PlaylistRepository.Callback<Void> {
    public final RowRemoveVideoConfirmListener this$1;
    
    public RowVideoRemovedCallback(final RowRemoveVideoConfirmListener this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        if (!this.this$1.this$0.isAdded()) {
            return;
        }
        this.this$1.this$0.deleteItem(this.this$1.this$0.downloadId);
    }
}
