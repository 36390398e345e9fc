package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A shared YouTube link and the metadata read for it. One row per videoId, so sharing the same
 * video again is refused by insertShared.
 */
@Entity(tableName = "shared_meta")
public class SharedMeta {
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
    // Seconds since the epoch.
    public double createdAt;

    public SharedMeta(@NonNull String videoId, String url, String title, String originTitle, String channel, String thumbnailUrl, int duration, boolean isShorts, long fileSize, double createdAt) {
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
    }
}
