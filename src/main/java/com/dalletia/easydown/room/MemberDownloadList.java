/*
 * Room entity for member_download_list, holding a title, source URL and timestamps per videoId.
 * The pair videoId and moDownloadId is unique, and SQLite assigns localId.
 */
package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
    tableName = "member_download_list",
    indices = {@Index(value = {"videoId", "moDownloadId"}, unique = true)}
)
public class MemberDownloadList {
    @PrimaryKey(autoGenerate = true)
    public long localId;

    @NonNull
    public String videoId;

    public double moCreatedAt;
    public int moDownloadId;
    public String title;
    public String sourceUrl;
    public long updatedAt;
}
