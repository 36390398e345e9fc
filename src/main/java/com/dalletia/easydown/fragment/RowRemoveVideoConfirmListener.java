package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.DownloadedItem;

/**
 * Confirm handler for removing one video from the folder in downloadId. The left button confirms;
 * the right does nothing.
 */
class RowRemoveVideoConfirmListener implements CustomDialog.OnDialogClickListener {
    public final EzDownPlaylistFragment this$0;
    public final DownloadedItem val$item;
    
    public RowRemoveVideoConfirmListener(final EzDownPlaylistFragment this$0, final DownloadedItem val$item) {
        this.this$0 = this$0;
        this.val$item = val$item;
    }
    
    @Override
    public void onLeftClick() {
        // downloadId is read at click time, not when the dialog was built.
        this.this$0.repository.removeVideos(this.this$0.downloadId, this.val$item.videoId, new RowVideoRemovedCallback(this));
    }
    
    @Override
    public void onRightClick() {
    }
}
