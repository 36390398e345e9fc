package com.dalletia.easydown.activity;

import com.dalletia.easydown.model.YoutubeVideoData;

import java.util.ArrayList;

/**
 * Applies a page of search results to the activity's adapter.
 */
public final class SearchResultsRunnable implements Runnable {
    public final int kind;
    public final SearchActivity.SearchJavascriptInterface javascriptInterface;
    public final YoutubeVideoData videoData;

    public SearchResultsRunnable(SearchActivity.SearchJavascriptInterface javascriptInterface, YoutubeVideoData videoData, int kind) {
        this.kind = kind;
        this.javascriptInterface = javascriptInterface;
        this.videoData = videoData;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 replaces the list (first page). Any other kind appends and clears
            // loadingMore, so the next page can be requested.
            case 0:
                {
                    // The adapter receives its own copy, not the list held by videoData.
                    ArrayList list = new ArrayList<>(videoData.getVideoList());
                    javascriptInterface.activity.videoAdapter.setItems(list);
                    list.size();
                    return;
                }
            default:
                {
                    ArrayList list = new ArrayList<>(videoData.getVideoList());
                    SearchActivity activity = javascriptInterface.activity;
                    activity.videoAdapter.addItems(list);
                    activity.loadingMore = false;
                    list.size();
                    return;
                }
        }
    }
}
