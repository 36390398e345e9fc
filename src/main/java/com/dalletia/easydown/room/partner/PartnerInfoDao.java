/*
 * Reads and writes the single partner_info row: the read returns null when no row has id 'single',
 * and saving replaces any existing row.
 */
package com.dalletia.easydown.room.partner;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface PartnerInfoDao {

    @Query("SELECT * FROM partner_info WHERE id = 'single' LIMIT 1")
    PartnerInfo getPartnerInfo();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void savePartnerInfo(PartnerInfo partnerInfo);
}
