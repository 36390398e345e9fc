/*
 * Handles two EzdownFragment events. The file-chooser activity result goes to the WebView's
 * pending file-path callback, and pull-to-refresh reloads the WebView.
 */
package com.dalletia.easydown.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class EzdownFragmentCallback implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback {
    public final EzdownFragment fragment;

    public EzdownFragmentCallback(EzdownFragment ezdownFragment) {
        this.fragment = ezdownFragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        EzdownFragment ezdownFragment = this.fragment;
        ValueCallback filePathCallback = ezdownFragment.filePathCallback;
        // With no chooser waiting, the result is dropped.
        if (filePathCallback == null) {
            return;
        }
        Uri[] uriArr = null;
        // -1 is Activity.RESULT_OK. A cancelled result or one with no data leaves uriArr null,
        // which tells the WebView the choice was cancelled.
        if (activityResult.getResultCode() == -1) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                uriArr = WebChromeClient.FileChooserParams.parseResult(-1, intent);
            }
        }
        ezdownFragment.filePathCallback.onReceiveValue(uriArr);
        // Cleared after delivery so the callback runs only once and a later chooser request can
        // install a new one.
        ezdownFragment.filePathCallback = null;
    }

    @Override
    public void onRefresh() {
        EzdownFragment ezdownFragment = this.fragment;
        ezdownFragment.binding.webView.reload();
        // The spinner stops at once, without waiting for the reload to finish.
        ezdownFragment.binding.refreshLayout.setRefreshing(false);
    }
}
