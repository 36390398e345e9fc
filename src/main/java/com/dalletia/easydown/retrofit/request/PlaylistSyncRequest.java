/*
 * Request body that uploads a whole playlist tree: an overwrite flag plus folders, each holding
 * videos with a repeat count and an order value. Callers build SyncVideo objects first, wrap them
 * in SyncFolder, then pass the folder list together with the flag to the outer constructor.
 */
package com.dalletia.easydown.retrofit.request;

import java.util.List;

public class PlaylistSyncRequest {
    public boolean overwrite;
    public List<SyncFolder> folders;

    public PlaylistSyncRequest(boolean overwrite, List<SyncFolder> folders) {
        this.overwrite = overwrite;
        this.folders = folders;
    }

    /**
     * Folder ids here are strings, unlike the long folder ids in PlaylistVideoFoldersRequest and
     * PlaylistCreateFolderResponse.
     */
    public static class SyncFolder {
        public String folder_id;
        public String folder_name;
        public List<SyncVideo> videos;

        public SyncFolder(String folderId, String folderName, List<SyncVideo> videos) {
            this.folder_id = folderId;
            this.folder_name = folderName;
            this.videos = videos;
        }
    }

    /**
     * Carries an explicit order value alongside the repeat count for one video.
     */
    public static class SyncVideo {
        public String video_id;
        public int repeat_count;
        public int order;

        public SyncVideo(String videoId, int repeatCount, int order) {
            this.video_id = videoId;
            this.repeat_count = repeatCount;
            this.order = order;
        }
    }
}
