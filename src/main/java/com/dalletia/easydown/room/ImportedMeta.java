/*
 * Describes one row of imported_meta: an imported item addressed by its SAF URI, with title,
 * thumbnail path, duration, creation time, and MediaStore id and type. The unique index on safUri
 * is what lets the DAO's OR IGNORE insert skip repeats.
 */
package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "imported_meta", indices = {@Index(value = "safUri", unique = true)})
public class ImportedMeta {
    // Leave this at 0 before inserting; the DAO's nullif then maps it to NULL and SQLite assigns
    // the id.
    @PrimaryKey(autoGenerate = true)
    public long localId;
    @NonNull
    public String safUri;
    public String title;
    public String thumbnailPath;
    public int duration;
    public long createdAt;
    public long mediaStoreId;
    @NonNull
    public String mediaType = "";

    public ImportedMeta(@NonNull String safUri, String title, String thumbnailPath, int duration, long createdAt) {
        this.safUri = safUri;
        this.title = title;
        this.thumbnailPath = thumbnailPath;
        this.duration = duration;
        this.createdAt = createdAt;
    }

    // Room ignores this constructor and builds rows through the five-argument one.
    @Ignore
    public ImportedMeta(@NonNull String safUri, String title, String thumbnailPath, int duration, long createdAt, long mediaStoreId, @NonNull String mediaType) {
        this.safUri = safUri;
        this.title = title;
        this.thumbnailPath = thumbnailPath;
        this.duration = duration;
        this.createdAt = createdAt;
        this.mediaStoreId = mediaStoreId;
        this.mediaType = mediaType;
    }
}
