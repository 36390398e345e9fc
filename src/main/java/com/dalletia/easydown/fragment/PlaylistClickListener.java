/*
 * Handles clicks on the playlist screen, where the kind picks one action. The actions are: play
 * all playlists, play folder videos, confirm deletion of selected folders, play selected folders,
 * leave edit mode, open either sort dialog, or switch the parent to the download list. Loading
 * actions run a task on a new Thread using the fragment's PlaylistRepository and report through a
 * callback object bound to the fragment. The repository's isOnline result picks which task variant
 * starts, and actions that use a selection read folderAdapter's selection at click time.
 */
package com.dalletia.easydown.fragment;

public final class PlaylistClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final EzDownPlaylistFragment fragment;

    public PlaylistClickListener(EzDownPlaylistFragment ezDownPlaylistFragment, int i) {
        this.kind = i;
        this.fragment = ezDownPlaylistFragment;
    }

    @Override
    public final void onClick(android.view.View view) {
        EzDownPlaylistFragment ezDownPlaylistFragment;
        switch (this.kind) {
            case 0:
                ezDownPlaylistFragment = this.fragment;
                com.dalletia.easydown.repository.PlaylistRepository playlistRepository = ezDownPlaylistFragment.repository;
                com.dalletia.easydown.fragment.PlayAllPlaylistsCallback loadCallback = new com.dalletia.easydown.fragment.PlayAllPlaylistsCallback(ezDownPlaylistFragment);
                // The online and offline loads differ only in the mode argument, 0 or 1, given to
                // PlaylistLoadTask.
                if (playlistRepository.isOnline()) {
                    new java.lang.Thread(new com.dalletia.easydown.repository.PlaylistLoadTask(playlistRepository, loadCallback, 0)).start();
                    return;
                } else {
                    new java.lang.Thread(new com.dalletia.easydown.repository.PlaylistLoadTask(playlistRepository, loadCallback, 1)).start();
                    return;
                }
            case 1:
                ezDownPlaylistFragment = this.fragment;
                com.dalletia.easydown.repository.PlaylistRepository videoRepository = ezDownPlaylistFragment.repository;
                // downloadId and dragMode are read at click time, so a choice made earlier in the
                // video sort dialog applies to this load.
                long j = ezDownPlaylistFragment.downloadId;
                int i = ezDownPlaylistFragment.dragMode;
                com.dalletia.easydown.fragment.PlayFolderCallback videoCallback = new com.dalletia.easydown.fragment.PlayFolderCallback(ezDownPlaylistFragment);
                if (videoRepository.isOnline()) {
                    // The online and offline loaders take their arguments in different orders,
                    // with mode 2 and mode 3 respectively.
                    new java.lang.Thread(new com.dalletia.easydown.repository.PlaylistVideoLoader(videoRepository, videoCallback, j, i, 2)).start();
                    return;
                } else {
                    new java.lang.Thread(new com.dalletia.easydown.repository.PlaylistVideoLoader(videoRepository, i, j, videoCallback, 3)).start();
                    return;
                }
            case 2:
                ezDownPlaylistFragment = this.fragment;
                java.util.ArrayList selected = ezDownPlaylistFragment.folderAdapter.getSelectedItems();
                // With nothing selected, the click does nothing and no dialog opens.
                if (selected.isEmpty()) {
                    return;
                }
                com.dalletia.easydown.common.CustomDialog customDialog = new com.dalletia.easydown.common.CustomDialog(ezDownPlaylistFragment.requireActivity());
                customDialog.show();
                customDialog.setTitleText(ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.title_download_delete));
                customDialog.setMessageText(ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.msg_playlist_folder_delete_confirm));
                customDialog.setLeftButtonText(ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.dialog_cancel));
                customDialog.setRightButtonText(ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.dialog_ok));
                // Deleting the selected folders is left to this listener, which receives the
                // selection read at click time.
                customDialog.setClickListener(new com.dalletia.easydown.fragment.SelectedFoldersDeleteConfirmListener(ezDownPlaylistFragment, selected));
                customDialog.showDialog();
                return;
            case 3:
                ezDownPlaylistFragment = this.fragment;
                java.util.ArrayList selectedFolders = ezDownPlaylistFragment.folderAdapter.getSelectedItems();
                if (selectedFolders.isEmpty()) {
                    return;
                }
                // Only the folder ids are passed to the task, not the folder objects.
                java.util.ArrayList folderIds = new java.util.ArrayList();
                java.util.Iterator it = selectedFolders.iterator();
                while (it.hasNext()) {
                    com.dalletia.easydown.model.PlaylistFolderItem playlistFolderItem = (com.dalletia.easydown.model.PlaylistFolderItem) it.next();
                    folderIds.add(java.lang.Long.valueOf(playlistFolderItem.id));
                }
                com.dalletia.easydown.repository.PlaylistRepository folderRepository = ezDownPlaylistFragment.repository;
                com.dalletia.easydown.fragment.PlaySelectedFoldersCallback folderCallback = new com.dalletia.easydown.fragment.PlaySelectedFoldersCallback(ezDownPlaylistFragment);
                if (folderRepository.isOnline()) {
                    new java.lang.Thread(new com.dalletia.easydown.repository.PlaylistFolderTask(folderRepository, folderCallback, folderIds)).start();
                    return;
                } else {
                    new java.lang.Thread(new com.dalletia.easydown.repository.PlaylistFolderTask(folderRepository, folderIds, folderCallback, 1)).start();
                    return;
                }
            case 4:
                this.fragment.exitEditMode();
                return;
            case 5:
                ezDownPlaylistFragment = this.fragment;
                java.lang.String[] options = new java.lang.String[3];
                options[0] = ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.sort_latest);
                options[1] = ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.sort_oldest);
                options[2] = ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.sort_max_items);
                // The playlist dialog offers three options, with the current sortMode as its
                // selected value; the listener gets the same array and kind 1.
                ezDownPlaylistFragment.showSortDialog(options, ezDownPlaylistFragment.sortMode, new com.dalletia.easydown.fragment.PlaylistSortListener(ezDownPlaylistFragment, options, 1));
                return;
            case 6:
                ezDownPlaylistFragment = this.fragment;
                java.lang.String[] videoOptions = new java.lang.String[4];
                videoOptions[0] = ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.sort_recommend);
                videoOptions[1] = ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.sort_latest);
                videoOptions[2] = ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.sort_oldest);
                videoOptions[3] = ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.sort_max_items);
                // The video dialog offers four options, starting with recommended, and uses
                // dragMode as its selected value; this is the same field passed to the video
                // loader in kind 1.
                ezDownPlaylistFragment.showSortDialog(videoOptions, ezDownPlaylistFragment.dragMode, new com.dalletia.easydown.fragment.PlaylistSortListener(ezDownPlaylistFragment, videoOptions, 0));
                return;
            default:
                androidx.fragment.app.Fragment parentFragment = this.fragment.getParentFragment();
                // If the parent is not an EzdownFragment, the click has no effect.
                if (parentFragment instanceof com.dalletia.easydown.fragment.EzdownFragment) {
                    ((com.dalletia.easydown.fragment.EzdownFragment) parentFragment).showDownloadList();
                }
                return;
        }
    }
}
