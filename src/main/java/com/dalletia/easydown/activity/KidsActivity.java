/*
 * Shows one WebView that opens a fixed external site using a desktop browser profile. JavaScript
 * and DOM storage are on, the user agent is a desktop Chrome string, and the page is laid out at
 * wide-viewport width and zoomed out to fit the screen.
 */
package com.dalletia.easydown.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.databinding.ActivityKidsBinding;

@SuppressLint("SetJavaScriptEnabled")
public class KidsActivity extends EnActivity {

    public ActivityKidsBinding binding;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        binding = ActivityKidsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Common.setViewFocusable(binding.getRoot(), true);

        WebView webView = binding.webView;
        // Shared settings go on first, so the explicit setters below win wherever they touch the
        // same options.
        FnWebView.applySettings(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        // Wide viewport with overview mode lays the page out at its own or desktop width, then
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtubekids.com/");

    }
}
