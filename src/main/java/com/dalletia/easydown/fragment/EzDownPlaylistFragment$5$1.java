package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * After the folders are deleted, clears the selection and reloads the list. This is skipped when
 * the fragment is detached.
 */
class EzDownPlaylistFragment$5$1 implements PlaylistRepository.Callback<Void> {
    public final EzDownPlaylistFragment$5 parent;

    public EzDownPlaylistFragment$5$1(EzDownPlaylistFragment$5 parent) {
        this.parent = parent;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(Void result) {
        EzDownPlaylistFragment fragment = this.parent.fragment;
        if (!fragment.isAdded()) return;
        fragment.clearSelection();
        fragment.loadData();
    }
}
