/*
 * Handles the answer to the delete confirmation dialog. On the left button it removes every
 * selected row from the adapter's list and refreshes the fragment's select-all button and list
 * views. It then passes the selected items' content URIs, as strings, to FragmentTaskRunnable on a
 * background thread. The right button does nothing.
 */
package com.dalletia.easydown.fragment;

import android.net.Uri;

import com.dalletia.easydown.adapter.DownloadImportAdapter;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DeleteConfirmListener
        implements CustomDialog.OnDialogClickListener {

    public final OfflineThirdFragment fragment;

    public DeleteConfirmListener(OfflineThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLeftClick() {
        OfflineThirdFragment fragment = this.fragment;
        // The selection is read before the list is pruned, because pruning drops the very entries
        // collected here.
        ArrayList selected = fragment.adapter.getSelectedItems();
        ArrayList uris = new ArrayList();
        for (Iterator iterator = selected.iterator(); iterator.hasNext(); ) {
            Uri uri = ((DownloadedItem) iterator.next()).safUri;
            // Items with no content URI are still removed from the list, but they get no
            // background work.
            if (uri != null) {
                uris.add(uri.toString());
            }
        }

        // Drop the selected entries from the list, walking backwards so indices stay valid
        DownloadImportAdapter adapter = fragment.adapter;
        ArrayList items = adapter.items;
        if (items != null && !items.isEmpty()) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (((DownloadedItem) items.get(i)).isSelected) {
                    items.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
        }
        fragment.updateSelectButton();
        fragment.updateListVisibility();
        // When no item had a URI, no executor is created. Otherwise shutdown lets its thread end
        // after the single task.
        if (!uris.isEmpty()) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new FragmentTaskRunnable(5, this, uris));
            executor.shutdown();
        }
    }

    @Override
    public final void onRightClick() {
    }
}
