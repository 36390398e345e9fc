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

/**
 * Database work for member downloads. Code 0 rebuilds the cache table, 1 rebuilds the member
 * download list, and any other code deletes pending plays by id.
 */
public final class CacheSaveRunnable implements Runnable {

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
                Context context = this.context;
                List list = this.list;
                try {
                    DownloadDao downloadDao = AppDatabase.getInstance(context).downloadDao();
                    ArrayList arrayList = new ArrayList();
                    // One timestamp per run, so every row in a batch shares the same cachedAt; 50
                    // items get one value.
                    long currentTimeMillis = System.currentTimeMillis();
                    for (DownloadFilesResponse.FileItem fileItem : (List<DownloadFilesResponse.FileItem>) list) {
                        MemberDownloadCache memberDownloadCache = new MemberDownloadCache();
                        String str = fileItem.video_id;
                        // A null video id is stored as "", so videoId is never null; all null ids
                        // end up with the same value.
                        if (str == null) {
                            str = "";
                        }
                        memberDownloadCache.videoId = str;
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
                        arrayList.add(memberDownloadCache);
                    }
                    // Replaces the whole table with this batch; an empty list leaves it empty.
                    downloadDao.deleteAllCache();
                    downloadDao.insertOrUpdateCacheAll(arrayList);
                    arrayList.size();
                    break;
                } catch (Exception e) {
                    e.getMessage();
                    break;
                }
            case 1:
                Context context2 = this.context;
                List list2 = this.list;
                try {
                    DownloadDao downloadDao2 = AppDatabase.getInstance(context2).downloadDao();
                    ArrayList arrayList2 = new ArrayList();
                    long currentTimeMillis2 = System.currentTimeMillis();
                    for (DownloadFilesResponse.FileItem fileItem2 : (List<DownloadFilesResponse.FileItem>) list2) {
                        MemberDownloadList memberDownloadList = new MemberDownloadList();
                        String str2 = fileItem2.video_id;
                        if (str2 == null) {
                            str2 = "";
                        }
                        memberDownloadList.videoId = str2;
                        memberDownloadList.title = fileItem2.title;
                        memberDownloadList.sourceUrl = fileItem2.sourceUrl;
                        memberDownloadList.moDownloadId = fileItem2.mo_download_id;
                        memberDownloadList.moCreatedAt = fileItem2.mo_created_at;
                        // updatedAt is one value for the whole run.
                        memberDownloadList.updatedAt = currentTimeMillis2;
                        arrayList2.add(memberDownloadList);
                    }
                    downloadDao2.deleteAllMemberDownloadList();
                    downloadDao2.insertOrUpdateMemberDownloadListAll(arrayList2);
                    arrayList2.size();
                    break;
                } catch (Exception e2) {
                    e2.getMessage();
                    break;
                }
            case 2:
                // This branch has no catch: a failing delete ends the loop, earlier ids stay
                // deleted, and the exception leaves run().
                DownloadDao downloadDao3 = AppDatabase.getInstance(this.context).downloadDao();
                Iterator it = this.list.iterator();
                while (it.hasNext()) {
                    downloadDao3.deletePendingPlay(((PlayDownloadSession.Item) it.next()).moDownloadId);
                }
                break;
            default:
                // Same as code 2, with no catch.
                DownloadDao downloadDao4 = AppDatabase.getInstance(this.context).downloadDao();
                Iterator it2 = this.list.iterator();
                while (it2.hasNext()) {
                    downloadDao4.deletePendingPlay(((PlayDownloadSession.Item) it2.next()).moDownloadId);
                }
                break;
        }
    }
}
