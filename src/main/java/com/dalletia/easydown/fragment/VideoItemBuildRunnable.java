/*
 * Builds a YoutubeVideoItem from media details gathered for an offline URL and starts its
 * download. Loading on the owning fragment stops first. The item id comes from the video URL's
 * hash. The fragment's pendingSearch subtitle URL is attached once and then cleared, and the
 * duration in seconds becomes m:ss length text.
 */
package com.dalletia.easydown.fragment;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.model.YoutubeVideoItem;

public final class VideoItemBuildRunnable implements Runnable {

    public final OfflineUrlMetaCallback owner;

    public final String videoUrl;
    public final String title;
    public final String author;
    public final String uploader;
    public final String subtitle;
    public final int durationSeconds;
    public final FragmentActivity activity;

    public VideoItemBuildRunnable(
            OfflineUrlMetaCallback owner,
            String videoUrl,
            String url,
            String title,
            String author,
            String uploader,
            String subtitle,
            int durationSeconds,
            FragmentActivity activity) {

        this.owner = owner;

        this.videoUrl = videoUrl;
        this.title = title;
        this.author = author;
        this.uploader = uploader;
        this.subtitle = subtitle;
        this.durationSeconds = durationSeconds;
        this.activity = activity;
    }

    @Override
    public final void run() {

        OfflineSecondFragment f = owner.fragment;

        f.setLoading(false);

        // Masking clears the sign bit, so the id is never negative. For example, a hash of -1
        // becomes "2147483647".
        String id = String.valueOf(videoUrl.hashCode() & 0x7FFFFFFF);

        YoutubeVideoItem item = new YoutubeVideoItem();

        item.setVideoId(id);
        item.setVideoTitle(title);
        item.setOriginTitle(title);
        item.setThumbnail(uploader);
        item.setAuthor(author);
        item.setSourceUrl(videoUrl);

        // The referer is set only for a non-empty value; otherwise the item keeps its own default.
        if (subtitle != null && !subtitle.isEmpty()) {
            item.setReferer(subtitle);
        }

        // Clearing pendingSearch after use keeps a subtitle URL from attaching to a later
        // download.
        if (f.pendingSearch != null && !f.pendingSearch.isEmpty()) {
            item.setSniffedSubtitleUrl(f.pendingSearch);
            f.pendingSearch = null;
        }

        // Zero or negative durations leave the length text unset. Otherwise, 125 seconds gives
        // "2:05", since 125 / 60 = 2 and 125 % 60 = 5 is zero-padded.
        if (durationSeconds > 0) {
            item.setLengthText(
                    String.format(
                            "%d:%02d",
                            durationSeconds / 60,
                            durationSeconds % 60
                    )
            );
        }

        Common.startDownload(activity, item);
    }
}
