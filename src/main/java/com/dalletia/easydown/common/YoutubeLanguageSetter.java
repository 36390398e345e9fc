package com.dalletia.easydown.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets the language of the YouTube account pages by walking the mobile settings page in a hidden
 * WebView (General, then Language, then the language; see LanguageSetStep). The listener hears
 * once, when the walk ends or after 20 s, whichever comes first.
 */
public class YoutubeLanguageSetter {
    public static final String SETTINGS_URL = "https://m.youtube.com/select_site";

    /**
     * State shared by the steps of one walk: finished once General was clicked, failed once
     * Language was clicked, cancelled once the language was picked.
     */
    public static class Flags {
        public boolean finished;
        public boolean failed;
        public boolean cancelled;
    }

    public interface LanguageSetListener {
        void onLanguageSet();
    }

    public static void setLanguage(Context context, int languageIndex, LanguageSetListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // WebViews are made and driven on the main thread.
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
                        new Handler(Looper.getMainLooper()).postDelayed(new LanguageSetStep(webView, flags, languageIndex, done, handler, listener, 0), 1000);
                    }
                }
            });
            handler.postDelayed(new MultiActionRunnable(webView, 0, new MultiActionRunnable(done, handler, listener, 1), 6), 20000);
            webView.loadUrl(SETTINGS_URL);
        });
    }
}
