/*
 * Runs one of two deferred UI jobs, chosen by action. Action 0 merges a list of downloaded items
 * into a DownloadedVideoPlayerActivity's playlist. It skips any item whose videoId is already
 * there and places each new one by its saved position against a JSON list of ids. If anything was
 * added, it saves the playlist, hands it to PlayerController and shows a count toast. Every other
 * action shows a VersionInfoDialog on an IntroActivity, whose update and later buttons run
 * IntroUpdateRunnable.
 */
package com.dalletia.easydown.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DialogClickListener;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.common.VersionInfoDialog;
import com.dalletia.easydown.model.DownloadedItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What activity, orderJson, firstData and secondData hold depends on action, and run casts them
 * without checks, so a caller that pairs them wrongly gets a ClassCastException.
 */
public final class DeferredActionRunnable implements Runnable {

    public final int action;
    public final EnActivity activity;
    public final String orderJson;
    public final Serializable firstData;
    public final Serializable secondData;

    public DeferredActionRunnable(EnActivity activity, String orderJson, Serializable firstData, Serializable secondData, int action) {
        this.action = action;
        this.activity = activity;
        this.orderJson = orderJson;
        this.firstData = firstData;
        this.secondData = secondData;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                DownloadedVideoPlayerActivity downloadedVideoPlayerActivity = (DownloadedVideoPlayerActivity) this.activity;
                ArrayList newItems = (ArrayList) this.firstData;
                // savedPositions is read with the same index as newItems, so it must hold an
                // Integer for every new item or get(i) throws.
                ArrayList savedPositions = (ArrayList) this.secondData;
                if (downloadedVideoPlayerActivity.playlist == null) {
                    downloadedVideoPlayerActivity.playlist = new ArrayList();
                }
                List savedOrder = null;
                if (this.orderJson != null) {
                    // A null or unparsable order leaves savedOrder null, and new items are then appended
                    // at the end.
                    try {
                        savedOrder = (List) new Gson().fromJson(this.orderJson, new StringListTypeToken().getType());
                    } catch (Exception unused) {
                    }
                }
                // Items already in the playlist are skipped; new ones go to the position given by the saved order
                int added = 0;
                for (int i = 0; i < newItems.size(); i++) {
                    DownloadedItem downloadedItem = (DownloadedItem) newItems.get(i);
                    Iterator it = downloadedVideoPlayerActivity.playlist.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            int insertIndex;
                            // A negative saved position acts like a missing order and sends the
                            // item to the end of the playlist.
                            int savedPosition = ((Integer) savedPositions.get(i)).intValue();
                            if (savedOrder != null && savedPosition >= 0) {
                                insertIndex = 0;
                                // insertIndex ends one past the last playlist entry whose id comes
                                // before savedPosition in savedOrder, and ids not found in
                                // savedOrder are ignored. Example: order [a,b,c,d], playlist
                                // [a,d], new item c at position 2. Entry a (index 0) sets
                                // insertIndex to 1, d (index 3) does not, so the playlist becomes
                                // [a,c,d].
                                for (int j = 0; j < downloadedVideoPlayerActivity.playlist.size(); j++) {
                                    int orderIndex = savedOrder.indexOf(((DownloadedItem) downloadedVideoPlayerActivity.playlist.get(j)).videoId);
                                    if (orderIndex >= 0 && orderIndex < savedPosition) {
                                        insertIndex = j + 1;
                                    }
                                }
                                downloadedVideoPlayerActivity.playlist.add(insertIndex, downloadedItem);
                            } else {
                                downloadedVideoPlayerActivity.playlist.add(downloadedItem);
                                insertIndex = downloadedVideoPlayerActivity.playlist.size() - 1;
                            }
                            RecyclerView.Adapter adapter = downloadedVideoPlayerActivity.playlistAdapter;
                            if (adapter != null) {
                                // The adapter is told of each insert at its real index, so the
                                // list updates one row at a time; a null adapter just skips this.
                                adapter.notifyItemInserted(insertIndex);
                            }
                            added++;
                            break;
                        }
                        String videoId = ((DownloadedItem) it.next()).videoId;
                        // Entries with a null videoId never match, so a new item whose videoId is
                        // null is always added.
                        if (videoId != null && videoId.equals(downloadedItem.videoId)) {
                            break;
                        }
                    }
                }
                // Saving, updating PlayerController and the toast happen only if at least one item
                // was added, so a batch of duplicates changes nothing.
                if (added > 0) {
                    DownloadedPlaylistStore.savePlaylist(downloadedVideoPlayerActivity, downloadedVideoPlayerActivity.playlist);
                    PlayerController.setPlaylist(downloadedVideoPlayerActivity.playlist);
                    CustomToast.showToast(downloadedVideoPlayerActivity, downloadedVideoPlayerActivity.getString(R.string.added_to_queue_count, added), false);
                }
                return;
            default:
                // Any action other than 0 lands here; orderJson is passed as the dialog's first
                // value, firstData as the release notes and secondData as the update type.
                IntroActivity introActivity = (IntroActivity) this.activity;
                String releaseNotes = (String) this.firstData;
                String updateType = (String) this.secondData;
                // No dialog is built once the activity is marked destroyed.
                if (!introActivity.destroyed) {
                    VersionInfoDialog versionInfoDialog = new VersionInfoDialog(introActivity);
                    // initViews runs before setVersionInfo and before the binding's buttons are
                    // read below.
                    versionInfoDialog.initViews();
                    versionInfoDialog.setVersionInfo(this.orderJson, releaseNotes, updateType, true);
                    versionInfoDialog.setListeners(new VersionDialogListener(introActivity));
                    // The update button's runnable gets updateType, while the later button's
                    // runnable gets orderJson.
                    versionInfoDialog.binding.updateButton.setOnClickListener(new DialogClickListener(4, versionInfoDialog, new IntroUpdateRunnable(introActivity, updateType, 0)));
                    versionInfoDialog.binding.laterButton.setOnClickListener(new DialogClickListener(5, versionInfoDialog, new IntroUpdateRunnable(introActivity, this.orderJson, 1)));
                    versionInfoDialog.show();
                }
                return;
        }
    }
}
