/*
 * Queries on search_history: upserting a keyword, listing newest first, and deleting by age, by
 * keyword or all rows.
 */
package com.dalletia.easydown.room.searchHistory;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SearchHistoryDao {

    /**
     * Because searchKeyword is unique, REPLACE deletes the old row for the same keyword and
     * inserts a new one carrying the new time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdateSearchHistory(SearchHistory searchHistory);

    @Query("SELECT * FROM search_history ORDER BY searchedAt DESC")
    List<SearchHistory> getAllSearchHistory();

    @Query("DELETE FROM search_history WHERE searchedAt < :expirationTime")
    void deleteOldSearchHistory(long expirationTime);

    @Query("DELETE FROM search_history")
    void deleteAllSearchHistory();

    @Query("DELETE FROM search_history WHERE searchKeyword = :keyword")
    void deleteByKeyword(String keyword);
}
