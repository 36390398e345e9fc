/*
 * Configures WebViews and sets up pull-to-refresh touches. applySettings turns on scripts, DOM
 * storage, pop-up windows, wide viewport and a fixed 100% text zoom, hides the zoom controls and
 * allows dark rendering. attachTouchListener gives each touch to a SwipeRefreshTouchListener with
 * the device touch slop.
 */
package com.dalletia.easydown.common;

import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebViewFeature;


public class FnWebView {

    public static void applySettings(WebView v) {
        if(v != null) {
            WebSettings s = v.getSettings();
            s.setJavaScriptEnabled(true); // 자바 스크립트 실행 허용
            s.setDisplayZoomControls(false);
            s.setBuiltInZoomControls(false);
            s.setDomStorageEnabled(true); // 로컬 스토리지 사용 허용
            s.setLoadWithOverviewMode(true);
            s.setUseWideViewPort(true);
            s.setMediaPlaybackRequiresUserGesture(false);
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setSupportMultipleWindows(true);
            s.setTextZoom(100); // 글자만 확대되는 것 방지

            // Algorithmic darkening is used when the WebView supports it. Otherwise API 29 and
            // later fall back to FORCE_DARK_AUTO, and older devices get neither.
            if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                androidx.webkit.WebSettingsCompat.setAlgorithmicDarkeningAllowed(s, true);
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    s.setForceDark(WebSettings.FORCE_DARK_AUTO);
                }
            }
        }
    }

    public static void attachTouchListener(WebView webView, SwipeRefreshLayout swipeRefreshLayout) {
        final int touchSlop = ViewConfiguration.get(webView.getContext()).getScaledTouchSlop();
        webView.setOnTouchListener(new SwipeRefreshTouchListener(webView, swipeRefreshLayout, touchSlop));
    }
}
