/*
 * After the selected playlist folders are deleted, clears the selection and reloads the playlist
 * fragment; a failed delete leaves the screen unchanged.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

class SelectedFoldersDeletedCallback implements PlaylistRepository.Callback<Void> {
    public final SelectedFoldersDeleteConfirmListener parent;

    public SelectedFoldersDeletedCallback(SelectedFoldersDeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(Void result) {
        EzDownPlaylistFragment fragment = this.parent.fragment;
        // A reply that arrives after the fragment was detached must not touch its views.
        if (!fragment.isAdded()) return;
        fragment.clearSelection();
        fragment.loadData();
    }
}
