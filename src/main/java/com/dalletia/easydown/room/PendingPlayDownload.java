/*
 * Room entity for pending_play_download, with one row per pending item carrying its metadata, an
 * intendedOrder number, a userCancelled flag and createdAt. The table has no unique index besides
 * the generated id, so the same videoId may occur in several rows.
 */
package com.dalletia.easydown.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "pending_play_download")
public class PendingPlayDownload {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public int moDownloadId;
    public double moCreatedAt;
    public String videoId;
    public String thumbnailPath;
    public String title;
    public String channel;
    public String originName;
    public String quality;
    public String videoFormat;
    public String audioFormat;
    public String subtitleLang;
    public int duration;
    public long size;
    public String device;
    public String seriesName;
    public int intendedOrder;
    public boolean userCancelled;
    public long createdAt;
}
