/*
 * Request body describing one download through ids, media metadata and format choices, filled
 * field by field because there is no constructor.
 */
package com.dalletia.easydown.retrofit.request;

import com.google.gson.annotations.SerializedName;

public class DownloadRequest {
    public String video_id;
    public String type;
    /**
     * Only this field is renamed, so its key stays snake_case like the rest while the Java name is
     * camelCase.
     */
    @SerializedName("source_url")
    public String sourceUrl;
    public String thumbnail_path;
    public String title;
    public String origin_name;
    public String channel;
    public long size;
    public int duration;
    public String quality;
    public String device;
    public String video_format;
    public String audio_format;
    public String subtitle_lang;
}
