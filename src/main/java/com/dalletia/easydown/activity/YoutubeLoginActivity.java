/*
 * Hosts a WebView that loads the login URL from the launching intent and finishes with RESULT_OK
 * once navigation reaches a YouTube sign-in handling URL or a finished YouTube page outside Google
 * accounts, flushing cookies first so they are written to storage. Without a login_url extra it
 * finishes at once with no result set.
 */
package com.dalletia.easydown.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.FnWebView;

public class YoutubeLoginActivity extends EnActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_login);

        webView = findViewById(R.id.webView);
        FnWebView.applySettings(webView);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Checked on page start so the activity can close before the handling page
                // finishes loading.
                if (url.contains("youtube.com/signin") && url.contains("action_handle_signin")) {
                    CookieManager.getInstance().flush();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true after loadUrl keeps every navigation inside this WebView rather
                // than handing it to another app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Back on YouTube outside the Google accounts pages means the login went through.
                if ((url.contains("m.youtube.com") || url.contains("www.youtube.com")) && !url.contains("accounts.google.com")) {
                    CookieManager.getInstance().flush();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });

        String loginUrl = getIntent().getStringExtra("login_url");
        if (loginUrl != null) {
            webView.loadUrl(loginUrl);
        } else {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, while the activity is still
        // tearing down.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
