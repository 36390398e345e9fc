/*
 * Plays the items of one playlist folder once the repository delivers them: while the fragment is
 * still added, an empty result shows a toast and any other result goes to checkAndPlay as a new
 * ArrayList.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;
import java.util.List;

class PlayFolderCallback implements PlaylistRepository.Callback<List<DownloadedItem>> {
    public final EzDownPlaylistFragment fragment;

    public PlayFolderCallback(EzDownPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(List<DownloadedItem> items) {
        EzDownPlaylistFragment fragment = this.fragment;
        if (!fragment.isAdded()) return;
        if (items.isEmpty()) {
            CustomToast.showToastRes(fragment.getActivity(), R.string.no_videos_available_to_play);
            return;
        }
        EzDownPlaylistFragment.checkAndPlay(fragment, new ArrayList<>(items));
    }
}
