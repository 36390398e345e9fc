package com.dalletia.easydown.fragment;

import android.net.Uri;

import com.dalletia.easydown.common.UrlSnifferLoadingDialog;

/**
 * Runnable posted when a sniff of OfflineSecondFragment finished.
 *
 * It performs the following steps in sequence:
 *  1. Dismiss the loading dialog
 *  2. Store the found URL (or the page URL) and the subtitle URL on the fragment
 *  3. Derive a readable title from the page host and last path segment
 *  4. Hand the title over to the fragment
 */
public final class UrlHostParseRunnable implements Runnable {

    public final SniffCallback owner;

    public final UrlSnifferLoadingDialog dialog;
    public final String streamUrl;
    public final String pageUrl;
    public final String subtitleUrl;
    public final String title;

    public UrlHostParseRunnable(SniffCallback owner,
                                 UrlSnifferLoadingDialog dialog,
                                 String streamUrl, String pageUrl,
                                 String subtitleUrl, String title) {
        this.owner        = owner;
        this.dialog       = dialog;
        this.streamUrl    = streamUrl;
        this.pageUrl      = pageUrl;
        this.subtitleUrl  = subtitleUrl;
        this.title        = title;
    }

    @Override
    public final void run() {
        // Dismissing while allowing state loss avoids an exception when the host state is already
        // saved.
        dialog.dismissAllowingStateLoss();
        OfflineSecondFragment f = owner.fragment;
        // With no stream URL found, the page URL is kept instead.
        f.sniffedUrl = streamUrl == null || streamUrl.isEmpty() ? pageUrl : streamUrl;
        // A null subtitle URL is stored as is. The next download takes it once.
        f.pendingSearch = subtitleUrl;
        String hostTitle;
        try {
            Uri uri = Uri.parse(pageUrl);
            String host = uri.getHost();
            String lastPathSegment = uri.getLastPathSegment();
            if (host != null) {
                hostTitle = host.replaceFirst("^www\\.", "").replaceFirst("^vt\\.", "");
                if (lastPathSegment != null && !lastPathSegment.isEmpty()) {
                    hostTitle = hostTitle + " - " + lastPathSegment;
                }
            } else {
                // A URL without a host, or one whose parse fails, leaves the title null.
                hostTitle = null;
            }
        } catch (Exception e) {
            hostTitle = null;
        }
        // OfflineUrlRunnable uses this as the title of the next download, falling back to the id
        // when it is null.
        f.lastQuery = hostTitle;
        f.showDownloadOptions(title);
    }
}
