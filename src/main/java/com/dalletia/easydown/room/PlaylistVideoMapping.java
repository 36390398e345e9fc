package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One video in one playlist folder. Deleting the folder deletes its mappings; a video appears at
 * most once per folder.
 */
@Entity(tableName = "playlist_video_mapping",
        foreignKeys = @ForeignKey(entity = PlaylistFolder.class, parentColumns = "id",
                childColumns = "folderId", onDelete = ForeignKey.CASCADE),
        indices = {@Index(value = {"folderId", "videoId"}, unique = true)})
public class PlaylistVideoMapping {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public long folderId;

    @NonNull
    public String videoId;

    public int repeatCount;
    public long addedAt;
    public int sortOrder;
}
