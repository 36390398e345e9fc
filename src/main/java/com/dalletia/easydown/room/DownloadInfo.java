/*
 * Room entity for download_info holding format and quality preferences; id defaults to "default",
 * so repeated REPLACE saves overwrite a single row, and the no-arg constructor fills fallback
 * values.
 */
package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "download_info")
public class DownloadInfo {
    @PrimaryKey @NonNull public String id = "default";
    @NonNull
    public String video_format;
    @NonNull
    public String audio_format;
    @NonNull
    public String quality;
    public DownloadInfo(String video_format, String audio_format, String quality) {
        this.video_format = video_format;
        this.audio_format = audio_format;
        this.quality = quality;
    }

    public DownloadInfo() {
        this.video_format = "mp4";
        this.audio_format = "m4a";
        this.quality = "2160";
    }
}
