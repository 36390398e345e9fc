/*
 * Confirmation listener whose left button removes item.videoId from the folder fragment.downloadId
 * through the repository, with MenuVideoRemovedCallback reacting to the result; the right button
 * does nothing.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.DownloadedItem;

class MenuRemoveVideoConfirmListener implements CustomDialog.OnDialogClickListener {
    public final EzDownPlaylistFragment fragment;
    public final DownloadedItem item;
    
    public MenuRemoveVideoConfirmListener(final EzDownPlaylistFragment fragment, final DownloadedItem item) {
        this.fragment = fragment;
        this.item = item;
    }
    
    @Override
    public void onLeftClick() {
        this.fragment.repository.removeVideos(this.fragment.downloadId, this.item.videoId, new MenuVideoRemovedCallback(this));
    }
    
    @Override
    public void onRightClick() {
    }
}
