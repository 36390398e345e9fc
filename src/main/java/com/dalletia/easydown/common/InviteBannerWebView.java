/*
 * WebView that hosts a banner page and lets the page's script report events through a JavaScript
 * interface registered as "ezlab". Script calls on BannerBridge post Runnables to this view
 * instead of acting directly. The listener set through setListener is the callback target this
 * view exposes for banner actions.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InviteBannerWebView extends WebView {

    public OnBannerActionListener listener;

    public interface OnBannerActionListener {
        void onBannerShown();
        void onBannerClicked();
        void onClose();
        void onShowChanged();
    }

    public InviteBannerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FnWebView.applySettings(this);
        setBackgroundColor(0);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new BannerBridge(), "ezlab");
    }

    public void setListener(OnBannerActionListener listener) {
        this.listener = listener;
    }

    /**
     * JavaScript interface methods are invoked off the UI thread, which is why each one posts its
     * work to the view's UI thread.
     */
    public class BannerBridge {
        public final InviteBannerWebView webView = InviteBannerWebView.this;

        @JavascriptInterface
        public void isShow(boolean show){
            post(new ActionRunnable(0,this, show));
        }

        @JavascriptInterface
        public void bannerClicked(){
            post(new BannerActionRunnable(this,0));
        }

        @JavascriptInterface
        public void close(){
            post(new BannerActionRunnable(this,1));
        }
    }
}
