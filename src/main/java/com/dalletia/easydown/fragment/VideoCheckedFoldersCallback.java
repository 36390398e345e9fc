/*
 * Second step of the add-to-playlist flow. It takes every folder from VideoFolderListCallback and
 * the ids of the folders that already hold the video. It then opens the picker with those folders
 * pre-checked, and VideoFolderPickerListener handles the result. On error, no picker appears.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.AddToPlaylistGroupDialog;
import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class VideoCheckedFoldersCallback implements PlaylistRepository.Callback<List<Long>> {
    public final VideoFolderListCallback parent;
    public final List<PlaylistFolderItem> folders;

    public VideoCheckedFoldersCallback(VideoFolderListCallback parent, List<PlaylistFolderItem> folders) {
        this.parent = parent;
        this.folders = folders;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(List<Long> folderIds) {
        EzDownPlaylistFragment fragment = this.parent.fragment;
        if (!fragment.isAdded()) return;
        // The three lists follow the folders' order, so index i in each describes the same folder.
        ArrayList<Long> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> thumbnails = new ArrayList<>();
        for (PlaylistFolderItem f : this.folders) {
            ids.add(f.id);
            names.add(f.folderName);
            thumbnails.add(f.thumbnailPath);
        }
        // For example, folders with ids 3 and 7 and folderIds [7] give ids [3, 7] with only 7
        // pre-checked.
        HashSet<Long> selectedIds = new HashSet<>(folderIds);
        AddToPlaylistGroupDialog.show(fragment.requireContext(), ids, names, thumbnails,
                selectedIds, new VideoFolderPickerListener(this));
    }
}
