package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.PlayDownloadSessionManager;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlayDownloadSession;
import com.dalletia.easydown.model.YoutubeVideoItem;

import java.util.ArrayList;

/**
 * Buttons of the missing-files dialog of the videos tab; checkResult.items are the missing videos.
 * As for every CustomDialog listener of the app (see PlaylistMissingFilesListener), onLeftClick is the
 * confirm button ("download again"): it starts the downloads of the missing videos, records them as
 * a play-download session, and plays the rest. onRightClick is the other button ("play the rest",
 * or "cancel" when every video is missing, playNow false): it plays only the videos present.
 */
class OfflineMissingFilesListener implements CustomDialog.OnDialogClickListener {
    public final OfflineSecondFragment fragment;
    public final boolean playNow;
    public final ArrayList<DownloadedItem> items;
    public final OfflineSecondFragment.PlayCheckResult checkResult;

    public OfflineMissingFilesListener(OfflineSecondFragment fragment, boolean playNow, ArrayList<DownloadedItem> items,
            OfflineSecondFragment.PlayCheckResult checkResult) {
        this.fragment = fragment;
        this.playNow = playNow;
        this.items = items;
        this.checkResult = checkResult;
    }

    @Override
    public void onLeftClick() {
        ArrayList<DownloadedItem> missing = checkResult.items;
        for (DownloadedItem d : missing) {
            YoutubeVideoItem ytItem = YoutubeVideoItem.fromDownloadedItem(d);
            Common.startDownloadTask(fragment.requireActivity(), ytItem, d.quality, d.subtitle_lang, true);
        }
        PlayDownloadSession session = new PlayDownloadSession(System.currentTimeMillis());
        PlayDownloadSessionManager.instance.activeSessions.add(session);
        for (DownloadedItem item : missing) {
            session.addItem(item.mo_download_id, item.videoId, item.title);
        }
        ArrayList<DownloadedItem> toPlay = OfflineSecondFragment.excludeItems(fragment, items, missing);
        if (!toPlay.isEmpty()) {
            fragment.playItems(toPlay);
        }
    }

    @Override
    public void onRightClick() {
        if (!playNow) return;
        ArrayList<DownloadedItem> toPlay = OfflineSecondFragment.excludeItems(fragment, items, checkResult.items);
        if (!toPlay.isEmpty()) {
            fragment.playItems(toPlay);
        }
    }
}
