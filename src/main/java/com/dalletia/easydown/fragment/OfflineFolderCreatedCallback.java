package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * Result of creating a playlist from the videos tab. The name is used only in the confirmation
 * toast, shown while the fragment is still added.
 */
class OfflineFolderCreatedCallback implements PlaylistRepository.Callback<Long> {
    public final OfflineSecondFragment fragment;
    public final String name;

    public OfflineFolderCreatedCallback(OfflineSecondFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public void onError(String msg) {
        if (!fragment.isAdded()) return;
        CustomToast.showToastRes(fragment.getActivity(), R.string.encountered_error);
    }

    @Override
    public void onSuccess(Long folderId) {
        if (!fragment.isAdded()) return;
        CustomToast.showTruncatedToast(fragment.getActivity(), name, R.string.created_playlist_title);
    }
}
