/*
 * Receives the playlist folders and opens AddToPlaylistGroupDialog over them for the selected
 * downloaded items. Each folder is split into id, name and thumbnail lists. The chosen ids go to a
 * SelectionFolderPickerListener, which reads this object's activity, items and repository.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.common.AddToPlaylistGroupDialog;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class SelectionFolderListCallback implements PlaylistRepository.Callback<List<PlaylistFolderItem>> {
    public final DownloadedVideoPlayerActivity activity;
        public final ArrayList<DownloadedItem> items;
        public final PlaylistRepository playlistRepository;

        public SelectionFolderListCallback(DownloadedVideoPlayerActivity activity, ArrayList<DownloadedItem> items, PlaylistRepository playlistRepository) {
            this.activity = activity;
            this.items = items;
            this.playlistRepository = playlistRepository;
        }

        @Override
        public final void onSuccess(List<PlaylistFolderItem> folders) {
            // Parallel lists: index i in ids, names and thumbnails always describes the same
            // folder, in the repository's order.
            ArrayList<Long> ids = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> thumbnails = new ArrayList<>();
            for (PlaylistFolderItem f : folders) {
                ids.add(f.id);
                names.add(f.folderName);
                thumbnails.add(f.thumbnailPath);
            }
            // 초기 선택 없음
            HashSet<Long> selectedIds = new HashSet<>();
            // The empty set means no folder starts checked, and the picker listener gets back to
            // the items through this callback.
            AddToPlaylistGroupDialog.show(activity, ids, names, thumbnails, selectedIds,
                    new SelectionFolderPickerListener(this));
        }

        @Override
        public final void onError(String msg) { }
}
