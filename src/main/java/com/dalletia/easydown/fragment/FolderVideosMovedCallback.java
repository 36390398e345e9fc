package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * Runs after moveVideos: reloads through the this$3.this$2.this$1.this$0 chain, only while the
 * fragment is still added.
 */
class FolderVideosMovedCallback implements PlaylistRepository.Callback<Void> {
    public final FolderEditResultListener this$3;
    
    public FolderVideosMovedCallback(final FolderEditResultListener this$3) {
        this.this$3 = this$3;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        if (!this.this$3.this$2.this$1.this$0.isAdded()) {
            return;
        }
        this.this$3.this$2.this$1.this$0.loadData();
    }
}
