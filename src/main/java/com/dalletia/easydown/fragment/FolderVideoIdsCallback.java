package com.dalletia.easydown.fragment;

import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.Set;

/**
 * First step of editing a folder: receives the selected id set, then lists all downloads for the
 * dialog.
 */
class FolderVideoIdsCallback implements PlaylistRepository.Callback<Set<String>> {
    public final EzDownPlaylistFragment this$0;
    public final PlaylistFolderItem val$item;
    
    public FolderVideoIdsCallback(final EzDownPlaylistFragment this$0, final PlaylistFolderItem val$item) {
        this.this$0 = this$0;
        this.val$item = val$item;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final Set<String> set) {
        this.this$0.repository.listDownloads(new FolderEditDownloadsCallback(this, set));
    }
}
