package com.dalletia.easydown.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Finds the media a web page plays, for "download from any URL": the page is loaded in a hidden
 * WebView and every request it makes is watched for a stream (HLS, DASH or a plain video file)
 * and a subtitle file. The result is reported once, 3 s after the page finished loading, or
 * after 20 s at the latest; a null stream means none was seen.
 */
public class VideoUrlSniffer {
    static final Pattern STREAM = Pattern.compile(".*\\.(m3u8|mpd|mp4|webm|m4v|mov)(\\?.*)?$");
    static final Pattern SUBTITLE = Pattern.compile(".*\\.(vtt|srt)(\\?.*)?$");

    public interface SniffListener {
        void onSniffed(String streamUrl, String subtitleUrl, String title);
    }

    /**
     * Set when the user cancels; nothing is reported afterwards.
     */
    public volatile boolean stopped;
    public WebView webView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile String streamUrl;
    public volatile String subtitleUrl;
    public boolean reported;

    public void start(Activity activity, String pageUrl, SniffListener listener) {
        final Runnable finish = () -> {
            if (stopped || reported) return;
            reported = true;
            String title = webView != null ? webView.getTitle() : null;
            release();
            listener.onSniffed(streamUrl, subtitleUrl, title);
        };
        webView = new WebView(activity);
        FnWebView.applySettings(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Called on a WebView thread; only looks, never answers.
                String url = request.getUrl().toString();
                String lower = url.toLowerCase(Locale.ROOT);
                if (streamUrl == null && STREAM.matcher(lower).matches()) {
                    streamUrl = url;
                } else if (subtitleUrl == null && SUBTITLE.matcher(lower).matches()) {
                    subtitleUrl = url;
                }
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handler.postDelayed(finish, 3000);
            }
        });
        handler.postDelayed(finish, 20000);
        webView.loadUrl(pageUrl);
    }

    /**
     * Stops the page and frees the WebView. Safe to call more than once.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
}
