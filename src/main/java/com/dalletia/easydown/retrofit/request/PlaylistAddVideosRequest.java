/*
 * Request body listing string video ids to add, stored as the caller's list.
 */
package com.dalletia.easydown.retrofit.request;

import java.util.List;

public class PlaylistAddVideosRequest {
    public List<String> video_ids;

    public PlaylistAddVideosRequest(List<String> videoIds) {
        this.video_ids = videoIds;
    }
}
