/*
 * Room entity for past search keywords, with each keyword stored once through a unique index, plus
 * converters that copy rows into SearchItem objects.
 */
package com.dalletia.easydown.room.searchHistory;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dalletia.easydown.retrofit.response.SearchListResponse.SearchItem;

import java.util.ArrayList;
import java.util.List;

@Entity(
        tableName = "search_history",
        indices = {@Index(value = "searchKeyword", unique = true)}
)
public class SearchHistory {

    // Left at 0 on new objects; the insert statement turns 0 into NULL so SQLite assigns the next
    // id.
    @PrimaryKey(autoGenerate = true)
    public int id;

    @NonNull
    public String searchKeyword;
    public long searchedAt;

    public SearchHistory(@NonNull String searchKeyword, long searchedAt) {
        this.searchKeyword = searchKeyword;
        this.searchedAt = searchedAt;
    }

    // A null list gives an empty list; otherwise order and size match the input.
    public static List<SearchItem> toSearchItemList(List<SearchHistory> entities) {
        List<SearchItem> items = new ArrayList<>();
        if (entities != null) {
            for (SearchHistory searchHistory : entities) {
                items.add(searchHistory.toSearchItem());
            }
        }
        return items;
    }

    public SearchItem toSearchItem() {
        SearchItem searchItem = new SearchItem();
        searchItem.id = this.id;
        searchItem.keyword = this.searchKeyword;
        searchItem.searched_at = this.searchedAt;
        return searchItem;
    }
}
