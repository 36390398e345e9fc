/*
 * Reads and writes the install flag in the install_state row with id 'single'. That row must be
 * inserted first; otherwise the update changes nothing and the read returns null.
 */
package com.dalletia.easydown.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface InstallStateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(InstallState state);

    @Query("SELECT isInstalled FROM install_state WHERE id = 'single'")
    Boolean isInstalled();

    @Query("UPDATE install_state SET isInstalled = :installed WHERE id = 'single'")
    void updateInstalled(boolean installed);
}
