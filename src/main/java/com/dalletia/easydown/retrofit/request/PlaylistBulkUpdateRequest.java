/*
 * Request body carrying a list of string video ids for a bulk playlist update.
 */
package com.dalletia.easydown.retrofit.request;

import java.util.List;

public class PlaylistBulkUpdateRequest {
    public List<String> video_ids;

    public PlaylistBulkUpdateRequest(List<String> videoIds) {
        this.video_ids = videoIds;
    }
}
