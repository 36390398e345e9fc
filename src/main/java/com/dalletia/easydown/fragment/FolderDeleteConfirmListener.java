package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.PlaylistFolderItem;

import java.util.ArrayList;

/**
 * Confirm handler for deleting one folder. The left button deletes it; the right button does
 * nothing.
 */
class FolderDeleteConfirmListener implements CustomDialog.OnDialogClickListener {
    public final EzDownPlaylistFragment this$0;
    public final PlaylistFolderItem val$item;
    
    public FolderDeleteConfirmListener(final EzDownPlaylistFragment this$0, final PlaylistFolderItem val$item) {
        this.this$0 = this$0;
        this.val$item = val$item;
    }
    
    @Override
    public void onLeftClick() {
        // deleteFolders takes a list, so the single id is wrapped in one.
        final ArrayList<Long> list = new ArrayList<Long>();
        list.add(this.val$item.id);
        this.this$0.repository.deleteFolders(list, new FolderDeletedCallback(this));
    }
    
    @Override
    public void onRightClick() {
    }
}
