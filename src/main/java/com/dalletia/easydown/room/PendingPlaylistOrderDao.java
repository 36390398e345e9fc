/*
 * Declares access to pending_playlist_order: an upsert per folder, a full read and two deletes.
 * Because folderId is unique, insertOrUpdate replaces a folder's earlier row and deleteByFolderId
 * removes at most one row.
 */
package com.dalletia.easydown.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PendingPlaylistOrderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(PendingPlaylistOrder order);

    /**
     * The query has no ORDER BY, so callers cannot rely on row order.
     */
    @Query("SELECT * FROM pending_playlist_order")
    List<PendingPlaylistOrder> getAll();

    @Query("DELETE FROM pending_playlist_order WHERE folderId = :folderId")
    void deleteByFolderId(long folderId);

    @Query("DELETE FROM pending_playlist_order")
    void deleteAll();
}
