/*
 * After the repository creates a playlist folder, this reloads the fragment's folder videos and
 * shows a truncated toast with the new name, or shows an error toast on failure. Both paths do
 * nothing once the fragment is detached.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.repository.PlaylistRepository;

class PlaylistFolderCreatedCallback implements PlaylistRepository.Callback<Long> {
    public final EzDownPlaylistFragment fragment;
    public final String name;

    public PlaylistFolderCreatedCallback(EzDownPlaylistFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public void onError(String msg) {
        EzDownPlaylistFragment fragment = this.fragment;
        if (!fragment.isAdded()) return;
        CustomToast.showToastRes(fragment.getActivity(), R.string.encountered_error);
    }

    @Override
    public void onSuccess(Long folderId) {
        EzDownPlaylistFragment fragment = this.fragment;
        if (!fragment.isAdded()) return;
        // The new folder id is not used; the reload goes by the fragment's current downloadId.
        fragment.loadFolderVideos(fragment.downloadId);
        CustomToast.showTruncatedToast(fragment.getActivity(), name, R.string.created_playlist_title);
    }
}
