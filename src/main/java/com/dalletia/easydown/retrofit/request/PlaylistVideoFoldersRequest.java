/*
 * Request body with two lists of long folder ids, one to add and one to remove.
 */
package com.dalletia.easydown.retrofit.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistVideoFoldersRequest {
    /**
     * SerializedName keeps the JSON keys snake_case while the Java fields are camelCase.
     */
    @SerializedName("add_folder_ids")
    public List<Long> addFolderIds;
    
    @SerializedName("remove_folder_ids")
    public List<Long> removeFolderIds;

    public PlaylistVideoFoldersRequest(List<Long> addFolderIds, List<Long> removeFolderIds) {
        this.addFolderIds = addFolderIds;
        this.removeFolderIds = removeFolderIds;
    }
}
