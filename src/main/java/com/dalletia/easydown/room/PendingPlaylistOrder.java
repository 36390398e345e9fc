/*
 * Room entity that keeps one orderJson text per folderId. The unique index on folderId allows a
 * single row per folder, which the DAO's REPLACE insert relies on.
 */
package com.dalletia.easydown.room;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "pending_playlist_order",
        indices = {@Index(value = "folderId", unique = true)})
public class PendingPlaylistOrder {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public long folderId;
    public String orderJson;
    public long createdAt;
}
