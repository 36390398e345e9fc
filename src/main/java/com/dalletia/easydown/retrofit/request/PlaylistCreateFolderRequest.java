/*
 * Request body giving a new folder's name and the string video ids it starts with, both stored
 * unchanged.
 */
package com.dalletia.easydown.retrofit.request;

import java.util.List;

public class PlaylistCreateFolderRequest {
    public String name;
    public List<String> video_ids;

    public PlaylistCreateFolderRequest(String folderName, List<String> videoIds) {
        this.name = folderName;
        this.video_ids = videoIds;
    }
}
