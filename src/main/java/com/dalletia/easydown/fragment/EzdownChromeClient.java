/*
 * Customises the fragment's WebView chrome: console messages are marked handled and new windows
 * are refused. File-input requests become a system content picker launched through the fragment's
 * fileChooserLauncher, with the page's callback kept in the fragment until the result returns.
 */
package com.dalletia.easydown.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class EzdownChromeClient extends WebChromeClient {
    private final EzdownFragment fragment;

    EzdownChromeClient(EzdownFragment fragment) { this.fragment = fragment; }

    @Override
    public boolean onConsoleMessage(ConsoleMessage msg) {
        msg.message();
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
        // 새 창(팝업)은 열지 않음
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Only one chooser callback is kept: an earlier unanswered one is given null so that
        // request ends before the new one replaces it.
        if (fragment.filePathCallback != null)
            fragment.filePathCallback.onReceiveValue(null);
        fragment.filePathCallback = filePathCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        fragment.fileChooserLauncher.launch(intent);
        return true;
    }
}
