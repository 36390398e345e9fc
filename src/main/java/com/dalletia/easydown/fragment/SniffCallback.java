package com.dalletia.easydown.fragment;

import android.os.Handler;
import android.os.Looper;

import com.dalletia.easydown.common.UrlSnifferLoadingDialog;
import com.dalletia.easydown.common.VideoUrlSniffer;

/**
 * Result of sniffing a page of the videos tab for a media stream: handed to the main thread, where
 * UrlHostParseRunnable closes the loading dialog and offers the download.
 */
public final class SniffCallback implements VideoUrlSniffer.SniffListener {
    public final OfflineSecondFragment fragment;
    public final UrlSnifferLoadingDialog dialog;
    public final String pageUrl;

    public SniffCallback(OfflineSecondFragment fragment, UrlSnifferLoadingDialog dialog, String pageUrl) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.pageUrl = pageUrl;
    }

    @Override
    public final void onSniffed(String streamUrl, String subtitleUrl, String title) {
        new Handler(Looper.getMainLooper()).post(
                new UrlHostParseRunnable(this, dialog, streamUrl, pageUrl, subtitleUrl, title));
    }
}
