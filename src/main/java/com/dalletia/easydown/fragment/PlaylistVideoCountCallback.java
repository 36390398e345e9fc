/*
 * Receives the distinct video count worked out for the playlist screen and writes it into the
 * empty-state title through playlist_group_empty_title while the fragment is still added; errors
 * are ignored.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.repository.PlaylistRepository;

class PlaylistVideoCountCallback implements PlaylistRepository.Callback<Integer> {
    public final PlaylistFolderListCallback parent;

    public PlaylistVideoCountCallback(PlaylistFolderListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(Integer folderCount) {
        PlaylistFolderListCallback parent = this.parent;
        if (!parent.fragment.isAdded()) return;
        EzDownPlaylistFragment fragment = parent.fragment;
        fragment.binding.tvEmptyTitle.setText(fragment.getString(R.string.playlist_group_empty_title, folderCount));
    }
}
