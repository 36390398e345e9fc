/*
 * Repository callback for EzDownPlaylistFragment that hands the stored fragment to the static
 * sortItems on either outcome.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

/**
 * The list is re-sorted whether the repository call succeeds or fails.
 */
class SortAfterLoadCallback implements PlaylistRepository.Callback<Void> {
    public final EzDownPlaylistFragment fragment;

    public SortAfterLoadCallback(EzDownPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String msg) {
        // The error message is not shown or logged; a failure only triggers the re-sort.
        EzDownPlaylistFragment.sortItems(fragment);
    }

    @Override
    public void onSuccess(Void result) {
        EzDownPlaylistFragment.sortItems(fragment);
    }
}
