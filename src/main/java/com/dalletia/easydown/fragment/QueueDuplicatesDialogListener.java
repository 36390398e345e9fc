package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;

/**
 * Choice for videos already in the play queue. As for every CustomDialog listener of the app,
 * onLeftClick is the button on the right ("add all"): it plays all of them; onRightClick is the
 * left one ("skip duplicates"): it plays only the new ones.
 */
class QueueDuplicatesDialogListener implements CustomDialog.OnDialogClickListener {
    public final OfflineSecondFragment fragment;
    public final ArrayList<DownloadedItem> newItems;
    public final ArrayList<DownloadedItem> duplicateItems;

    public QueueDuplicatesDialogListener(OfflineSecondFragment fragment, ArrayList<DownloadedItem> newItems,
            ArrayList<DownloadedItem> duplicateItems) {
        this.fragment = fragment;
        this.newItems = newItems;
        this.duplicateItems = duplicateItems;
    }

    @Override
    public void onRightClick() {
        // With only duplicates selected, skipping leaves nothing to play.
        if (newItems.isEmpty()) return;
        fragment.confirmPlayback(new ArrayList<>(newItems));
    }

    @Override
    public void onLeftClick() {
        ArrayList<DownloadedItem> items = new ArrayList<>(newItems);
        items.addAll(duplicateItems);
        fragment.confirmPlayback(items);
    }
}
