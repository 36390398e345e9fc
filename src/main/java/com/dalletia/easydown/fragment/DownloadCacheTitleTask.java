/*
 * Runnable that writes a new cached title for a downloaded item into the Room download table,
 * using the item's mo_download_id as the key.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.AppDatabase;

public final class DownloadCacheTitleTask implements Runnable {
    public final Context context;
    public final DownloadedItem item;
    public final String title;
    public final int action;

    public DownloadCacheTitleTask(Context context, DownloadedItem item, String title, int action) {
        this.action = action;
        this.context = context;
        this.item = item;
        this.title = title;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so whatever the action value, the row with this item's
        // id gets the given title; the query runs on whichever thread calls run().
        switch (this.action) {
            case 0:
                AppDatabase.getInstance(this.context).downloadDao().updateCacheTitle(this.item.mo_download_id, this.title);
                return;
            default:
                AppDatabase.getInstance(this.context).downloadDao().updateCacheTitle(this.item.mo_download_id, this.title);
                return;
        }
    }
}
