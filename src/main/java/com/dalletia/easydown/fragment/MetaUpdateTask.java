/*
 * Writes a rename of a downloaded item to the database, passing the item's video id, the old and
 * new titles, and the item's path to the DAO.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;

public final class MetaUpdateTask implements Runnable {
    public final int mode;
    public final Context context;
    public final DownloadedItem item;
    public final String oldTitle;
    public final String newTitle;

    /**
     * The old title is passed separately because the caller may already have set item.title to the
     * new name before this runs.
     */
    public MetaUpdateTask(Context context, DownloadedItem downloadedItem, String oldTitle, String newTitle, int mode) {
        this.mode = mode;
        this.context = context;
        this.item = downloadedItem;
        this.oldTitle = oldTitle;
        this.newTitle = newTitle;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                DownloadDao dao = AppDatabase.getInstance(this.context).downloadDao();
                DownloadedItem downloadedItem = this.item;
                // A null path is sent as an empty string, so the DAO never receives null for it.
                String path = downloadedItem.path == null ? "" : downloadedItem.path;
                dao.updateMetaTitleAndPath(downloadedItem.videoId, this.oldTitle, this.newTitle, path);
                return;
            default:
                DownloadDao dao2 = AppDatabase.getInstance(this.context).downloadDao();
                DownloadedItem downloadedItem2 = this.item;
                String path2 = downloadedItem2.path == null ? "" : downloadedItem2.path;
                dao2.updateMetaTitleAndPath(downloadedItem2.videoId, this.oldTitle, this.newTitle, path2);
                return;
        }
    }
}
