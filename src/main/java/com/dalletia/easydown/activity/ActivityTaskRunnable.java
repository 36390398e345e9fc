/*
 * Runs one of three deferred tasks, chosen by kind. Kind 0 refreshes the playlist repository's
 * local state and hands the item and position to an ItemFolderListCallback. Kind 1 opens the
 * repeat dialog for the item. Any other kind deletes search history and posts the reread list to
 * the UI. The first constructor takes kind from its caller, while the search-history constructor
 * fixes it at 2. run casts activity and payload back to the types its branch expects, so a kind
 * paired with the wrong activity type fails with a ClassCastException.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;
import com.dalletia.easydown.retrofit.response.SearchListResponse;
import com.dalletia.easydown.room.searchHistory.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public final class ActivityTaskRunnable implements Runnable {
    /**
     * Picks the branch in run. Kinds 0 and 1 expect a DownloadedVideoPlayerActivity with a
     * DownloadedItem payload, and every other value expects a SearchInputActivity with a keyword
     * list.
     */
    public final int kind;
    public final EnActivity activity;
    public final Object payload;
    public final int position;

    public ActivityTaskRunnable(DownloadedVideoPlayerActivity activity, DownloadedItem item, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = item;
        this.position = position;
    }

    // Deletes the search keywords listed in the payload. The sentinel index (-1) wipes the whole
    // history, otherwise only the given keywords are removed; a fresh history list is then pushed
    // back onto the UI from the activity.
    public ActivityTaskRunnable(SearchInputActivity activity, int index, ArrayList keywords) {
        this.kind = 2;
        this.activity = activity;
        this.position = index;
        this.payload = keywords;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DownloadedVideoPlayerActivity activity = (DownloadedVideoPlayerActivity) this.activity;
                DownloadedItem item = (DownloadedItem) this.payload;
                boolean inPip = DownloadedVideoPlayerActivity.inPictureInPicture;
                PlaylistRepository playlistRepository = PlaylistRepository.getInstance(activity);
                playlistRepository.refreshLocalState(new ItemFolderListCallback(activity, playlistRepository, item, this.position));
                return;
            }
            case 1: {
                DownloadedVideoPlayerActivity activity = (DownloadedVideoPlayerActivity) this.activity;
                DownloadedItem target = (DownloadedItem) this.payload;
                boolean inPip = DownloadedVideoPlayerActivity.inPictureInPicture;
                activity.showRepeatDialog(this.position, target);
                return;
            }
            default: {
                SearchInputActivity sia = (SearchInputActivity) this.activity;
                ArrayList keywords = (ArrayList) this.payload;
                // Any index other than -1, 0 included, deletes only the listed keywords one by
                // one. An empty list deletes nothing but still refreshes the UI below.
                if (this.position == -1) {
                    sia.database.searchHistoryDao().deleteAllSearchHistory();
                } else {
                    int clinit = SearchInputActivity.DUMMY_INDEX;
                    for (Object keyword : keywords) {
                        sia.database.searchHistoryDao().deleteByKeyword((String) keyword);
                    }
                }
                // The history is reread from the DAO after the deletes, so the UI gets what
                // remains stored. The reread happens in this run call, and only the list update is
                // posted to the UI thread.
                List<SearchListResponse.SearchItem> list = SearchHistory.toSearchItemList(sia.database.searchHistoryDao().getAllSearchHistory());
                sia.runOnUiThread(new SearchHistoryUpdater(sia, list, 1));
                return;
            }
        }
    }
}
