/*
 * Handles three jobs for downloads linked to playback, picked by kind. Kind 0 finds the
 * pending-play row matching a finished download by download id or video id and locates its file.
 * It then deletes the row and hands the UI work to a kind 1 instance through runOnUiThread. Kind 1
 * inserts that item into the activity's playlist at a place derived from the saved JSON order,
 * notifies the adapter, persists the list and shows a toast. Any other kind deletes the files,
 * metadata and pending rows of a list of items, then posts an ActivityCountTask.
 */
package com.dalletia.easydown.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlayDownloadSession;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PendingPlayDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DownloadTaskRunnable implements Runnable {
    /**
     * A Context for kinds 0 and 2, but the DownloadedItem to insert for kind 1.
     */
    public final Object context;
    /**
     * The download id for kinds 0 and 2; for kind 1, the item's intended position in the saved
     * order.
     */
    public final int id;
    public final int kind;
    public final Object target;
    /**
     * The video id string, the full-order JSON, or the list of pending items, depending on kind.
     */
    public final Object data;

    public DownloadTaskRunnable(DownloadedVideoPlayerActivity receiver, Context context, int downloadId, String videoId) {
        this.kind = 0;
        this.target = receiver;
        this.context = context;
        this.id = downloadId;
        this.data = videoId;
    }

    /**
     * Built by kind 0 to carry its results onto the UI thread. fullOrderJson is null when no order
     * was saved.
     */
    public DownloadTaskRunnable(DownloadedVideoPlayerActivity receiver, String fullOrderJson, int intendedOrder, DownloadedItem item) {
        this.kind = 1;
        this.target = receiver;
        this.data = fullOrderJson;
        this.id = intendedOrder;
        this.context = item;
    }

    public DownloadTaskRunnable(EnActivity enActivity, Context context, List list, int downloadId) {
        this.kind = 2;
        this.target = enActivity;
        this.context = context;
        this.data = list;
        this.id = downloadId;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DownloadedVideoPlayerActivity receiver = (DownloadedVideoPlayerActivity) this.target;
                Context appCtx = (Context) this.context;
                String videoId = (String) this.data;
                DownloadedVideoPlayerActivity activity = receiver;
                try {
                    DownloadDao dao = AppDatabase.getInstance(appCtx).downloadDao();
                    PendingPlayDownload matched = null;
                    for (PendingPlayDownload p : dao.getActivePendingPlays()) {
                        // A row matches on its download id or on a non-null, equal video id. The
                        // first match in DAO order wins.
                        if (p.moDownloadId == this.id || (p.videoId != null && p.videoId.equals(videoId))) {
                            matched = p;
                            break;
                        }
                    }
                    // If nothing matched, every pending row stays in place and nothing is posted.
                    if (matched == null) return;
                    DownloadedItem item = DownloadedVideoPlayerActivity.toDownloadedItem(matched);
                    item.path = DownloadedVideoPlayerActivity.findDownloadedFile(appCtx, item);
                    // The row is deleted only once the file is found, so a download with no file
                    // on disk stays pending.
                    if (item.path == null) return;
                    dao.deletePendingPlay(matched.moDownloadId);
                    int intendedOrder = matched.intendedOrder;
                    // The order is read before the key may be removed below, so the UI step still
                    // gets it when this was the last pending play. A null or empty remaining list
                    // both count as none left.
                    String fullOrderJson = EzDownPreference.getString(activity, "pending_play_full_order", null);
                    List<PendingPlayDownload> remaining = dao.getActivePendingPlays();
                    if (remaining == null || remaining.isEmpty()) {
                        activity.getSharedPreferences("ezdown_pref", Context.MODE_PRIVATE)
                                .edit().remove("pending_play_full_order").apply();
                    }
                    activity.runOnUiThread(new DownloadTaskRunnable(receiver, fullOrderJson, intendedOrder, item));
                } catch (Exception e) {
                    // Any exception from the DAO or the file lookup ends this step without posting
                    // the UI update.
                    e.getMessage();
                }
                return;
            }
            case 1: {
                DownloadedVideoPlayerActivity receiver = (DownloadedVideoPlayerActivity) this.target;
                String fullOrderJson = (String) this.data;
                DownloadedItem item = (DownloadedItem) this.context;
                DownloadedVideoPlayerActivity activity = receiver;
                // A null playlist is replaced with an empty one, so the insert below always has a
                // list.
                if (activity.playlist == null) activity.playlist = new ArrayList<>();

                List<String> order = null;
                if (fullOrderJson != null) {
                    try {
                        // Malformed JSON leaves order null, which falls back to appending.
                        order = new Gson().fromJson(fullOrderJson,
                                new TypeToken<List<String>>() {
                                }.getType());
                    } catch (Exception ignored) {
                    }
                }
                int insertPos;
                // An empty playlist, or one with no earlier-ranked items, gives insertPos 0, the
                // front. Example: order [a,b,c,d], id 2, playlist [a,x,d]. a has rank 0 < 2, so
                // insertPos becomes 1. x is not in the order, and d's rank 3 is not below 2. So
                // the item goes in at index 1, giving [a,item,x,d].
                if (order != null && this.id >= 0) {
                    // Insert after the last queued item that comes earlier in the saved order
                    insertPos = 0;
                    for (int i = 0; i < activity.playlist.size(); i++) {
                        int rank = order.indexOf(((DownloadedItem) activity.playlist.get(i)).videoId);
                        if (rank >= 0 && rank < this.id) insertPos = i + 1;
                    }
                    activity.playlist.add(insertPos, item);
                } else {
                    // With no usable order or a negative intended order, the item is appended and
                    // its index is the new last slot.
                    activity.playlist.add(item);
                    insertPos = activity.playlist.size() - 1;
                }
                if (activity.playlistAdapter != null) {
                    // The adapter is told the same index the item was inserted at, keeping it in
                    // step with the list.
                    activity.playlistAdapter.notifyItemInserted(insertPos);
                }
                // Both the saved copy and the player controller get the updated list. The toast's
                // count is 1 because each call queues one item.
                DownloadedPlaylistStore.savePlaylist(activity, activity.playlist);
                PlayerController.setPlaylist(activity.playlist);
                CustomToast.showToast(activity, activity.getString(R.string.player_queued_msg, 1), false);
                return;
            }
            default:
                Activity activity = (EnActivity) this.target;
                Context appCtx = (Context) this.context;
                List<PlayDownloadSession.Item> pendingItems = (List<PlayDownloadSession.Item>) this.data;
                // Resolved once up front; only the fallback branch without metadata uses it.
                File downloadDir = Common.getDownloadDir(appCtx);
                DownloadDao dao = AppDatabase.getInstance(appCtx).downloadDao();

                // Cleanup of files and metadata runs only for items with a non-empty video id. The
                // pending-play row is deleted for every item regardless.
                for (PlayDownloadSession.Item item : pendingItems) {
                    if (!TextUtils.isEmpty(item.videoId)) {
                        // Delete the media files recorded in the download metadata
                        List<DownloadMeta> metas = dao.getMetasByVideoId(item.videoId);
                        if (metas != null && !metas.isEmpty()) {
                            for (DownloadMeta meta : metas) {
                                String filePath = meta.filePath;
                                if (!TextUtils.isEmpty(filePath)) {
                                    File f = new File(filePath);
                                    File parentDir = f.getParentFile();
                                    if (parentDir != null && parentDir.exists()) {
                                        // Delete the files the filter matches for this base name
                                        String baseName = f.getName();
                                        // The extension is stripped only when the dot is not the
                                        // first character. So "clip.mp4" gives "clip", while
                                        // ".hidden" and names with no dot are kept whole.
                                        int dotIndex = baseName.lastIndexOf('.');
                                        if (dotIndex > 0) baseName = baseName.substring(0, dotIndex);
                                        File[] related = parentDir.listFiles(new DownloadFileFilter(baseName, 3));
                                        // listFiles returns null when the path is not a directory
                                        // or cannot be read, hence the check.
                                        if (related != null) {
                                            for (File rel : related) {
                                                rel.getName();
                                                rel.delete();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without metadata, match files by "title [videoId]" in the download folder
                            String title = item.title;
                            String videoId = item.videoId;
                            if (downloadDir.exists() && !TextUtils.isEmpty(videoId)) {
                                // The characters : * ? " < > | become spaces and the ends are
                                // trimmed. Example: title "A: B?" with id "xyz" gives the prefix
                                // "A  B [xyz]". A null title gives " [xyz]".
                                String safeTitle = title != null ? title.replaceAll("[:*?\"<>|]", " ").trim() : "";
                                String prefix = safeTitle + " [" + videoId + "]";
                                File[] related = downloadDir.listFiles(new DownloadFileFilter(prefix, 2));
                                if (related != null) {
                                    for (File rel : related) {
                                        rel.getName();
                                        rel.delete();
                                    }
                                }
                            }
                        }

                        // Remove the metadata rows for this video
                        dao.deleteMetaByVideoId(item.videoId);
                    }
                    // This runs even for items without a video id, so every listed item leaves the
                    // pending table.
                    dao.deletePendingPlay(item.moDownloadId);
                }

                // Posted once, after the whole loop, so the UI step follows every deletion. id is
                // the download id given to the constructor.
                activity.runOnUiThread(new ActivityCountTask(this.id, 3, activity));
        }
    }
}
