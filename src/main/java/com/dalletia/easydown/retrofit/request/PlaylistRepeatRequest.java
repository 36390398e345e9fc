/*
 * Request body listing per-video repeat counts, each RepeatSetting tying a string video id to a
 * count.
 */
package com.dalletia.easydown.retrofit.request;

import java.util.List;

public class PlaylistRepeatRequest {
    public List<RepeatSetting> settings;

    public PlaylistRepeatRequest(List<RepeatSetting> settings) {
        this.settings = settings;
    }

    /**
     * One entry per video; the count is stored without validation, so zero or negative values pass
     * through as given.
     */
    public static class RepeatSetting {
        public String video_id;
        public int repeat_count;

        public RepeatSetting(String videoId, int repeatCount) {
            this.video_id = videoId;
            this.repeat_count = repeatCount;
        }
    }
}
