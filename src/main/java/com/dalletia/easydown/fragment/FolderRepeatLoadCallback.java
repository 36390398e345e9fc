/*
 * Opens the repeat settings dialog for a folder's downloaded items. An empty result shows a toast
 * instead. Otherwise it builds index-aligned title and thumbnail lists and a repeat count array,
 * and passes them to RepeatSettingDialog with a PlaylistRepeatConfirmListener that holds a copy of
 * the counts.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.RepeatSettingDialog;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;
import java.util.List;

class FolderRepeatLoadCallback implements PlaylistRepository.Callback<List<DownloadedItem>> {
    public final EzDownPlaylistFragment fragment;
    public final PlaylistFolderItem item;
    
    public FolderRepeatLoadCallback(final EzDownPlaylistFragment fragment, final PlaylistFolderItem item) {
        this.fragment = fragment;
        this.item = item;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final List<DownloadedItem> list) {
        if (!this.fragment.isAdded()) {
            return;
        }
        if (list.isEmpty()) {
            CustomToast.showToastRes(this.fragment.getActivity(), R.string.toast_download_empty);
            return;
        }
        final ArrayList<String> list2 = new ArrayList<String>();
        final ArrayList<String> list3 = new ArrayList<String>();
        final int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            final DownloadedItem downloadedItem = list.get(i);
            String title;
            // Items without a title are listed under their videoId.
            if ((title = downloadedItem.title) == null) {
                title = downloadedItem.videoId;
            }
            list2.add(title);
            list3.add(downloadedItem.thumbnail_path);
            // Counts below 1 are raised to 1, so a stored 0 or -3 shows as 1 and the dialog starts
            // every item at one repeat or more.
            array[i] = Math.max(1, downloadedItem.repeatCount);
        }
        // array2 is a copy taken before the dialog receives array, so the confirm listener keeps
        // the starting counts even if the dialog writes into array.
        final int[] array2 = array.clone();
        RepeatSettingDialog.showRepeatDialog(this.fragment.requireContext(), list2, list3, array, new PlaylistRepeatConfirmListener(this, list, array2, this.item));
    }
}
