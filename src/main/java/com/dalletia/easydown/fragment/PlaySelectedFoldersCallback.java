/*
 * Plays the items gathered from the folders the user selected once the repository delivers them,
 * and clears the selection first; errors are ignored.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;
import java.util.List;

class PlaySelectedFoldersCallback implements PlaylistRepository.Callback<List<DownloadedItem>> {
    public final EzDownPlaylistFragment fragment;

    public PlaySelectedFoldersCallback(EzDownPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(List<DownloadedItem> items) {
        EzDownPlaylistFragment fragment = this.fragment;
        if (!fragment.isAdded()) return;
        // The selection is cleared before the empty check, so it also ends when there is nothing
        // to play, for example when every selected folder holds no videos.
        fragment.clearSelection();
        if (items.isEmpty()) {
            CustomToast.showToastRes(fragment.getActivity(), R.string.no_videos_available_to_play);
            return;
        }
        EzDownPlaylistFragment.checkAndPlay(fragment, new ArrayList<>(items));
    }
}
