package com.dalletia.easydown.fragment;

import android.view.View;

import com.dalletia.easydown.adapter.VideoListAdapter;
import com.dalletia.easydown.common.Common;

import java.util.ArrayList;

/**
 * Touches views and the adapter, so it must run on the main thread. mode 0 replaces the list with
 * the first page, and any other mode appends a further page.
 */
public final class SubscribeUpdateRunnable implements Runnable {

    public final int mode;
    public final SubscribeFirstFragment.SubscribeJavascriptInterface jsInterface;

    /**
     * Raw list, passed to the adapter without element checks.
     */
    public final ArrayList list;

    public SubscribeUpdateRunnable(SubscribeFirstFragment.SubscribeJavascriptInterface jsInterface, ArrayList list, int mode)
    {
        this.mode = mode;
        
        this.jsInterface = jsInterface;

        this.list = list;
    }
    
    @Override
    public void run()
    {
        switch (mode)
        {
        case 0:
            final SubscribeFirstFragment fragment = jsInterface.fragment;
            // The binding is null once the view is destroyed, and then the first page is dropped.
            if (fragment.binding != null) {
                // 로딩 레이아웃 숨기고 목록 표시
                fragment.binding.loadingLayout.rootView.setVisibility(View.GONE);
                fragment.binding.recyclerView.setVisibility(View.VISIBLE);
                
                // 데이터 업데이트 (이 시점부터 RecyclerView 데이터가 보임)
                VideoListAdapter adapter = fragment.videoListAdapter;
                adapter.setItems(list);
                
                // 최초 데이터 표시 후 한 번 갱신 요청
                // 1. 이전에 갱신신호를 보낸적이 없고,
                // 2. 데이터가 1개 이상 있다면
                if (!fragment.hasPendingRefresh && !list.isEmpty()) {
                    fragment.hasPendingRefresh = true;
                    // The retry counter restarts at 0 for each new refresh request.
                    fragment.refreshRetryCount = 0;
                    // WebView 갱신 트리거
                    Common.postWebViewCallback(fragment.binding.webView);
                }
            }
            return;
        
        default:
            final SubscribeFirstFragment fragment2 = jsInterface.fragment;
            // 자바스크립트에서 전달받은 다음 페이지 데이터를 어댑터에 추가
            if (fragment2.videoListAdapter != null) {
                // isLoadingMore is cleared only when the adapter exists.
                fragment2.videoListAdapter.addItems(list);
                // 로딩 완료 플래그 해제
                fragment2.isLoadingMore = false;
            }
            return;
        }
    }
}
