package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * Runs after repeat counts are saved: shows a confirmation toast and reloads, only while the
 * fragment is still added.
 */
class RepeatCountsSavedCallback implements PlaylistRepository.Callback<Void> {
    public final FolderRepeatLoadCallback this$1;
    
    public RepeatCountsSavedCallback(final FolderRepeatLoadCallback this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Void void1) {
        if (!this.this$1.this$0.isAdded()) {
            return;
        }
        CustomToast.showToastRes(this.this$1.this$0.getActivity(), R.string.toast_download_repeat_apply);
        this.this$1.this$0.loadData();
    }
}
