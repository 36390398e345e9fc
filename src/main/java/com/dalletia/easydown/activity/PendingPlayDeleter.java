package com.dalletia.easydown.activity;

import android.content.Context;

import com.dalletia.easydown.model.PlayDownloadSession;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;

import java.util.List;

/**
 * Deletes the pending-play row for each item's moDownloadId. Every kind behaves the same, and an
 * empty list does nothing.
 */
public final class PendingPlayDeleter implements Runnable {
    public final int kind;
    public final Context context;
    public final List items;

    public PendingPlayDeleter(Context context, List items, int kind) {
        this.kind = kind;
        this.context = context;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    // Queries run on the calling thread.
                    DownloadDao downloadDao = AppDatabase.getInstance(context).downloadDao();
                    for (PlayDownloadSession.Item item : (List<PlayDownloadSession.Item>) items) {
                        downloadDao.deletePendingPlay(item.moDownloadId);
                    }
                    return;
                }
            default:
                {
                    DownloadDao downloadDao = AppDatabase.getInstance(context).downloadDao();
                    for (PlayDownloadSession.Item item : (List<PlayDownloadSession.Item>) items) {
                        downloadDao.deletePendingPlay(item.moDownloadId);
                    }
                    return;
                }
        }
    }
}
