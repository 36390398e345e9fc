/*
 * Download list reply whose data is a list of FileItem records, each with media metadata plus
 * paired pc_ and mo_ ids and creation values.
 */
package com.dalletia.easydown.retrofit.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownloadFilesResponse extends BaseResponse {
    public List<FileItem> data;

    public static class FileItem{
        /**
         * The pc_ and mo_ ids and created_at values sit side by side; any key missing from the
         * reply parses as 0 for these primitives.
         */
        public int pc_download_id;
        public int mo_download_id;
        public double pc_created_at;
        public double mo_created_at;
        public String video_id;
        public String group_title;
        public String thumbnail_path;
        public String title;
        public String origin_name;
        public long size;
        public int duration;
        public String quality;
        public String device;
        public String video_format;
        public String audio_format;
        public String channel;
        public String subtitle_lang;
        @SerializedName("source_url")
        public String sourceUrl;
    }
}
