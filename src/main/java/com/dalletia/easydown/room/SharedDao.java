package com.dalletia.easydown.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SharedDao {

    /**
     * Returns -1 when the video is already stored; the stored row is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertShared(SharedMeta meta);

    @Query("SELECT * FROM shared_meta ORDER BY createdAt DESC")
    List<SharedMeta> getAllShared();

    @Query("SELECT * FROM shared_meta WHERE videoId = :videoId LIMIT 1")
    SharedMeta getByVideoId(String videoId);

    @Query("DELETE FROM shared_meta WHERE videoId = :videoId")
    void deleteShared(String videoId);

    /**
     * Trashing a video that is already in the trash replaces the old entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSharedTrash(SharedMetaTrash trash);

    @Query("SELECT * FROM shared_meta_trash ORDER BY trashedAt DESC")
    List<SharedMetaTrash> getAllSharedTrash();

    @Query("DELETE FROM shared_meta_trash WHERE videoId = :videoId")
    void deleteSharedTrash(String videoId);

    @Query("DELETE FROM shared_meta_trash WHERE trashedAt < :expireTime")
    void deleteExpiredSharedTrash(double expireTime);
}
