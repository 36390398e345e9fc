/*
 * Handles the dialog listing playlist items that must be downloaded before they can play.
 * onLeftClick stores the full playlist order and each item's position, then starts downloads for
 * the items in checkResult and records them in a new play-download session. It then plays the
 * items that remain. onRightClick plays those remaining items only when playNow is set.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.google.gson.Gson;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.PlayDownloadSessionManager;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlayDownloadSession;
import com.dalletia.easydown.model.YoutubeVideoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class PlaylistMissingFilesListener implements CustomDialog.OnDialogClickListener {
    public final EzDownPlaylistFragment fragment;
    public final boolean playNow;
    public final ArrayList<DownloadedItem> items;
    public final EzDownPlaylistFragment.PlayCheckResult checkResult;

    public PlaylistMissingFilesListener(EzDownPlaylistFragment fragment, boolean playNow, ArrayList<DownloadedItem> items,
            EzDownPlaylistFragment.PlayCheckResult checkResult) {
        this.fragment = fragment;
        this.playNow = playNow;
        this.items = items;
        this.checkResult = checkResult;
    }

    @Override
    public void onLeftClick() {
        // checkResult.items holds the items to download, and items holds the whole playlist in its
        // order.
        ArrayList<DownloadedItem> selectedList = this.checkResult.items;
        final ArrayList<DownloadedItem> fullItems = items;

        // Save the full playlist order
        ArrayList<String> fullIds = new ArrayList<>();
        for (int i = 0; i < fullItems.size(); i++) {
            fullIds.add(fullItems.get(i).videoId);
        }
        EzDownPlaylistFragment fragment = this.fragment;
        if (!fragment.isAdded()) return;
        // The full order is stored as a JSON array of video ids, such as ["a","b","c"], under
        // pending_play_full_order.
        EzDownPreference.putString(
                fragment.requireContext(), "pending_play_full_order", new Gson().toJson(fullIds));

        // Map every playlist item to its original position
        if (fragment.isAdded()) {
            Context appCtx = fragment.requireContext();
            // A LinkedHashMap keeps playlist order, and a video id that appears twice keeps its
            // last index because put overwrites it.
            Map<String, Integer> allOriginalPos = new LinkedHashMap<>();
            for (int i = 0; i < fullItems.size(); i++) {
                allOriginalPos.put(fullItems.get(i).videoId, i);
            }
            new Thread(new TaskRunnable(appCtx, selectedList, allOriginalPos, 5)).start();
        }

        // Start download tasks for the selected items
        for (DownloadedItem d : selectedList) {
            YoutubeVideoItem ytItem = YoutubeVideoItem.fromDownloadedItem(d);
            // Each download starts with the item's own quality and subtitle language.
            Common.startDownloadTask(fragment.requireActivity(), ytItem, d.quality, d.subtitle_lang, true);
        }
        // Track the selected items in a new play-download session
        PlayDownloadSessionManager pdsm = PlayDownloadSessionManager.instance;
        // The session is created with the current time and added to activeSessions before its
        // items are filled in.
        PlayDownloadSession session = new PlayDownloadSession(System.currentTimeMillis());
        pdsm.activeSessions.add(session);
        for (DownloadedItem item : selectedList) {
            session.addItem(item.mo_download_id, item.videoId, item.title);
        }

        // Play the remaining items
        ArrayList<DownloadedItem> toPlay = EzDownPlaylistFragment.subtractItems(fragment, fullItems, selectedList);
        if (!toPlay.isEmpty()) {
            fragment.playItems(toPlay);
        }
    }

    @Override
    public void onRightClick() {
        // Without playNow, this button does nothing.
        if (playNow) {
            ArrayList<DownloadedItem> selected = this.checkResult.items;
            EzDownPlaylistFragment fragment = this.fragment;
            ArrayList<DownloadedItem> toPlay = EzDownPlaylistFragment.subtractItems(fragment, items, selected);
            if (!toPlay.isEmpty()) {
                fragment.playItems(toPlay);
            }
        }
    }
}
