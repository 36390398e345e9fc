/*
 * Room entity for download_meta: one saved download's file path, formats, channel, title, size and
 * timestamps, keyed for lookups by the (videoId, title) pair. serverId and isSynced track whether
 * the row has been reported, which getUnsyncedMetas and markAsSynced read and write.
 */
package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Because title is part of this unique key, two files of one video need distinct titles, and
 * renames must avoid an existing title.
 */
@Entity(indices = @Index(value = {"videoId", "title"}, unique = true), tableName = "download_meta")
public class DownloadMeta {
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
    public String channel;
    public String title;
    public String originTitle;
    public int duration;
    public String thumbnailPath;
    public String device;
    public String series_name;

    // Not set by the constructor, so it stays 0 until assigned.
    public int serverId;

    // Stored as 0/1; a new object starts false, so getUnsyncedMetas returns it after insert.
    public boolean isSynced;

    // Also left null by the constructor, as is origin_name; rows from before schema version 13
    // read NULL.
    public String sourceUrl;

    // Argument order differs from field order; videoId, channel and title come before the format
    // arguments, so swapping two String arguments compiles silently.
    public DownloadMeta(@NonNull String filePath, String videoId, String channel, int duration, String title, String originTitle, String thumbnailPath, String videoFormat, String audioFormat, String quality, String subtitleLang, String device, long size, String type, double createdAt, String series_name) {
        this.filePath = filePath;
        this.videoId = videoId;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
        this.quality = quality;
        this.subtitleLang = subtitleLang;
        this.type = type;
        this.createdAt = createdAt;
        this.channel = channel;
        this.title = title;
        this.originTitle = originTitle;
        this.duration = duration;
        this.thumbnailPath = thumbnailPath;
        this.series_name = series_name;
        this.device = device;
        this.size = size;
        this.isSynced = false;
    }
}
