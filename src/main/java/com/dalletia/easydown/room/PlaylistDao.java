/*
 * Room DAO for playlist folders and the mapping rows that link video ids to folders, each with a
 * sort order, repeat count and add time. Folder queries read and edit playlist_folder, mapping
 * queries count, reorder and remove links, and one query joins download_meta to total file sizes.
 * Room generates the implementation from each annotation's SQL.
 */
package com.dalletia.easydown.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PlaylistDao {

    @Insert
    long insertFolder(PlaylistFolder folder);

    /**
     * With IGNORE, a mapping that breaks a uniqueness constraint is skipped rather than thrown,
     * and Room then returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertMapping(PlaylistVideoMapping mapping);

    @Query("SELECT * FROM playlist_folder ORDER BY updatedAt DESC")
    List<PlaylistFolder> getAllFolders();

    @Query("SELECT COUNT(*) FROM playlist_video_mapping WHERE folderId = :folderId")
    int getVideoCountByFolder(long folderId);

    @Query("UPDATE playlist_folder SET folderName = :newName, updatedAt = :updatedAt WHERE id = :folderId")
    void renameFolder(long folderId, String newName, long updatedAt);

    @Query("DELETE FROM playlist_folder WHERE id = :folderId")
    void deleteFolder(long folderId);

    @Query("DELETE FROM playlist_video_mapping WHERE videoId = :videoId")
    void removeMappingsByVideoId(String videoId);

    @Query("DELETE FROM playlist_video_mapping WHERE folderId = :folderId AND videoId = :videoId")
    void removeMapping(long folderId, String videoId);

    @Query("DELETE FROM playlist_video_mapping")
    void deleteAllMappings();

    @Query("DELETE FROM playlist_folder")
    void deleteAllFolders();

    @Query("UPDATE playlist_video_mapping SET sortOrder = :sortOrder WHERE folderId = :folderId AND videoId = :videoId")
    void updateSortOrder(long folderId, String videoId, int sortOrder);

    /**
     * Only rows with sortOrder above 0 count, so rows with orders 0, 0 and 3 give 1; a result of 0
     * means no row has been given a custom position.
     */
    @Query("SELECT COUNT(*) FROM playlist_video_mapping WHERE folderId = :folderId AND sortOrder > 0")
    int countCustomSorted(long folderId);

    @Query("SELECT * FROM playlist_video_mapping WHERE folderId = :folderId ORDER BY sortOrder ASC")
    List<PlaylistVideoMapping> getVideosByFolderCustomOrder(long folderId);

    @Query("SELECT * FROM playlist_folder WHERE id = :folderId LIMIT 1")
    PlaylistFolder getFolderById(long folderId);

    @Query("UPDATE playlist_video_mapping SET repeatCount = :repeatCount WHERE folderId = :folderId AND videoId = :videoId")
    void updateRepeatCount(long folderId, String videoId, int repeatCount);

    @Query("SELECT COUNT(DISTINCT videoId) FROM playlist_video_mapping")
    int getUniqueVideoCount();

    /**
     * Sums across every folder holding the video, so repeat counts of 2 and 3 in two folders give
     * 5.
     */
    @Query("SELECT SUM(repeatCount) FROM playlist_video_mapping WHERE videoId = :videoId")
    int getTotalRepeatCount(String videoId);

    @Query("SELECT folderId FROM playlist_video_mapping WHERE videoId = :videoId")
    java.util.List<Long> getFolderIdsContaining(String videoId);

    @Query("SELECT COUNT(*) FROM playlist_video_mapping WHERE videoId = :videoId")
    int countFoldersContaining(String videoId);

    /**
     * Despite the name, this returns the most recently added video, since rows are ordered by
     * addedAt descending; Room returns null for a folder with no rows.
     */
    @Query("SELECT videoId FROM playlist_video_mapping WHERE folderId = :folderId ORDER BY addedAt DESC LIMIT 1")
    String getFirstVideoId(long folderId);

    @Query("SELECT MAX(sortOrder) FROM playlist_video_mapping WHERE folderId = :folderId")
    int getMaxSortOrder(long folderId);

    @Query("SELECT DISTINCT videoId FROM playlist_video_mapping ORDER BY addedAt DESC")
    java.util.List<String> getAllUniqueVideoIds();

    /**
     * Only mappings with a matching download_meta row add to the sum, and COALESCE turns an empty
     * join into 0.
     */
    @Query("SELECT COALESCE(SUM(d.size), 0) FROM playlist_video_mapping m INNER JOIN download_meta d ON m.videoId = d.videoId WHERE m.folderId = :folderId")
    long getFolderTotalSize(long folderId);

    /**
     * Limits to the five most recently updated folders and groups by folder, giving one video id
     * per folder; folders without mappings drop out through the inner join.
     */
    @Query("SELECT m.videoId FROM playlist_folder f INNER JOIN playlist_video_mapping m ON f.id = m.folderId WHERE f.id IN (SELECT id FROM playlist_folder ORDER BY updatedAt DESC LIMIT 5) GROUP BY f.id ORDER BY f.updatedAt DESC")
    java.util.List<String> getCollageVideoIds();

    @Query("SELECT * FROM playlist_video_mapping WHERE folderId = :folderId ORDER BY addedAt DESC")
    java.util.List<PlaylistVideoMapping> getVideosByFolder(long folderId);
}
