/*
 * Receives the outcome of extracting metadata for one shared URL and reports it to the fragment.
 * onStart and onError each post a message and a UI refresh, while onSuccess builds a SharedMeta
 * from the extracted fields and saves it on a new thread.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.SharedMetaExtractor;
import com.dalletia.easydown.room.SharedMeta;

class SharedMetaCallback implements SharedMetaExtractor.Callback {
    public final Context context;
    public final SharedFragment fragment;
    public final String url;

    public SharedMetaCallback(SharedFragment fragment, String url, Context context) {
        this.fragment = fragment;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onStart() {
        // Both calls post to the UI thread and do nothing once the fragment is detached.
        this.fragment.showMessage(R.string.invalid_shared_video);
        this.fragment.refreshUi();
    }

    @Override
    public final void onError() {
        this.fragment.showMessage(R.string.encountered_error);
        this.fragment.refreshUi();
    }

    /**
     * The title fills both the title and origin title slots, and the timestamp is seconds as a
     * double, so 2500 ms gives 2.5.
     */
    @Override
    public final void onSuccess(String videoId, String title, String thumbnailUrl, String uploader,
            int duration, boolean formatsAvailable, long size) {
        // Saved with the kept context even after the fragment detached; TaskRunnable 4 updates
        // the screen only while an activity is there.
        SharedMeta meta = new SharedMeta(
                videoId,
                this.url,
                title,
                title,
                thumbnailUrl,
                uploader,
                duration,
                formatsAvailable,
                size,
                System.currentTimeMillis() / 1000.0
        );
        new Thread(new TaskRunnable(this, this.context, meta, 4)).start();
    }
}
