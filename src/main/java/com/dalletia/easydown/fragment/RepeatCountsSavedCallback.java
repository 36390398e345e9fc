/*
 * After the repository saves repeat counts, shows the toast_download_repeat_apply message and
 * reloads the fragment's data, as long as the fragment reached through the parent
 * FolderRepeatLoadCallback is still added; errors are ignored.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.repository.PlaylistRepository;

class RepeatCountsSavedCallback implements PlaylistRepository.Callback<Void> {
    public final FolderRepeatLoadCallback parent;
    
    public RepeatCountsSavedCallback(final FolderRepeatLoadCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        if (!this.parent.fragment.isAdded()) {
            return;
        }
        CustomToast.showToastRes(this.parent.fragment.getActivity(), R.string.toast_download_repeat_apply);
        this.parent.fragment.loadData();
    }
}
