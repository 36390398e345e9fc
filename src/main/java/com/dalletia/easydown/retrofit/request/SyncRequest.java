/*
 * The outer class holds no fields and only scopes SyncItem, a per-video record. Its fields match
 * DownloadRequest's, with group_title and an is_deleted flag added.
 */
package com.dalletia.easydown.retrofit.request;

import com.google.gson.annotations.SerializedName;

public class SyncRequest {
    public static class SyncItem {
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
        public String type;
        /**
         * Renamed so the key matches the snake_case source_url used by the other bodies.
         */
        @SerializedName("source_url")
        public String sourceUrl;
        public String channel;
        public String subtitle_lang;
        public boolean is_deleted;
    }
}
