package com.dalletia.easydown.fragment;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.SharedMetaExtractor;
import com.dalletia.easydown.model.YoutubeVideoItem;

/**
 * Result of reading a URL entered in the videos tab. The loading state ends in every case. A
 * YouTube video starts the usual download flow for it, with the subtitle URL sniffed before
 * (originQuery), if any; any other page is sniffed for a media stream (OfflineUrlRunnable); a
 * failed read shows an error.
 */
public final class OfflineUrlMetaCallback implements SharedMetaExtractor.Callback {
    public final OfflineSecondFragment fragment;
    public final String url;
    public final String originQuery;

    public OfflineUrlMetaCallback(OfflineSecondFragment fragment, String url, String originQuery) {
        this.fragment = fragment;
        this.url = url;
        this.originQuery = originQuery;
    }

    @Override
    public final void onStart() {
        post(OfflineUrlRunnable.ACTION_SNIFF_CALLBACK);
    }

    @Override
    public final void onError() {
        post(OfflineUrlRunnable.ACTION_DIRECT_URL);
    }

    @Override
    public final void onSuccess(String videoId, String title, String thumbnailUrl, String channel,
            int duration, boolean isShorts, long size) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        YoutubeVideoItem item = new YoutubeVideoItem();
        item.setVideoId(videoId);
        item.setVideoTitle(title);
        item.setOriginTitle(title);
        item.setThumbnail(thumbnailUrl);
        item.setAuthor(channel);
        item.setSourceUrl(url);
        if (originQuery != null && !originQuery.isEmpty()) {
            item.setSniffedSubtitleUrl(originQuery);
        }
        activity.runOnUiThread(() -> {
            fragment.setLoading(false);
            Common.startDownload(activity, item);
        });
    }

    private void post(int action) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        // Without a stream URL, action 0 reports the error and action 1 sniffs the page.
        activity.runOnUiThread(new OfflineUrlRunnable(this, null, url, activity, action));
    }
}
