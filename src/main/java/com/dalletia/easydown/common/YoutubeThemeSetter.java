package com.dalletia.easydown.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets the theme of the YouTube account pages by walking the mobile settings page in a hidden
 * WebView (General, then Appearance, then the theme; see ThemeSetStep). The listener hears once,
 * when the walk ends or after 20 s, whichever comes first.
 */
public class YoutubeThemeSetter {
    /**
     * State shared by the steps of one walk: finished once General was clicked, failed once
     * Appearance was clicked, cancelled once the theme was picked.
     */
    public static class Flags {
        public boolean finished;
        public boolean failed;
        public boolean cancelled;
    }

    public interface ThemeSetListener {
        void onThemeSet();
    }

    public static void setTheme(Context context, int themeIndex, ThemeSetListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            final WebView webView = new WebView(context);
            FnWebView.applySettings(webView);
            final Flags flags = new Flags();
            final boolean[] done = new boolean[1];
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!flags.finished && !done[0]) {
                        new Handler(Looper.getMainLooper()).postDelayed(new ThemeSetStep(webView, flags, themeIndex, webView, done, handler, listener, 0), 1000);
                    }
                }
            });
            handler.postDelayed(new MultiActionRunnable(webView, 0, new MultiActionRunnable(done, handler, listener, 4), 7), 20000);
            webView.loadUrl(YoutubeLanguageSetter.SETTINGS_URL);
        });
    }
}
