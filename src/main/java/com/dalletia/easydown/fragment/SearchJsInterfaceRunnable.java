/*
 * Moves video results from the search page's JavaScript bridge into the search list. Type 0
 * replaces the adapter's items and marks the search finished, while any other type appends the
 * results to the items already shown.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.model.YoutubeVideoData;

import java.util.ArrayList;

public final class SearchJsInterfaceRunnable implements Runnable {

    public final int type;

    public final SearchFragment.SearchJavascriptInterface jsInterface;

    public final YoutubeVideoData videoData;

    public SearchJsInterfaceRunnable(SearchFragment.SearchJavascriptInterface searchJavascriptInterface, YoutubeVideoData youtubeVideoData, int i) {
        this.type = i;
        this.jsInterface = searchJavascriptInterface;
        this.videoData = youtubeVideoData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // A new ArrayList is built from the video list, so the adapter receives its own
                // list object.
                ArrayList arrayList = new ArrayList<>(this.videoData.getVideoList());
                SearchFragment searchFragment = this.jsInterface.fragment;
                searchFragment.adapter.setItems(arrayList);
                searchFragment.isSearching = false;
                arrayList.size();
                break;
            default:
                SearchFragment.SearchJavascriptInterface searchJavascriptInterface2 = this.jsInterface;
                ArrayList arrayList2 = new ArrayList<>(this.videoData.getVideoList());
                // isSearching is not changed here; only the replace branch clears it.
                searchJavascriptInterface2.fragment.adapter.addItems(arrayList2);
                arrayList2.size();
                break;
        }
    }
}
