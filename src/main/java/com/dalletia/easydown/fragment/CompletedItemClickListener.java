package com.dalletia.easydown.fragment;

import com.dalletia.easydown.adapter.DownloadCompletedGroupedAdapter;
import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;

/**
 * Events of the completed-downloads list: a tap plays the video (missing files are offered for
 * download first), a selection change refreshes the select-all button, and a rename goes through
 * the same path as a rename from the info sheet.
 */
class CompletedItemClickListener implements DownloadCompletedGroupedAdapter.OnItemClickListener {
    public final OfflineSecondFragment fragment;

    public CompletedItemClickListener(OfflineSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(DownloadedItem item) {
        ArrayList<DownloadedItem> list = new ArrayList<>();
        list.add(item);
        fragment.confirmPlayback(list);
    }

    @Override
    public void onSelectionChanged() {
        fragment.updateSelectAllButton();
    }

    @Override
    public void onItemRenamed(DownloadedItem downloadedItem, String newTitle) {
        new OfflineListener(fragment).OnTitleChange(downloadedItem, newTitle);
    }
}
