/*
 * Holds a list of shorts sections and a list of video items, each exposed through a raw-typed
 * getter.
 */
package com.dalletia.easydown.model;

import java.util.List;

public class YoutubeVideoData {
    private List<YoutubeShortsSection> shortsList;
    private List<YoutubeVideoItem> videoList;
    private boolean noMore;
    private String type;

    public final List getShortsList() {
        return this.shortsList;
    }

    public final List getVideoList() {
        return this.videoList;
    }
}
