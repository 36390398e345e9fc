/*
 * Receives the ids of the folders that already hold the item and opens the add-to-playlist group
 * dialog. The folder list is split into three parallel lists of id, name and thumbnail path, so
 * index i in each list describes the same folder. The chosen ids become one HashSet, where
 * duplicates collapse, and that same set is passed to both the dialog and
 * ItemFolderPickerListener.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.common.AddToPlaylistGroupDialog;
import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class ItemCheckedFoldersCallback implements PlaylistRepository.Callback<List<Long>> {
    public final ItemFolderListCallback outer;
    public final List<PlaylistFolderItem> folders;

    public ItemCheckedFoldersCallback(ItemFolderListCallback outer, List<PlaylistFolderItem> folders) {
        this.outer = outer;
        this.folders = folders;
    }

    @Override
    public final void onSuccess(List<Long> selectedIds) {

        ArrayList<Long> folderIds = new ArrayList<>();
        ArrayList<String> folderNames = new ArrayList<>();
        ArrayList<String> folderThumbs = new ArrayList<>();
        for (PlaylistFolderItem folder : folders) {
            folderIds.add(folder.id);
            folderNames.add(folder.folderName);
            folderThumbs.add(folder.thumbnailPath);
        }

        HashSet<Long> selected = new HashSet<>(selectedIds);

        AddToPlaylistGroupDialog.show(outer.activity,
                folderIds, folderNames, folderThumbs, selected,
                new ItemFolderPickerListener(this, selected));
    }

    /**
     * On an error no dialog is shown.
     */
    @Override
    public final void onError(String message) {
    }
}
