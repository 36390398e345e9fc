/*
 * Reads download state through the Room DAO in one of three modes chosen by action, then hands the
 * result to OfflineSecondFragment on the UI thread. Mode 0 passes active downloads to a
 * FragmentTaskRunnable. Mode 1 passes pending plays and the DAO to a TaskRunnable. Any other mode
 * collects the video ids of active downloads into a set. The queries run on whatever thread calls
 * run(); only the hand-off goes through runOnUiThread.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dalletia.easydown.room.ActiveDownload;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.PendingPlayDownload;

import java.util.HashSet;
import java.util.List;

public final class DownloadLoadTask implements Runnable {
    /**
     * 0 loads active downloads, 1 loads pending plays, and any other value builds the set of
     * active video ids.
     */
    public final int action;
    public final OfflineSecondFragment fragment;
    public final Context context;

    public DownloadLoadTask(OfflineSecondFragment offlineSecondFragment, Context context, int action) {
        this.action = action;
        this.fragment = offlineSecondFragment;
        this.context = context;
    }

    @Override
    public final void run() {
        Fragment fragment = this.fragment;
        Context context = this.context;
        switch (action) {
            case 0:
                List<ActiveDownload> allActiveDownloads = AppDatabase.getInstance(context).downloadDao().getAllActiveDownloads();
                // An empty list posts nothing, so the fragment keeps whatever it showed before.
                if (!allActiveDownloads.isEmpty()) {
                    allActiveDownloads.size();
                    // requireActivity throws when the fragment is detached, so the post is skipped
                    // if the fragment left while the query ran.
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new FragmentTaskRunnable(16, (OfflineSecondFragment) fragment, allActiveDownloads));
                    }
                    return;
                }
                return;
            case 1:
                DownloadDao downloadDao = AppDatabase.getInstance(context).downloadDao();
                List<PendingPlayDownload> activePendingPlays = downloadDao.getActivePendingPlays();
                if (!activePendingPlays.isEmpty()) {
                    activePendingPlays.size();
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new TaskRunnable((OfflineSecondFragment) fragment, activePendingPlays, downloadDao));
                    }
                    return;
                }
                return;
            default:
                try {
                    HashSet videoIds = new HashSet();
                    for (ActiveDownload activeDownload : AppDatabase.getInstance(context).downloadDao().getAllActiveDownloads()) {
                        if (activeDownload.videoId != null) {
                            videoIds.add(activeDownload.videoId);
                        }
                    }
                    // Unlike modes 0 and 1, this mode posts even when the set is empty; a null
                    // videoId is skipped and duplicate ids collapse in the HashSet.
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new TaskRunnable((OfflineSecondFragment) fragment, videoIds, context, 10));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
        }
    }
}
