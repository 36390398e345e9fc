/*
 * Room DAO over imported_meta, where safUri identifies each imported file: every lookup, update
 * and delete here matches on it, and listing is newest first by createdAt.
 */
package com.dalletia.easydown.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ImportedDao {
    @Query("SELECT * FROM imported_meta ORDER BY createdAt DESC")
    List<ImportedMeta> getAllImported();

    /**
     * Returns the new row id, or -1 when the safUri already exists and the insert is ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertImported(ImportedMeta meta);

    @Query("DELETE FROM imported_meta WHERE safUri = :safUri")
    void deleteImported(String safUri);

    @Query("UPDATE imported_meta SET title = :title WHERE safUri = :safUri")
    void updateTitle(String safUri, String title);

    @Query("DELETE FROM imported_meta")
    void deleteAllImported();

    /**
     * Matches no row if safUri is unknown, leaving the table unchanged.
     */
    @Query("UPDATE imported_meta SET mediaStoreId = :mediaStoreId, mediaType = :mediaType WHERE safUri = :safUri")
    void updateMediaStoreInfo(String safUri, long mediaStoreId, String mediaType);
}
