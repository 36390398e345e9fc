/*
 * Does the database and file work for TrashBottomSheetDialog off the UI thread, then hands back to
 * that dialog on the UI thread. Kind 0 loads every active download, kind 1 deletes the items'
 * files and trash rows for good, and any other kind moves trash rows back into the download
 * metadata table. Each result is posted only while the fragment is still added, because
 * requireActivity throws once it is detached.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.ActiveDownload;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.DownloadMetaTrash;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TrashActionRunnable implements Runnable {
    public final Context context;
    public final TrashBottomSheetDialog dialog;
    /**
     * Cast to DownloadedItem in kind 1 and the restore branch; kind 0 passes it on untouched.
     */
    public final ArrayList items;
    public final int kind;

    public TrashActionRunnable(TrashBottomSheetDialog dialog, Context context, ArrayList items, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.context = context;
        this.items = items;
    }

    @Override
    public final void run() {
        TrashBottomSheetDialog trashBottomSheetDialog = this.dialog;
        switch (this.kind) {
            case 0:
                List<ActiveDownload> allActiveDownloads = AppDatabase.getInstance(this.context).downloadDao().getAllActiveDownloads();
                if (trashBottomSheetDialog.isAdded()) {
                    // MultiActionRunnable kind 0 receives the dialog, the items and the loaded
                    // active downloads.
                    trashBottomSheetDialog.requireActivity().runOnUiThread(new MultiActionRunnable((Object) trashBottomSheetDialog, (Object) this.items, allActiveDownloads, 0));
                    return;
                }
                return;
            case 1:
                DownloadDao downloadDao = AppDatabase.getInstance(this.context).downloadDao();
                File downloadDir = Common.getDownloadDir(this.context);
                Iterator it = this.items.iterator();
                while (it.hasNext()) {
                    DownloadedItem downloadedItem = (DownloadedItem) it.next();
                    String videoId = downloadedItem.videoId;
                    // Files are searched only when the download folder exists and the video id is
                    // non-empty, but the trash row is deleted in every case.
                    if (downloadDir.exists() && !TextUtils.isEmpty(downloadedItem.videoId)) {
                        String title = downloadedItem.title;
                        if (title == null) {
                            title = "";
                        }
                        // Downloaded files are named "<sanitized title> [<videoId>]..."
                        PrefixFilenameFilter prefixFilenameFilter = new PrefixFilenameFilter(title.replaceAll("[\\\\/:*?\"<>|]", " ").trim() + " [" + downloadedItem.videoId + "]");
                        File[] listFiles = downloadDir.listFiles(prefixFilenameFilter);
                        // listFiles returns null on an I/O error, which skips file deletion for
                        // this item.
                        if (listFiles != null) {
                            for (File file : listFiles) {
                                file.getName();
                                file.delete();
                            }
                        }
                    }
                    downloadDao.deleteTrash(downloadedItem.videoId, downloadedItem.title);
                }
                if (trashBottomSheetDialog.isAdded()) {
                    // DeferredTaskRunnable kind 7 is handed the dialog and the processed items.
                    trashBottomSheetDialog.requireActivity().runOnUiThread(new DeferredTaskRunnable(7, (Object) trashBottomSheetDialog, (Object) this.items));
                    return;
                }
                return;
            default:
                DownloadDao restoreDao = AppDatabase.getInstance(this.context).downloadDao();
                Iterator restoreIterator = this.items.iterator();
                while (restoreIterator.hasNext()) {
                    DownloadedItem restoredItem = (DownloadedItem) restoreIterator.next();
                    // Items without a matching trash row are skipped.
                    DownloadMetaTrash trashByVideoIdAndTitle = restoreDao.getTrashByVideoIdAndTitle(restoredItem.videoId, restoredItem.title);
                    if (trashByVideoIdAndTitle != null) {
                        // An existing meta with the same video id and title is removed first, so
                        // the restored row takes its place.
                        if (restoreDao.getMetaByVideoIdAndTitle(restoredItem.videoId, restoredItem.title) != null) {
                            restoreDao.deleteMeta(restoredItem.videoId, restoredItem.title);
                        }
                        DownloadMeta downloadMeta = new DownloadMeta(trashByVideoIdAndTitle.filePath, trashByVideoIdAndTitle.videoId, trashByVideoIdAndTitle.channel, trashByVideoIdAndTitle.duration, trashByVideoIdAndTitle.title, trashByVideoIdAndTitle.originTitle, trashByVideoIdAndTitle.thumbnailPath, trashByVideoIdAndTitle.videoFormat, trashByVideoIdAndTitle.audioFormat, trashByVideoIdAndTitle.quality, trashByVideoIdAndTitle.subtitleLang, trashByVideoIdAndTitle.device, trashByVideoIdAndTitle.size, trashByVideoIdAndTitle.type, trashByVideoIdAndTitle.createdAt, trashByVideoIdAndTitle.series_name);
                        // The restored meta is marked unsynced, and sourceUrl is copied separately
                        // because the constructor does not take it.
                        downloadMeta.isSynced = false;
                        downloadMeta.sourceUrl = trashByVideoIdAndTitle.sourceUrl;
                        restoreDao.insertMeta(downloadMeta);
                        // The trash row is deleted only after the meta insert.
                        restoreDao.deleteTrash(trashByVideoIdAndTitle.videoId, trashByVideoIdAndTitle.title);
                    }
                }
                if (trashBottomSheetDialog.isAdded()) {
                    trashBottomSheetDialog.requireActivity().runOnUiThread(new DialogTaskRunnable((Object) trashBottomSheetDialog, 6));
                    return;
                }
                return;
        }
    }
}
