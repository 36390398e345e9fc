/*
 * Receives the set of video ids from the repository and, on success, asks for the full download
 * list, passing itself (and so the fragment and folder item) with that set to
 * FolderEditDownloadsCallback; errors are ignored.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.Set;

class FolderVideoIdsCallback implements PlaylistRepository.Callback<Set<String>> {
    public final EzDownPlaylistFragment fragment;
    public final PlaylistFolderItem item;
    
    public FolderVideoIdsCallback(final EzDownPlaylistFragment fragment, final PlaylistFolderItem item) {
        this.fragment = fragment;
        this.item = item;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Set<String> set) {
        this.fragment.repository.listDownloads(new FolderEditDownloadsCallback(this, set));
    }
}
