/*
 * Confirms deleting a batch of playlist folders for EzDownPlaylistFragment: the left button
 * collects the folder ids for the repository, whose callback clears the selection and reloads.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.PlaylistFolderItem;

import java.util.ArrayList;

/**
 * The left button deletes every given folder in a single repository call. The right button only
 * dismisses.
 */
class SelectedFoldersDeleteConfirmListener implements CustomDialog.OnDialogClickListener {
    public final EzDownPlaylistFragment fragment;
    /**
     * Held by reference, so changes made before the click change what is deleted.
     */
    public final ArrayList<PlaylistFolderItem> folderItems;

    public SelectedFoldersDeleteConfirmListener(EzDownPlaylistFragment fragment, ArrayList<PlaylistFolderItem> folderItems) {
        this.fragment = fragment;
        this.folderItems = folderItems;
    }

    @Override
    public void onLeftClick() {
        ArrayList<Long> ids = new ArrayList<>();
        // The ids keep the order of folderItems; an empty list still makes one repository call
        // with no ids.
        for (PlaylistFolderItem f : this.folderItems) ids.add(f.id);
        fragment.repository.deleteFolders(ids, new SelectedFoldersDeletedCallback(this));
    }

    @Override
    public void onRightClick() {
    }
}
