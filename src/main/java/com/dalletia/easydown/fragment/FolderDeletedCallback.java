package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * Runs after a folder is deleted: reloads the list and shows the folder name in a truncated toast.
 */
class FolderDeletedCallback implements PlaylistRepository.Callback<Void> {
    public final FolderDeleteConfirmListener this$1;
    
    public FolderDeletedCallback(final FolderDeleteConfirmListener this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        // When detached, getActivity is null, so both the reload and the toast are skipped.
        if (!this.this$1.this$0.isAdded()) {
            return;
        }
        this.this$1.this$0.loadData();
        CustomToast.showTruncatedToast(this.this$1.this$0.getActivity(), this.this$1.val$item.folderName, R.string.toast_playlist_deleted_folder);
    }
}
