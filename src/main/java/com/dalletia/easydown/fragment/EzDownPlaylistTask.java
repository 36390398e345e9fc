/*
 * Runs one of three actions on a playlist folder for the playlist screen, chosen by action. It
 * either loads the folder's video ids on a new background thread, asks the repository to reorder
 * it, or opens a delete confirmation dialog. Results come back through callback objects that hold
 * the fragment and the folder item, not through return values.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistRepository;
import com.dalletia.easydown.repository.PlaylistVideoIdsLoader;

public final class EzDownPlaylistTask implements Runnable {
    public final int action;
    public final EzDownPlaylistFragment fragment;
    public final PlaylistFolderItem item;

    public EzDownPlaylistTask(EzDownPlaylistFragment fragment, PlaylistFolderItem item, int action) {
        this.action = action;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                EzDownPlaylistFragment fragment = this.fragment;
                PlaylistRepository repository = fragment.repository;
                PlaylistFolderItem item = this.item;
                long id = item.id;
                FolderVideoIdsCallback callback = new FolderVideoIdsCallback(fragment, item);
                // The loader mode follows the repository's online state at the moment of the call,
                // 0 when online and 1 otherwise. Both modes report to the same
                // FolderVideoIdsCallback.
                if (repository.isOnline()) {
                    new Thread(new PlaylistVideoIdsLoader(repository, id, callback, 0)).start();
                } else {
                    new Thread(new PlaylistVideoIdsLoader(repository, id, callback, 1)).start();
                }
                return;
            }
            case 1: {
                EzDownPlaylistFragment fragment = this.fragment;
                // The outcome reaches the fragment through FolderRepeatLoadCallback.
                fragment.repository.reorderVideo(this.item.id, 1, new FolderRepeatLoadCallback(fragment, this.item));
                return;
            }
            default: {
                EzDownPlaylistFragment fragment = this.fragment;
                // This only asks for confirmation; deletion happens in FolderDeleteConfirmListener,
                // and only if the user confirms.
                CustomDialog customDialog = new CustomDialog(fragment.requireActivity());
                customDialog.show();
                // All four texts come from string resources, so they follow the app's current
                // locale.
                customDialog.setTitleText(fragment.getString(R.string.dialog_delete_playlist_title));
                customDialog.setMessageText(fragment.getString(R.string.dialog_delete_playlist_msg));
                customDialog.setLeftButtonText(fragment.getString(R.string.btn_cancel));
                customDialog.setRightButtonText(fragment.getString(R.string.btn_delete));
                customDialog.setClickListener(new FolderDeleteConfirmListener(fragment, this.item));
                customDialog.showDialog();
                return;
            }
        }
    }
}
