package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A guest's playlist. Its videos are the playlist_video_mapping rows with this id as folderId.
 */
@Entity(tableName = "playlist_folder")
public class PlaylistFolder {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @NonNull
    public String folderName;

    public long createdAt;
    public long updatedAt;
}
