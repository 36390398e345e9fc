/*
 * Room data-access interface over seven tables: download settings, saved and trashed download
 * metadata, member download cache and list, active downloads and pending play downloads. Room
 * generates the implementation, and each method runs one SQL statement synchronously, so calls
 * must happen off the main thread. REPLACE inserts act as upserts on each table's unique key,
 * deleting the old row first; IGNORE inserts on download_meta and download_meta_trash keep the
 * existing row when (videoId, title) is already present. Moving an item between download_meta and
 * download_meta_trash takes a paired insert and delete by the caller, since no method here does
 * both.
 */
package com.dalletia.easydown.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DownloadDao {
    /**
     * Conflicts on the primary key id; DownloadInfo's id defaults to "default", so saving the same
     * object kind overwrites that one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertOrUpdateInfo(DownloadInfo downloadInfo);
    /**
     * Returns null when no row has this id.
     */
    @Query("Select * From download_info where id = :id limit 1")
    public DownloadInfo getDownloadInfoById(String id);

    /**
     * A duplicate (videoId, title) is dropped without error and the stored row is left unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public void insertMeta(DownloadMeta downloadMeta);

    @Query("Select * From download_meta where videoId = :videoId")
    public List<DownloadMeta> getMetasByVideoId(String videoId);
    /**
     * limit 1 is redundant with the unique (videoId, title) index; returns null when absent.
     */
    @Query("Select * From download_meta where videoId = :videoId and title = :title limit 1")
    public DownloadMeta getMetaByVideoIdAndTitle(String videoId, String title);
    @Query("Delete From download_meta where videoId = :videoId and title = :title")
    public void deleteMeta(String videoId, String title);
    @Query("Delete From download_meta where videoId = :videoId")
    public void deleteMetaByVideoId(String videoId);
    @Query("Select * From download_meta")
    public List<DownloadMeta> getAllMetas();
    /**
     * Used with markAsSynced: fetch rows where isSynced is 0, then flip each by its localId once
     * handled.
     */
    @Query("Select * From download_meta where isSynced = 0")
    public List<DownloadMeta> getUnsyncedMetas();
    @Query("Update download_meta Set isSynced = 1 where localId = :localId")
    public void markAsSynced(long localId);
    @Query("Delete From download_meta")
    public void deleteAllMetas();

    /**
     * A null argument never matches with =, and the extra guards also exclude rows holding an
     * empty sourceUrl, so such input returns an empty list.
     */
    @Query("Select * From download_meta where sourceUrl = :sourceUrl AND sourceUrl IS NOT NULL AND sourceUrl != ''")
    public List<DownloadMeta> getMetasBySourceUrl(String sourceUrl);
    /**
     * title is part of the unique key, so renaming to a title already used by another row of the
     * same videoId fails with a constraint error.
     */
    @Query("Update download_meta Set title = :newTitle, filePath = :newPath Where videoId = :videoId AND title = :oldTitle")
    void updateMetaTitleAndPath(String newTitle, String newPath, String videoId, String oldTitle);

    @Query("Select * From member_download_list where sourceUrl = :sourceUrl AND sourceUrl IS NOT NULL AND sourceUrl != ''")
    public List<MemberDownloadList> getMemberDownloadListBySourceUrl(String sourceUrl);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public void insertTrash(DownloadMetaTrash trash);

    @Query("Select * From download_meta_trash")
    public List<DownloadMetaTrash> getAllTrash();
    @Query("Select * From download_meta_trash where videoId = :videoId and title = :title limit 1")
    public DownloadMetaTrash getTrashByVideoIdAndTitle(String videoId, String title);
    @Query("Delete From download_meta_trash where videoId = :videoId and title = :title")
    public void deleteTrash(String videoId, String title);
    /**
     * Only rows with trashedAt strictly below expireTime are removed; a row exactly at expireTime
     * stays. The caller must pass the same time unit stored in trashedAt.
     */
    @Query("Delete From download_meta_trash where trashedAt < :expireTime")
    public void deleteExpiredTrash(double expireTime);
    @Query("Delete From download_meta_trash")
    public void deleteAllTrash();

    // ===== member_download_cache =====
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdateCacheAll(List<MemberDownloadCache> caches);

    /**
     * Newest first by moCreatedAt.
     */
    @Query("Select * From member_download_cache order by moCreatedAt DESC")
    List<MemberDownloadCache> getAllCache();

    @Query("Delete From member_download_cache")
    void deleteAllCache();

    /**
     * Updates every cache row with this moDownloadId, whatever its videoId.
     */
    @Query("Update member_download_cache Set title = :newTitle where moDownloadId = :moDownloadId")
    void updateCacheTitle(int moDownloadId, String newTitle);

    // ===== member_download_list =====
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdateMemberDownloadListAll(List<MemberDownloadList> items);

    @Query("Select * From member_download_list where videoId = :videoId")
    List<MemberDownloadList> getMemberDownloadListByVideoId(String videoId);

    @Query("Select * From member_download_list")
    List<MemberDownloadList> getAllMemberDownloadList();

    @Query("Delete From member_download_list")
    void deleteAllMemberDownloadList();

    /**
     * Counts all rows with no filter.
     */
    @Query("Select Count(*) From member_download_list")
    int getMemberDownloadListCount();

    // ===== active_download =====
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertActiveDownload(ActiveDownload item);

    @Query("Delete From active_download Where videoId = :videoId")
    void deleteActiveDownloadByVideoId(String videoId);

    @Query("Delete From active_download")
    void deleteAllActiveDownloads();

    @Query("Select * From active_download")
    List<ActiveDownload> getAllActiveDownloads();

    /**
     * Returns null when the video has no active row; the unique index ensures at most one.
     */
    @Query("Select * From active_download Where videoId = :videoId")
    ActiveDownload getActiveDownloadByVideoId(String videoId);

    @Query("Select * From active_download Where sourceUrl = :sourceUrl AND sourceUrl IS NOT NULL AND sourceUrl != ''")
    List<ActiveDownload> getActiveDownloadsBySourceUrl(String sourceUrl);

    /**
     * Writes errorReason even when null, clearing any earlier reason.
     */
    @Query("Update active_download Set status = :status, errorReason = :errorReason Where videoId = :videoId")
    void updateActiveDownloadStatusWithReason(String videoId, String status, String errorReason);

    /**
     * Leaves errorReason as it was, so a reason set earlier survives this status change.
     */
    @Query("Update active_download Set status = :status Where videoId = :videoId")
    void updateActiveDownloadStatus(String videoId, String status);

    // ===== pending_play_download =====
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPendingPlay(PendingPlayDownload item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPendingPlayAll(List<PendingPlayDownload> items);

    /**
     * Skips rows flagged by markPendingPlayUserCancelled.
     */
    @Query("SELECT * FROM pending_play_download WHERE userCancelled = 0")
    List<PendingPlayDownload> getActivePendingPlays();

    /**
     * Flags every row for this videoId instead of deleting it, so it drops out of
     * getActivePendingPlays while the row remains.
     */
    @Query("UPDATE pending_play_download SET userCancelled = 1 WHERE videoId = :videoId")
    void markPendingPlayUserCancelled(String videoId);

    /**
     * Removes every row sharing this moDownloadId.
     */
    @Query("DELETE FROM pending_play_download WHERE moDownloadId = :moDownloadId")
    void deletePendingPlay(int moDownloadId);

    @Query("DELETE FROM pending_play_download WHERE videoId = :videoId")
    void deletePendingPlayByVideoId(String videoId);

    @Query("DELETE FROM pending_play_download")
    void deleteAllPendingPlay();
}
