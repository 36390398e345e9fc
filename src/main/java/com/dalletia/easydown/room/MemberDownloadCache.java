/*
 * Room entity for member_download_cache rows holding per-video metadata such as formats, quality,
 * title, channel, size, thumbnail, subtitle language, group title and timestamps. The unique index
 * on videoId and moDownloadId lets one videoId appear under several moDownloadId values, but never
 * twice with the same one.
 */
package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
    tableName = "member_download_cache",
    indices = {@Index(value = {"videoId", "moDownloadId"}, unique = true)}
)
public class MemberDownloadCache {
    @PrimaryKey(autoGenerate = true)
    public long localId;
    @NonNull
    public String videoId;
    public int duration;
    public String videoFormat;
    public String audioFormat;
    public double moCreatedAt;
    public String quality;
    public String title;
    public String channel;
    public String originName;
    public int pcDownloadId;
    public int moDownloadId;
    public double pcCreatedAt;
    public String device;
    public long size;
    public String thumbnailPath;
    public String subtitleLang;
    public String groupTitle;
    public long cachedAt;
}
