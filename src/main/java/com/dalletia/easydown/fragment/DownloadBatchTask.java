/*
 * Runs one of two background jobs over a list of DownloadedItem objects, and the constructor used
 * decides which. The two-argument form queues every item as a pending play-download row. The form
 * taking an OfflineSecondFragment deletes each item's files, stored metadata and playlist
 * mappings. Both paths get the download DAO from AppDatabase and call it synchronously, and the
 * delete path also touches the file system, so run belongs on a worker thread.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PendingPlayDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadBatchTask implements Runnable {
    /**
     * Kind 0 selects the pending-insert path and any other value selects the delete path; the
     * constructor fixes it.
     */
    public final int kind;
    public final Context context;
    /**
     * A raw list whose elements are each cast to DownloadedItem in run, so any other element type
     * fails with ClassCastException.
     */
    public final ArrayList items;

    public DownloadBatchTask(Context context, ArrayList list) {
        this.kind = 0;
        this.context = context;
        this.items = list;
    }

    /**
     * Selects the delete path by setting kind to 1.
     */
    public DownloadBatchTask(OfflineSecondFragment offlineSecondFragment, Context context, ArrayList list) {
        this.kind = 1;
        this.context = context;
        this.items = list;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DownloadDao downloadDao = AppDatabase.getInstance(this.context).downloadDao();
                // Rows are collected first and written with one insertPendingPlayAll call rather
                // than one insert per item.
                List<PendingPlayDownload> pendingRows = new ArrayList();
                Iterator itemIterator = this.items.iterator();
                while (itemIterator.hasNext()) {
                    DownloadedItem downloadedItem = (DownloadedItem) itemIterator.next();
                    PendingPlayDownload pendingPlayDownload = new PendingPlayDownload();
                    pendingPlayDownload.videoId = downloadedItem.videoId;
                    pendingPlayDownload.title = downloadedItem.title;
                    pendingPlayDownload.originName = downloadedItem.origin_name;
                    pendingPlayDownload.channel = downloadedItem.channel;
                    pendingPlayDownload.thumbnailPath = downloadedItem.thumbnail_path;
                    pendingPlayDownload.videoFormat = downloadedItem.video_format;
                    pendingPlayDownload.audioFormat = downloadedItem.audio_format;
                    pendingPlayDownload.quality = downloadedItem.quality;
                    pendingPlayDownload.duration = downloadedItem.duration;
                    pendingPlayDownload.subtitleLang = downloadedItem.subtitle_lang;
                    pendingPlayDownload.device = downloadedItem.device;
                    pendingPlayDownload.size = downloadedItem.size;
                    pendingPlayDownload.moDownloadId = downloadedItem.mo_download_id;
                    pendingPlayDownload.moCreatedAt = downloadedItem.mo_created_at;
                    pendingPlayDownload.seriesName = downloadedItem.series_name;
                    // Every new row starts as not cancelled. The timestamp is read per item, so
                    // rows in one batch can differ by a few milliseconds.
                    pendingPlayDownload.userCancelled = false;
                    pendingPlayDownload.createdAt = System.currentTimeMillis();
                    pendingRows.add(pendingPlayDownload);
                }
                downloadDao.insertPendingPlayAll(pendingRows);
                pendingRows.size();
                return;
            }
            default: {
                File downloadDir = Common.getDownloadDir(context);
                DownloadDao downloadDao = AppDatabase.getInstance(context).downloadDao();
                Iterator itemIterator = this.items.iterator();
                while (itemIterator.hasNext()) {
                    DownloadedItem downloadedItem = (DownloadedItem) itemIterator.next();
                    // Items without a videoId are skipped completely and no files, metadata or
                    // mappings are touched for them, because the lookup and both deletes are keyed
                    // by videoId.
                    if (!TextUtils.isEmpty(downloadedItem.videoId)) {
                        List<DownloadMeta> metasByVideoId = downloadDao.getMetasByVideoId(downloadedItem.videoId);
                        if (metasByVideoId != null) {
                            metasByVideoId.size();
                        }
                        // When metadata rows exist, their stored file paths decide which files are
                        // deleted; the name scan below runs only when there are none.
                        if (metasByVideoId != null && !metasByVideoId.isEmpty()) {
                            Iterator<DownloadMeta> metaIterator = metasByVideoId.iterator();
                            while (metaIterator.hasNext()) {
                                OfflineSecondFragment.deleteMatchingFiles(metaIterator.next().filePath);
                            }
                        } else if (downloadDir.exists() && !TextUtils.isEmpty(downloadedItem.videoId)) {
                            // No stored metadata: match files by "<title> [<videoId>]" in the download folder.
                            StringBuilder sb = new StringBuilder();
                            sb.append(OfflineSecondFragment.sanitizeFileName(downloadedItem.title));
                            sb.append(" [");
                            sb.append(downloadedItem.videoId);
                            sb.append("]");
                            // For videoId abc123 the tag is the sanitized title followed by "
                            // [abc123]"; NameFilter decides how file names are compared with it.
                            final String fileTag = sb.toString();
                            File[] matchingFiles = downloadDir.listFiles(new NameFilter(fileTag, 4));
                            // File.listFiles returns null on an I/O error or when the path is not
                            // a directory, so the loop is guarded.
                            if (matchingFiles != null) {
                                for (File file : matchingFiles) {
                                    file.getName();
                                    file.delete();
                                }
                            }
                        }
                        // Metadata and playlist mappings are removed after the file step whether
                        // or not any file was found, so the item leaves the database even if its
                        // files were already gone.
                        downloadDao.deleteMetaByVideoId(downloadedItem.videoId);
                        AppDatabase.getInstance(context).playlistDao().removeMappingsByVideoId(downloadedItem.videoId);
                    }
                }
                return;
            }
        }
    }
}
