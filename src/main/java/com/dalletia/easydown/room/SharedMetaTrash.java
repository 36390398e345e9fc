/*
 * Room entity for the shared_meta_trash table: each row carries the same columns as a SharedMeta
 * row plus trashedAt, and the constructor sets every column from its arguments in the order they
 * are declared.
 */
package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A shared link moved to the trash. deleteExpiredSharedTrash purges it by trashedAt.
 */
@Entity(tableName = "shared_meta_trash")
public class SharedMetaTrash {
    /**
     * videoId is the primary key, so the table holds at most one trashed row per video.
     */
    @PrimaryKey
    @NonNull
    public String videoId;

    public String url;
    public String title;
    public String originTitle;
    public String channel;
    public String thumbnailUrl;
    public int duration;
    public boolean isShorts;
    public long fileSize;
    /**
     * createdAt is the time the link was shared, while trashedAt below is the time it was trashed.
     */
    public double createdAt;
    // Seconds since the epoch.
    public double trashedAt;

    /**
     * Room can build rows through this constructor because each parameter name matches a field.
     */
    public SharedMetaTrash(@NonNull String videoId, String url, String title, String originTitle, String channel, String thumbnailUrl, int duration, boolean isShorts, long fileSize, double createdAt, double trashedAt) {
        this.videoId = videoId;
        this.url = url;
        this.title = title;
        this.originTitle = originTitle;
        this.channel = channel;
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
        this.isShorts = isShorts;
        this.fileSize = fileSize;
        this.createdAt = createdAt;
        this.trashedAt = trashedAt;
    }
}
