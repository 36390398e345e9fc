/*
 * Counts playback calls in a lazily created shared instance, queuing a core_feat/watching event
 * each time the count reaches 300 and then starting over.
 */
package com.dalletia.easydown.common;

import android.content.Context;

import com.dalletia.easydown.model.EventItem;

public class PlaybackTimeManager {

    public static PlaybackTimeManager instance;

    public int watchCount;

    public static synchronized PlaybackTimeManager getInstance() {
        if (instance == null) {
            instance = new PlaybackTimeManager();
            instance.watchCount = 0;
        }

        return instance;
    }

    // Logs a watching event once every 300 calls
    public final synchronized void trackWatching(Context context) {
        // Pre-increment means the 300th call logs and resets the count to 0, while calls 1 to 299
        // only count.
        if (++this.watchCount >= 300) {
            Common.enqueueEventLog(context, new EventItem("core_feat", "watching", Common.currentTimeSeconds()));
            this.watchCount = 0;
        }
    }
}
