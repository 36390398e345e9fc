/*
 * Tracks download sessions through one shared instance. Active sessions sit in a copy-on-write
 * list, and queued item lists are handed out oldest first. When a finished session has failed
 * items, they are passed to a task on the main thread.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalletia.easydown.fragment.OfflineListener;
import com.dalletia.easydown.model.PlayDownloadSession;
import com.dalletia.easydown.model.PlayDownloadSession.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayDownloadSessionManager {

    public static final PlayDownloadSessionManager instance = new PlayDownloadSessionManager();

    /**
     * Copy-on-write means each iteration works on a snapshot, even while sessions are added or
     * removed.
     */
    public final CopyOnWriteArrayList<PlayDownloadSession> activeSessions = new CopyOnWriteArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<List<Item>> pendingLists = new ArrayList<>();

    public Context context;
    public OfflineListener downloadFragment;

    /**
     * Takes from the front under the instance lock, so the oldest queued list comes out first;
     * returns null when none is queued.
     */
    public final synchronized List<Item> pollPendingList() {
        return pendingLists.isEmpty() ? null : pendingLists.remove(0);
    }

    public final void finishSession(PlayDownloadSession session) {
        // A session leaves the active list only when none of its items is still pending; otherwise
        // the call does nothing.
        if (session.isNonePending()) {
            activeSessions.remove(session);

            ArrayList<Item> erroredItems = session.getErroredItems();
            // The failed items are posted to the main-looper handler, so that task runs later on
            // the UI thread, not inside this call.
            if (!erroredItems.isEmpty())
                handler.post(new DeferredTaskRunnable(4, this, erroredItems));
        }
    }

    public interface OnSessionCompleteListener {
    }
}
