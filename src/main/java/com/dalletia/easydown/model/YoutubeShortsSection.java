/*
 * Groups video items under a type string; the constructor sets both, and getItems returns the list
 * reference it was given.
 */
package com.dalletia.easydown.model;

import java.util.List;

public class YoutubeShortsSection {
    private List<YoutubeVideoItem> items;
    private String type;

    public YoutubeShortsSection(String type, List<YoutubeVideoItem> items) {
        this.type = type;
        this.items = items;
    }

    public final List getItems() {
        return this.items;
    }
}
