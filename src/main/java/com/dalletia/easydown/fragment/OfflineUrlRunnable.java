/*
 * Finishes the lookup of an offline page URL on the UI side. It always stops the loading state
 * first. When a stream URL is present, it builds a YoutubeVideoItem and starts the download. The
 * item's id comes from the page URL's hash, and its title comes from the fragment's lastQuery. The
 * fragment's pendingSearch and lastQuery are consumed and cleared, so they apply to one item only.
 * Without a stream URL, the direct action shows an error, while any other action starts a sniff of
 * the page.
 */
package com.dalletia.easydown.fragment;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.UrlSnifferLoadingDialog;
import com.dalletia.easydown.common.VideoUrlSniffer;
import com.dalletia.easydown.model.YoutubeVideoItem;

/**
 * Posted after a page was examined in OfflineSecondFragment. Stops the loading state and, when a
 * stream URL was found, builds a YoutubeVideoItem for the page and starts the download.
 *
 * -- ACTION_DIRECT_URL     : without a stream URL an error toast is shown
 * -- ACTION_SNIFF_CALLBACK : without a stream URL the page is sniffed behind a loading dialog
 */
public final class OfflineUrlRunnable implements Runnable {

    public static final int ACTION_DIRECT_URL          = 0;
    public static final int ACTION_SNIFF_CALLBACK      = 1;

    public final int action;
    public final OfflineUrlMetaCallback owner;
    public final String streamUrl;
    public final String pageUrl;
    public final FragmentActivity activity;

    public OfflineUrlRunnable(OfflineUrlMetaCallback owner, String streamUrl, String pageUrl,
                               FragmentActivity activity, int action) {
        this.action   = action;
        this.owner    = owner;
        this.streamUrl = streamUrl;
        this.pageUrl  = pageUrl;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OfflineSecondFragment f = owner.fragment;
        // Loading is turned off before any branch, so the early returns below also leave the page
        // out of the loading state.
        f.setLoading(false);

        switch (action) {
            case ACTION_DIRECT_URL: {
                if (streamUrl == null || streamUrl.isEmpty()) {
                    CustomToast.showToastRes(activity, R.string.stream_url_missing);
                    return;
                }
                YoutubeVideoItem item = new YoutubeVideoItem();
                // The same page URL always gives the same id. For example, a hash of -42 becomes
                // "42".
                String urlHash = String.valueOf(Math.abs(pageUrl.hashCode()));
                item.setVideoId(urlHash);
                // If no query was recorded, the hash string is used as the title as well.
                item.setVideoTitle((f.lastQuery != null) ? f.lastQuery : urlHash);
                item.setOriginTitle(item.getVideoTitle());
                item.setSourceUrl(pageUrl);
                item.setReferer(streamUrl);
                // A pending subtitle URL is attached once and then cleared, so it cannot carry
                // over to a later download.
                if (f.pendingSearch != null && !f.pendingSearch.isEmpty()) {
                    item.setSniffedSubtitleUrl(f.pendingSearch);
                    f.pendingSearch = null;
                }
                f.lastQuery = null;
                Common.startDownload(activity, item);
                break;
            }
            case ACTION_SNIFF_CALLBACK:
            // Any action other than ACTION_DIRECT_URL ends up here.
            default: {
                if (streamUrl == null || streamUrl.isEmpty()) {
                    // No stream found: show a loading dialog over this page and sniff the page URL.
                    if (f.isAdded()) {
                        FragmentActivity currentActivity = f.getActivity();
                        if (currentActivity != null) {
                            UrlSnifferLoadingDialog dialog =
                                    new UrlSnifferLoadingDialog(new OfflineListener(f));
                            dialog.show(f.getParentFragmentManager(), "sniffer_loading");
                            // A new sniffer replaces whatever one the fragment held before. The
                            // result arrives through SniffCallback along with the dialog and page
                            // URL.
                            f.urlSniffer = new VideoUrlSniffer();
                            f.urlSniffer.start(currentActivity, pageUrl,
                                             new SniffCallback(f, dialog, pageUrl));
                        }
                    }
                    return;
                }
                YoutubeVideoItem item = new YoutubeVideoItem();
                // For a positive hash the value is used as is, and for a negative one its absolute
                // value, so -7 gives "7", the same as in the direct branch.
                String urlHash = String.valueOf(pageUrl.hashCode() > 0 ? pageUrl.hashCode() : Math.abs(pageUrl.hashCode()));
                item.setVideoId(urlHash);
                item.setVideoTitle((f.lastQuery != null) ? f.lastQuery : urlHash);
                item.setOriginTitle(item.getVideoTitle());
                item.setSourceUrl(pageUrl);
                item.setReferer(streamUrl);
                if (f.pendingSearch != null && !f.pendingSearch.isEmpty()) {
                    item.setSniffedSubtitleUrl(f.pendingSearch);
                    f.pendingSearch = null;
                }
                f.lastQuery = null;
                Common.startDownload(activity, item);
                break;
            }
        }
    }
}
