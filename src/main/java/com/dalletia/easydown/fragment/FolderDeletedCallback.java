/*
 * Handles the result of a folder deletion. On success, if the fragment is still attached, it
 * reloads the folder list and shows a toast built from the deleted folder's name; errors are
 * ignored.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.repository.PlaylistRepository;

class FolderDeletedCallback implements PlaylistRepository.Callback<Void> {
    public final FolderDeleteConfirmListener parent;
    
    public FolderDeletedCallback(final FolderDeleteConfirmListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        // A detached fragment may have no activity for the toast and no screen for loadData, so
        // the result is dropped.
        if (!this.parent.fragment.isAdded()) {
            return;
        }
        this.parent.fragment.loadData();
        CustomToast.showTruncatedToast(this.parent.fragment.getActivity(), this.parent.item.folderName, R.string.toast_playlist_deleted_folder);
    }
}
