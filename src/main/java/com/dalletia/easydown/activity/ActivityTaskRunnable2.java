package com.dalletia.easydown.activity;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.PlayDownloadSessionManager;
import com.dalletia.easydown.databinding.ActivityPlayerBinding;
import com.dalletia.easydown.fragment.EzdownFragment;
import com.dalletia.easydown.retrofit.response.SearchListResponse;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.InstallStateDao;
import com.dalletia.easydown.room.searchHistory.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of several small tasks chosen by kind. The target's runtime type must match the kind's
 * cast, or run() throws ClassCastException; kinds above 11 all take the search-history branch.
 */
public final class ActivityTaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityTaskRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ItemFolderFlagCallback) target).activity.playlistAdapter.notifyDataSetChanged();
                return;
            case 1:
                {
                    EnActivity activity = (EnActivity) target;
                    // The first non-empty batch is shown now. If this first poll is null or empty,
                    // nothing further is polled.
                    List list = PlayDownloadSessionManager.instance.pollPendingList();
                    if (list != null && !list.isEmpty()) {
                        // Queue every further pending batch before showing the first one.
                        while (true) {
                            // Drains until the manager returns null. Empty batches in between are
                            // dropped; the rest wait in pendingItems in order.
                            List next = PlayDownloadSessionManager.instance.pollPendingList();
                            if (next == null) {
                                break;
                            }
                            if (!next.isEmpty()) {
                                activity.pendingItems.add(next);
                            }
                        }
                        activity.showRedownloadFailures(list);
                        return;
                    }
                    return;
                }
            case 2:
                {
                    IntroActivity introActivity = ((ClientRegisterCallback) target).activity;
                    introActivity.binding.introText.setText(introActivity.getString(R.string.intro_checking));
                    return;
                }
            case 3:
                {
                    Fragment fragment = ((InviteSheetListener) target).activity.currentFragment;
                    if (fragment instanceof EzdownFragment) {
                        ((EzdownFragment) fragment).openInvitePage();
                    }
                    return;
                }
            case 4:
                {
                    MainActivity$7 callback = (MainActivity$7) target;
                    // Always ends in a NullPointerException.
                    throw null;
                }
            case 5:
                ((PlayerActivity) target).setRequestedOrientation(1);
                return;
            case 6:
                {
                    PlayerActivity client = (PlayerActivity) target;
                    // Only notifies the page while in picture-in-picture. It is skipped quietly if
                    // the binding or its web view is null.
                    if (PlayerActivity.inPipMode) {
                        ActivityPlayerBinding binding = client.binding;
                        if (binding != null) {
                            WebView webView = binding.playerWebView;
                            if (webView != null) {
                                webView.loadUrl("javascript:onOffPIPModeAction(true)");
                            }
                        }
                    }
                    return;
                }
            case 7:
                Common.postWebViewCallback(((SearchActivity) target).binding.idWebview);
                return;
            case 8:
                {
                    ((List) target).size();
                    return;
                }
            case 9:
                {
                    EnActivity activity = (EnActivity) target;
                    // Shows queued batches first-in-first-out via remove(0). An empty queue does
                    // nothing.
                    ArrayList list = activity.pendingItems;
                    if (!list.isEmpty()) {
                        activity.showRedownloadFailures((List) list.remove(0));
                    }
                    return;
                }
            case 10:
                {
                    InstallStateDao dao = (InstallStateDao) target;
                    dao.updateInstalled(true);
                    return;
                }
            case 11:
                {
                    DownloadDao dao = (DownloadDao) target;
                    // Metas are deleted before trash. Both deletes run on the caller's thread.
                    dao.deleteAllMetas();
                    dao.deleteAllTrash();
                    return;
                }
            default:
                {
                    SearchInputActivity activity = (SearchInputActivity) target;
                    // Search history older than three days is dropped.
                    long minAgeOfHistoryCreated = System.currentTimeMillis() - 259200000L;
                    activity.database.searchHistoryDao().deleteOldSearchHistory(minAgeOfHistoryCreated);
                    List<SearchListResponse.SearchItem> list = SearchHistory.toSearchItemList(activity.database.searchHistoryDao()
                            .getAllSearchHistory());
                    // The database work stays on this thread; only the adapter update is posted to
                    // the UI thread.
                    activity.runOnUiThread(new SearchHistoryUpdater(activity, list, 0));
                    return;
                }
        }
    }
}
