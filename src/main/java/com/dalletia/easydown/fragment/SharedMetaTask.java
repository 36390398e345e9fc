package com.dalletia.easydown.fragment;

import android.content.Context;
import android.webkit.CookieManager;

import com.dalletia.easydown.common.SharedMetaExtractor;

import org.json.JSONObject;

import java.io.File;

/**
 * Reads the metadata of one shared video URL with yt-dlp, off the main thread. A missing video id
 * reports onStart (not a video), a failed run or unreadable output reports onError; otherwise
 * onSuccess gets the id, title, thumbnail, channel, duration, the shorts flag and the estimated size.
 */
public final class SharedMetaTask implements Runnable {
    public final String videoId;
    public final Context context;
    public final String url;
    public final String originQuery;
    public final SharedMetaExtractor.Callback callback;
    public final boolean isShorts;

    public SharedMetaTask(String videoId, Context context, String url, String originQuery,
            SharedMetaExtractor.Callback callback, boolean isShorts) {
        this.videoId = videoId;
        this.context = context;
        this.url = url;
        this.originQuery = originQuery;
        this.callback = callback;
        this.isShorts = isShorts;
    }

    @Override
    public final void run() {
        if (videoId == null) {
            callback.onStart();
            return;
        }
        // The WebView's YouTube cookies go along, so age- or login-gated videos resolve too.
        String cookies = CookieManager.getInstance().getCookie("https://m.youtube.com");
        File cookieFile = cookies != null ? SharedMetaExtractor.writeCookieFile(context, cookies) : null;
        String json = SharedMetaExtractor.fetchMetadataJson(cookieFile, url);
        if (json == null) {
            callback.onError();
            return;
        }
        try {
            JSONObject info = new JSONObject(json);
            String channel = info.optString("channel", info.optString("uploader", ""));
            callback.onSuccess(videoId, info.optString("title", ""), info.optString("thumbnail", ""),
                    channel, info.optInt("duration", 0), isShorts, SharedMetaExtractor.estimateFileSize(info));
        } catch (Exception e) {
            callback.onError();
        }
    }
}
