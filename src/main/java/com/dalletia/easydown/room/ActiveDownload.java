/*
 * Room entity for the active_download table: one flat record per in-progress download, holding its
 * video, format and source details plus a status and errorReason that DownloadDao rewrites by
 * videoId.
 */
package com.dalletia.easydown.room;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 진행 중인 다운로드 항목. videoId 당 한 행만 저장된다.
 */
@Entity(
    tableName = "active_download",
    indices = {@Index(value = "videoId", unique = true)}
)
public class ActiveDownload {
    // Left at 0, Room assigns a new id on insert, so a REPLACE on the same videoId yields a fresh
    // id.
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String videoId;
    public String title;
    public String thumbnailUrl;
    public String videoFormat;
    public String audioFormat;
    public String quality;
    public String channel;
    public int duration;
    public String subtitleLang;
    public String originName;
    public int moDownloadId;
    public String seriesName;
    public String sourceUrl;
    public long createdAt;

    // 마이그레이션으로 추가된 컬럼의 기본값은 "DOWNLOADING"
    public String status;
    public String errorReason;
}
