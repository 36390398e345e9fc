/*
 * Applies up to three batched changes to the items of OfflineThirdFragment's adapter: removals,
 * title renames, and title plus SAF URI updates. Each batch is gated by its own flag, and the list
 * is redrawn once at the end. Renames and URI updates change the DownloadedItem objects in place,
 * so they show only for objects held in the adapter list.
 */
package com.dalletia.easydown.fragment;

import android.net.Uri;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;

public final class OfflineThirdRefreshTask implements Runnable {
    public final OfflineThirdFragment fragment;
    /**
     * When true, this also triggers the refresh toast at the end, even if no listed item was
     * actually removed.
     */
    public final boolean removeItems;
    public final ArrayList removedItems;
    public final boolean updateTitles;
    /**
     * renameItems and renameTitles are parallel lists: index i of one pairs with index i of the
     * other, so renameTitles must be at least as long.
     */
    public final ArrayList renameItems;
    public final ArrayList renameTitles;
    public final boolean updateUris;
    /**
     * uriItems, uriTitles and uris are parallel by index in the same way.
     */
    public final ArrayList uriItems;
    public final ArrayList uriTitles;
    public final ArrayList uris;

    public OfflineThirdRefreshTask(OfflineThirdFragment fragment, boolean removeItems, ArrayList removedItems, boolean updateTitles, ArrayList renameItems, ArrayList renameTitles, boolean updateUris, ArrayList uriItems, ArrayList uriTitles, ArrayList uris) {
        this.fragment = fragment;
        this.removeItems = removeItems;
        this.removedItems = removedItems;
        this.updateTitles = updateTitles;
        this.renameItems = renameItems;
        this.renameTitles = renameTitles;
        this.updateUris = updateUris;
        this.uriItems = uriItems;
        this.uriTitles = uriTitles;
        this.uris = uris;
    }

    @Override
    public final void run() {
        OfflineThirdFragment offlineThirdFragment = this.fragment;
        boolean removeItems = this.removeItems;
        if (removeItems) {
            ArrayList items = offlineThirdFragment.adapter.items;
            for (int i = 0; i < this.removedItems.size(); i++) {
                // ArrayList.remove(Object) drops the first element equal to the item, and an item
                // not in the list is ignored.
                items.remove((DownloadedItem) this.removedItems.get(i));
            }
        }
        boolean updateTitles = this.updateTitles;
        if (updateTitles) {
            for (int i = 0; i < this.renameItems.size(); i++) {
                DownloadedItem downloadedItem = (DownloadedItem) this.renameItems.get(i);
                String title = (String) this.renameTitles.get(i);
                downloadedItem.title = title;
                // title and origin_name are both set to the new name.
                downloadedItem.origin_name = title;
            }
        }
        boolean updateUris = this.updateUris;
        if (updateUris) {
            for (int i = 0; i < this.uriItems.size(); i++) {
                DownloadedItem downloadedItem = (DownloadedItem) this.uriItems.get(i);
                String title = (String) this.uriTitles.get(i);
                downloadedItem.title = title;
                downloadedItem.origin_name = title;
                downloadedItem.safUri = (Uri) this.uris.get(i);
            }
        }
        // One full notify covers all three kinds of change, since removals shift positions.
        offlineThirdFragment.adapter.notifyDataSetChanged();
        offlineThirdFragment.updateListVisibility();
        if (removeItems) {
            CustomToast.showToast(offlineThirdFragment.getActivity(), offlineThirdFragment.getString(R.string.refresh_toast), false);
        }
    }
}
