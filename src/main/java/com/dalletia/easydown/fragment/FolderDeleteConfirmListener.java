/*
 * Confirms deleting one playlist folder. The left button sends the folder's id to the repository,
 * and FolderDeletedCallback refreshes the screen afterwards; the right button does nothing.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.PlaylistFolderItem;

import java.util.ArrayList;

class FolderDeleteConfirmListener implements CustomDialog.OnDialogClickListener {
    public final EzDownPlaylistFragment fragment;
    public final PlaylistFolderItem item;
    
    public FolderDeleteConfirmListener(final EzDownPlaylistFragment fragment, final PlaylistFolderItem item) {
        this.fragment = fragment;
        this.item = item;
    }
    
    @Override
    public void onLeftClick() {
        final ArrayList<Long> list = new ArrayList<Long>();
        // deleteFolders takes a list, so a single folder is passed as a list holding one id.
        list.add(this.item.id);
        this.fragment.repository.deleteFolders(list, new FolderDeletedCallback(this));
    }
    
    @Override
    public void onRightClick() {
    }
}
