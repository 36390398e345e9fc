/*
 * Handles the buttons of the download question dialog built by SharedDownloadListener, sharing
 * that listener's item list and fragment. The left button runs the two callbacks, queues downloads
 * for the remaining items, drops all items from the list and switches the parent tab; the right
 * button does nothing.
 */
package com.dalletia.easydown.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.room.SharedMeta;

import java.util.ArrayList;

class SharedDownloadConfirmListener implements CustomDialog.OnDialogClickListener {
    public final Runnable videoItemCallback;
    public final String referer;
    public final SharedDownloadListener listener;
    public final String url;
    public final Runnable extractCallback;

    public SharedDownloadConfirmListener(SharedDownloadListener listener, Runnable videoItemCallback,
            Runnable extractCallback, String url, String referer) {
        this.listener = listener;
        this.videoItemCallback = videoItemCallback;
        this.extractCallback = extractCallback;
        this.url = url;
        this.referer = referer;
    }

    @Override
    public final void onLeftClick() {
        ArrayList<SharedMeta> items = this.listener.items;
        items.size();
        // Both callbacks from onStartWithCallbacks run before the other items are queued, the
        // video item callback first.
        this.videoItemCallback.run();
        this.extractCallback.run();
        SharedFragment fragment = this.listener.fragment;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Items after the first are started here one by one
            for (int i = 1; i < items.size(); i++) {
                // With three items, indices 1 and 2 are started, each with the same url and
                // referer and a false last argument.
                YoutubeVideoItem item = SharedFragment.toVideoItem(items.get(i));
                Common.startDownloadTask(activity, item, this.url, this.referer, false);
            }
        }
        // Removal and the tab switch happen even when the activity is gone and nothing was queued.
        SharedFragment.removeItems(fragment, items);
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof EzDownDownloadFragment) {
            ((EzDownDownloadFragment) parent).selectSecondTab();
        }
    }

    @Override
    public final void onRightClick() {
    }
}
