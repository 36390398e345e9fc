package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * The list is re-sorted whether the repository call succeeds or fails.
 */
class EzDownPlaylistFragment$8 implements PlaylistRepository.Callback<Void> {
    public final EzDownPlaylistFragment fragment;

    public EzDownPlaylistFragment$8(EzDownPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String msg) {
        EzDownPlaylistFragment.sortItems(fragment);
    }

    @Override
    public void onSuccess(Void result) {
        EzDownPlaylistFragment.sortItems(fragment);
    }
}
