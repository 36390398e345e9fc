/*
 * Deletes the stored records tied to one download when run. The action picks how much is removed.
 * The pending actions remove only the pending-play row for the item's download id. Every other
 * value, including the delete-and-cancel actions and any unknown value, also removes the active
 * download row for the item's video id.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;

/**
 * Removes the database records of a download: always its pending-play entry, and for the
 * delete-and-cancel actions also the active download of the same video.
 */
public final class CancelDownloadTask implements Runnable {

    public static final int ACTION_DELETE_PENDING_A      = 0;
    public static final int ACTION_DELETE_AND_CANCEL_A   = 1;
    public static final int ACTION_DELETE_PENDING_B      = 2;
    public static final int ACTION_DELETE_AND_CANCEL_B   = 3;
    public static final int ACTION_DELETE_PENDING_C      = 4;
    public static final int ACTION_DELETE_AND_CANCEL_C   = 5;

    public final int action;
    public final Context context;
    public final DownloadItem item;

    public CancelDownloadTask(Context context, DownloadItem item, int action) {
        this.action  = action;
        this.context = context;
        this.item    = item;
    }

    @Override
    public final void run() {
        // The A, B and C variants share one branch, so the letter has no effect on what gets
        // deleted.
        switch (action) {
            case ACTION_DELETE_PENDING_A:
            case ACTION_DELETE_PENDING_B:
            case ACTION_DELETE_PENDING_C: {
                DownloadDao dao = AppDatabase.getInstance(context).downloadDao();
                dao.deletePendingPlay(item.mo_download_id);
                break;
            }
            case ACTION_DELETE_AND_CANCEL_A:
            case ACTION_DELETE_AND_CANCEL_B:
            case ACTION_DELETE_AND_CANCEL_C:
            // Because default shares this branch, an out-of-range action falls into the wider
            // delete rather than doing nothing.
            default: {
                DownloadDao dao = AppDatabase.getInstance(context).downloadDao();
                dao.deletePendingPlay(item.mo_download_id);
                // This row is matched by video id, not by download id as in the pending-play
                // delete above.
                dao.deleteActiveDownloadByVideoId(item.videoId);
                break;
            }
        }
    }
}
