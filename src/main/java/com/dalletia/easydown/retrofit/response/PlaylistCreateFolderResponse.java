/*
 * Reply returning the new folder's id as a long inside data.
 */
package com.dalletia.easydown.retrofit.response;

public class PlaylistCreateFolderResponse extends BaseResponse {
    public FolderIdData data;

    public static class FolderIdData {
        public long folder_id;
    }
}
