/*
 * Builds the folder edit dialog from the repository's video list. It sorts the videos by title
 * with a Korean collator and splits them into index-aligned id, title and thumbnail lists. It also
 * marks which videos still have a detail file on disk, then opens EditPlaylistGroupDialog with
 * FolderEditResultListener handling the result.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.EditPlaylistGroupDialog;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Receives all downloads, sorts them, and opens the group dialog with selectedIds preselected.
 */
class FolderEditDownloadsCallback implements PlaylistRepository.Callback<List<PlaylistRepository.VideoInfo>> {
    public final FolderVideoIdsCallback parent;
    /**
     * Raw Set of preselected video ids from the parent callback; it is cast to Set<String> when
     * handed to the dialog.
     */
    public final Set selectedIds;
    
    public FolderEditDownloadsCallback(final FolderVideoIdsCallback parent, final Set selectedIds) {
        this.parent = parent;
        this.selectedIds = selectedIds;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final List<PlaylistRepository.VideoInfo> list) {
        if (!this.parent.fragment.isAdded()) {
            return;
        }
        // A Korean collator orders Hangul titles by locale rules instead of by raw char values.
        final Collator instance = Collator.getInstance(Locale.KOREAN);
        Collections.sort(list, new VideoTitleComparator(instance));
        final ArrayList<String> list2 = new ArrayList<String>();
        final ArrayList<String> list3 = new ArrayList<String>();
        final ArrayList<String> list4 = new ArrayList<String>();
        final HashSet<String> set = new HashSet<String>();
        for (final PlaylistRepository.VideoInfo videoInfo : list) {
            list2.add(videoInfo.videoId);
            list3.add(videoInfo.title);
            list4.add(videoInfo.thumbnailPath);
            boolean b;
            // A video counts as present only when detail is non-null and names an existing file; a
            // null detail or a deleted file leaves its id out of set.
            if (videoInfo.detail != null && new File(videoInfo.detail).exists()) {
                b = true;
            }
            else {
                b = false;
            }
            final String videoId = videoInfo.videoId;
            if (b) {
                set.add(videoId);
            }
        }
        list.size();
        set.size();
        // An empty list runs the loop zero times and then ends here with a toast, so no empty
        // dialog is opened.
        if (list.isEmpty()) {
            CustomToast.showToastRes(this.parent.fragment.getActivity(), R.string.toast_download_none);
            return;
        }
        EditPlaylistGroupDialog.showPlaylistGroupDialog(this.parent.fragment.requireContext(), this.parent.item.folderName, list2, list3, list4, (Set<String>)this.selectedIds, set, new FolderEditResultListener(this));
    }
}
