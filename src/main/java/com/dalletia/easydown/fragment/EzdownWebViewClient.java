/*
 * Tracks page loads for EzdownFragment's WebView: it switches between the page and the no-network
 * view, clears back history once the requested URL finishes, and hands two custom-scheme links to
 * outside apps. onPageStarted clears networkError, onReceivedError sets it for a disconnected main
 * frame, and onPageFinished reveals the page only while it is false. History clearing reads
 * clearState and the two once-flags that loadPage and the login and logout paths set.
 */
package com.dalletia.easydown.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;

class EzdownWebViewClient extends WebViewClient {
    private final EzdownFragment fragment;

    EzdownWebViewClient(EzdownFragment fragment) { this.fragment = fragment; }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.networkError = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // refreshLayout holds the no-network view shown by onReceivedError; a clean finish hides
        // it and shows the page, while a finish after a disconnect leaves it up.
        if (!fragment.networkError && fragment.binding != null) {
            fragment.binding.refreshLayout.setVisibility(View.GONE);
            fragment.binding.webContainer.setVisibility(View.VISIBLE);
        }

        // 동일 URL 중복 처리 방지 (리다이렉트 등 대응)
        if (fragment.lastPageUrl.equals(url)) return;
        fragment.lastPageUrl = url;

        // loadPage()에서 설정한 currentUrl이 실제 도착 URL일 때만 히스토리 제거 수행
        if (!url.equals(fragment.currentUrl)) return;

        // LOGIN/LOGOUT은 동시에 여러 번 호출될 수 있으므로 각각 1회만 실행
        if (fragment.clearState == EzdownFragment.HistoryClearState.LOGIN && !fragment.loginHistoryCleared) {
            view.clearHistory();
            fragment.loginHistoryCleared = true;
            return;
        }
        if (fragment.clearState == EzdownFragment.HistoryClearState.LOGOUT && !fragment.logoutHistoryCleared) {
            view.clearHistory();
            fragment.logoutHistoryCleared = true;
            return;
        }

        // 탭 전환: 첫 완료 시 히스토리 제거
        if (fragment.clearState == EzdownFragment.HistoryClearState.TAB_SWITCH) {
            // Unlike LOGIN and LOGOUT, this state resets itself, so only the first tab-switch load
            // clears history.
            view.clearHistory();
            fragment.clearState = EzdownFragment.HistoryClearState.NONE;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = (request != null && request.getUrl() != null)
                ? request.getUrl().toString() : "";

        // Two custom-scheme links are handed to an outside app in a new task, and returning true
        // keeps the WebView from loading them; the first shows a toast when no app handles it, the
        // second ignores any failure.
        if (url.startsWith("kakaotalk://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try { view.getContext().startActivity(intent); }
            catch (ActivityNotFoundException e) { CustomToast.showToastRes(fragment.getActivity(), R.string.kakao_talk_error); }
            return true;
        }

        if (url.startsWith("nidlogin://access.naver.com?session=")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception e) { e.printStackTrace(); }
            return true;
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // Only a disconnect on the main frame switches to the error view; other errors and
        // subresource failures leave the page as the WebView shows it.
        if (request.isForMainFrame() && fragment.binding != null) {
            String errorMsg = error.getDescription() != null ? error.getDescription().toString() : "";

            if (errorMsg.contains("ERR_INTERNET_DISCONNECTED")) {
                fragment.networkError = true;
                fragment.binding.webContainer.setVisibility(View.GONE);
                fragment.binding.errorLayout.retryButton.setText(R.string.retry);
                fragment.binding.errorLayout.messageView.setText(R.string.no_network_message);
                fragment.binding.errorLayout.titleView.setVisibility(View.GONE);
                fragment.binding.refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
