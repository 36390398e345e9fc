/*
 * Handles WebView renderer crashes and decides which navigations leave the WebView. A crashed
 * renderer's view is detached and destroyed. shouldOverrideUrlLoading matches the URL by prefix:
 * Google sign-in URLs and YouTube intent URLs are blocked. Other intent:, sms:, tel:, market: and
 * mailto: URLs go to outside apps, ezdown-share: text goes to Common.shareUrl, and anything else
 * loads in the WebView.
 */
package com.dalletia.easydown.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.dalletia.easydown.common.Common;

/**
 * 자체 WebViewClient 를 구현합니다.
 */
public class EzDownWebViewClient extends WebViewClient {

    public final Context context;

    public EzDownWebViewClient(Context context) {
        this.context = context;
    }

    /**
     * Returning true tells the system the app handled the loss, so the app process is not killed;
     * the dead view cannot be reused, so it is detached from its parent and then destroyed.
     */
    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        detail.didCrash();
        detail.rendererPriorityAtExit();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // A null request or URL becomes an empty string, which matches no prefix and returns
        // false, letting the WebView proceed.
        String url = request != null && request.getUrl() != null ? request.getUrl().toString() : "";

        // Returning true cancels the load, so the sign-in page never opens inside this WebView.
        if (url.startsWith("https://accounts.google.com/ServiceLogin")) {
            // 구글 SSO 로그인으로 분기되는 case
            return true;
        }

        if (url.startsWith("intent:")) {
            // intent:// 로 시작하는 url 인경우,
            try {
                if(url.startsWith("intent://youtube.com") || url.startsWith("intent://m.youtube.com")) {
                    // 유튜브 첫화면
                    return true;
                }

                // Clearing the component and selector means the parsed intent is resolved only by
                // its action, data and categories, not sent to a component named in the URL; any
                // parse or start failure returns false so the WebView handles the URL itself.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                context.startActivity(intent);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (url.startsWith("sms:")) {
            // 문자 메시지
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            // If no app handles the scheme, the error is only logged, and true is still returned
            // so the WebView does not try to load it.
            try { context.startActivity(sms); } catch (ActivityNotFoundException e) { e.printStackTrace(); }

            return true;
        } else if (url.startsWith("tel:")) {
            // 전화 연결
            Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try { context.startActivity(tel); } catch (ActivityNotFoundException e) { e.printStackTrace(); }

            return true;
        } else if (url.startsWith("market:")) {
            // 앱 설치 마켓
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try { context.startActivity(market); } catch (ActivityNotFoundException e) { e.printStackTrace(); }

            return true;
        } else if (url.startsWith("mailto:")) {
            // 메일 연결
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            try { context.startActivity(email); } catch (ActivityNotFoundException e) { e.printStackTrace(); }

            return true;
        } else if(url.startsWith("ezdown-share:")) {
            // Example: "ezdown-share:a%20b" loses its prefix to give "a%20b", which Uri.decode
            // turns into "a b" before sharing.
            String text = url.substring("ezdown-share:".length());
            String decodedText = Uri.decode(text);
            Common.shareUrl(context, decodedText);
            return true;
        }

        return false;
    }
}
