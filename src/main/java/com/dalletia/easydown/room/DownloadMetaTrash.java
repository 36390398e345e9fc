/*
 * Room entity for download_meta_trash, carrying the same columns as DownloadMeta plus a trashedAt
 * time, without serverId or isSynced. Rows share the unique (videoId, title) key, and
 * deleteExpiredTrash removes those whose trashedAt is older than a given cutoff.
 */
package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * With insertTrash's IGNORE, trashing a second item with the same videoId and title keeps the
 * first trashed row.
 */
@Entity(indices = @Index(value = {"videoId", "title"}, unique = true), tableName = "download_meta_trash")
public class DownloadMetaTrash {
    @PrimaryKey(autoGenerate = true)
    public long localId;

    public String origin_name;

    @NonNull
    public String videoId;

    @NonNull
    public String filePath;

    public String videoFormat;
    public String audioFormat;
    public String quality;
    public String subtitleLang;
    public String type;
    public long size;
    public double createdAt;
    // Compared against expireTime in deleteExpiredTrash; it must use the same unit as that cutoff.
    public double trashedAt;
    public String channel;
    public String title;
    public String originTitle;
    public int duration;
    public String thumbnailPath;
    public String device;
    public String series_name;

    public String sourceUrl;

    // origin_name and sourceUrl are not set here, so they stay null unless assigned afterwards.
    public DownloadMetaTrash(@NonNull String filePath, String videoId, String channel, int duration, String title, String originTitle, String thumbnailPath, String videoFormat, String audioFormat, String quality, String subtitleLang, String device, long size, String type, double createdAt, double trashedAt, String series_name) {
        this.filePath = filePath;
        this.videoId = videoId;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
        this.quality = quality;
        this.subtitleLang = subtitleLang;
        this.type = type;
        this.createdAt = createdAt;
        this.trashedAt = trashedAt;
        this.channel = channel;
        this.title = title;
        this.originTitle = originTitle;
        this.duration = duration;
        this.thumbnailPath = thumbnailPath;
        this.series_name = series_name;
        this.device = device;
        this.size = size;
    }
}
