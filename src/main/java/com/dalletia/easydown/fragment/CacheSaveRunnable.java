/*
 * Writes a server file list into the local Room database, or removes pending-play rows, depending
 * on the type passed in. For types 0 and 1, run turns each DownloadFilesResponse.FileItem into a
 * row object and stamps every row with one time read before the loop. It then clears the whole
 * target table and inserts the new rows, so the table ends up mirroring the given list. Any other
 * type walks PlayDownloadSession.Item entries and deletes one pending-play row per moDownloadId.
 * The raw list must hold the element type that matches the type, or the cast inside the loop
 * throws.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.dalletia.easydown.model.PlayDownloadSession;
import com.dalletia.easydown.retrofit.response.DownloadFilesResponse;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.MemberDownloadCache;
import com.dalletia.easydown.room.MemberDownloadList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CacheSaveRunnable implements Runnable {

    /**
     * Branch selector read once in run: 0 rebuilds the download cache, 1 rebuilds the member
     * download list, and every other value, 2 included, deletes pending-play rows.
     */
    public final int type;

    public final Context context;

    public final List list;

    public CacheSaveRunnable(Context context, List list, int i) {
        this.type = i;
        this.context = context;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                try {
                    DownloadDao downloadDao = AppDatabase.getInstance(context).downloadDao();
                    ArrayList cacheRows = new ArrayList();
                    // Read once so all rows of one batch share a timestamp; three items written
                    // together get the same cachedAt value.
                    long currentTimeMillis = System.currentTimeMillis();
                    for (DownloadFilesResponse.FileItem fileItem : (List<DownloadFilesResponse.FileItem>) list) {
                        MemberDownloadCache memberDownloadCache = new MemberDownloadCache();
                        String videoId = fileItem.video_id;
                        // A null video id is stored as an empty string, so no row gets a null
                        // videoId.
                        if (videoId == null) {
                            videoId = "";
                        }
                        memberDownloadCache.videoId = videoId;
                        memberDownloadCache.title = fileItem.title;
                        memberDownloadCache.originName = fileItem.origin_name;
                        memberDownloadCache.channel = fileItem.channel;
                        memberDownloadCache.thumbnailPath = fileItem.thumbnail_path;
                        memberDownloadCache.videoFormat = fileItem.video_format;
                        memberDownloadCache.audioFormat = fileItem.audio_format;
                        memberDownloadCache.quality = fileItem.quality;
                        memberDownloadCache.duration = fileItem.duration;
                        memberDownloadCache.subtitleLang = fileItem.subtitle_lang;
                        memberDownloadCache.device = fileItem.device;
                        memberDownloadCache.size = fileItem.size;
                        memberDownloadCache.pcDownloadId = fileItem.pc_download_id;
                        memberDownloadCache.pcCreatedAt = fileItem.pc_created_at;
                        memberDownloadCache.moDownloadId = fileItem.mo_download_id;
                        memberDownloadCache.moCreatedAt = fileItem.mo_created_at;
                        memberDownloadCache.groupTitle = fileItem.group_title;
                        memberDownloadCache.cachedAt = currentTimeMillis;
                        cacheRows.add(memberDownloadCache);
                    }
                    // Clearing before inserting drops rows for files no longer in the list; an
                    // empty list leaves the cache table empty.
                    downloadDao.deleteAllCache();
                    downloadDao.insertOrUpdateCacheAll(cacheRows);
                    cacheRows.size();
                    break;
                } catch (Exception e) {
                    e.getMessage();
                    break;
                }
            case 1:
                try {
                    DownloadDao downloadDao = AppDatabase.getInstance(context).downloadDao();
                    ArrayList downloadListRows = new ArrayList();
                    long currentTimeMillis = System.currentTimeMillis();
                    for (DownloadFilesResponse.FileItem fileItem : (List<DownloadFilesResponse.FileItem>) list) {
                        MemberDownloadList memberDownloadList = new MemberDownloadList();
                        String videoId = fileItem.video_id;
                        if (videoId == null) {
                            videoId = "";
                        }
                        memberDownloadList.videoId = videoId;
                        memberDownloadList.title = fileItem.title;
                        memberDownloadList.sourceUrl = fileItem.sourceUrl;
                        memberDownloadList.moDownloadId = fileItem.mo_download_id;
                        memberDownloadList.moCreatedAt = fileItem.mo_created_at;
                        // updatedAt uses the single time read before the loop, like cachedAt in
                        // the cache branch.
                        memberDownloadList.updatedAt = currentTimeMillis;
                        downloadListRows.add(memberDownloadList);
                    }
                    // Same clear-then-insert order as the cache branch, so this table also holds
                    // only the newest list.
                    downloadDao.deleteAllMemberDownloadList();
                    downloadDao.insertOrUpdateMemberDownloadListAll(downloadListRows);
                    downloadListRows.size();
                    break;
                } catch (Exception e) {
                    e.getMessage();
                    break;
                }
            case 2:
                // Deletes row by row, with one DAO call per item; this branch has no try, so a
                // failed cast or delete propagates out of run.
                DownloadDao downloadDao = AppDatabase.getInstance(this.context).downloadDao();
                Iterator itemIterator = this.list.iterator();
                while (itemIterator.hasNext()) {
                    downloadDao.deletePendingPlay(((PlayDownloadSession.Item) itemIterator.next()).moDownloadId);
                }
                break;
            default:
                // Reached for any type other than 0, 1 and 2, and does the same deletions as case
                // 2.
                DownloadDao pendingDao = AppDatabase.getInstance(this.context).downloadDao();
                Iterator pendingIterator = this.list.iterator();
                while (pendingIterator.hasNext()) {
                    pendingDao.deletePendingPlay(((PlayDownloadSession.Item) pendingIterator.next()).moDownloadId);
                }
                break;
        }
    }
}
