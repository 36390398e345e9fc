/*
 * Watches the login WebView for the redirect back to the web app's auth callback. It pulls the
 * provider name and authorization code out of that URL and posts them, with the redirect URI, to
 * the backend login endpoint, whose reply goes to LoginResponseCallback. Links with a custom app
 * scheme are handed to an installed app instead of loading in the page, with a toast when no app
 * can open them.
 */
package com.dalletia.easydown.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.TokenRequest;

import java.net.URL;
import java.util.HashMap;
import java.util.Set;

class LoginWebViewClient extends WebViewClient {

    private final LoginActivity activity;

    public LoginWebViewClient(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Acts only when a page under the web app host containing auth/callback finishes loading;
        // every other page is ignored.
        if (url.startsWith("https://webapp.example/") && url.contains("auth/callback")) {
            // kv stays null if parsing throws or "auth/callback/" with its trailing slash is
            // absent. The check below then ends the handler.
            HashMap<String, String> kv = null;
            try {
                HashMap<String, String> parsed = new HashMap<>();
                URL parsedURL = new URL(url);
                int startIndex = url.indexOf("auth/callback/");
                if (startIndex != -1) {
                    // 14 == "auth/callback/".length()
                    int idx = url.indexOf("?", startIndex + 14);
                    parsed.put("redirect_url", url.substring(0, idx == -1 ? url.length() : idx));
                    Uri callbackUri = Uri.parse(url);
                    // Gives the decoded value, or null when the URL has no code parameter.
                    parsed.put("code", callbackUri.getQueryParameter("code"));
                    String[] pathSegments = parsedURL.getPath().split("/");
                    // The last path segment is taken as the provider, e.g. "prov" in
                    // /auth/callback/prov.
                    parsed.put("provider", pathSegments[pathSegments.length - 1]);
                    kv = parsed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (kv == null) {
                return;
            }
            String provider = kv.get("provider");
            String code = kv.get("code");
            Set<String> inProgressIds = Common.inProgressIds;

            // The query string is cut off so the code is not sent inside redirect_uri.
            String redirectUrl = url;
            try {
                int idx = redirectUrl.indexOf("?");
                if (idx != -1) {
                    redirectUrl = redirectUrl.substring(0, idx);
                }
            } catch (Exception e) {
                redirectUrl = "";
            }

            ApiManager apiManager = new ApiManager(activity);
            TokenRequest request = new TokenRequest();
            request.type = provider;
            request.code = code;
            request.redirect_uri = redirectUrl;
            // Nothing here finishes the activity; the reply is handled only by
            // LoginResponseCallback.
            apiManager.sendPost("https://api.portal.example/auth/login", request, new LoginResponseCallback());

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request or URL becomes an empty string, which falls through to default handling.
        String uriString = (request != null && request.getUrl() != null) ? request.getUrl().toString() : "";

        if (uriString.startsWith("kakaotalk://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
            // NEW_TASK lets the intent start even when the WebView's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                CustomToast.showToastRes(activity, R.string.toast_no_kakaotalk_app);
            }

            // Returning true keeps the WebView from loading the scheme itself, whether or not an
            // app opened it.
            return true;
        }

        // Default handling returns false, so the WebView loads every other URL itself.
        return super.shouldOverrideUrlLoading(view, request);
    }

}
