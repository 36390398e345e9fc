/*
 * Folder listing reply whose data is a list of folders. Each folder has creation and update
 * values, a contains_video flag, a total size and a nested list of VideoData entries.
 */
package com.dalletia.easydown.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistFolderListResponse extends BaseResponse {
    public List<FolderData> data;

    public static class FolderData {
        public long folder_id;
        public String folder_name;
        public double created_at;
        public double updated_at;
        public boolean contains_video;
        public long total_size;
        
        /**
         * Left null by Gson when the key is absent, so check it before iterating.
         */
        public List<VideoData> videos;
    }

    public static class VideoData {
        /**
         * A long id kept separately from the string video_id.
         */
        public long id;
        public String video_id;
        public String thumbnail_path;
        public String title;
        public String origin_name;
        public String channel;
        @SerializedName("source_url")
        public String sourceUrl;
        public long size;
        public int duration;
        public String quality;
        public String video_format;
        public String audio_format;
        public String subtitle_lang;
        /**
         * repeat_count and order form the same per-video pair that PlaylistSyncRequest.SyncVideo
         * sends.
         */
        public int repeat_count;
        public int order;
        public double added_at;
    }
}
