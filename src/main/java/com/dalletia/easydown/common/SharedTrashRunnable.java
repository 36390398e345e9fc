/*
 * Deletes or restores shared items from the trash in two stages. The database stages run first:
 * action 0 deletes, and the default action restores by inserting each item and then deleting its
 * trash row. Each then posts a follow-up SharedTrashRunnable to the UI thread with the same list,
 * action 1 after a delete and action 2 after a restore. The UI stages remove the items from the
 * adapter and from trashItems, show the empty state when nothing is left, and close the sheet.
 * Only the restore stage also notifies the result listener.
 */
package com.dalletia.easydown.common;

import com.dalletia.easydown.adapter.SharedAdapter;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.SharedDao;
import com.dalletia.easydown.room.SharedMeta;

import java.util.ArrayList;
import java.util.Iterator;

public final class SharedTrashRunnable implements Runnable {
    public final int action;
    public final SharedTrashBottomSheetDialog dialog;
    /**
     * Each SharedMeta's videoId selects the trash row to delete and the trashItems entries to
     * drop.
     */
    public final ArrayList items;

    public SharedTrashRunnable(SharedTrashBottomSheetDialog dialog, ArrayList items, int action) {
        this.action = action;
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                SharedTrashBottomSheetDialog sharedTrashBottomSheetDialog = this.dialog;
                // isAdded is checked before the database work, because requireContext would throw
                // on a detached sheet. It is checked again before posting, because the sheet can
                // detach while the deletes run.
                if (sharedTrashBottomSheetDialog.isAdded()) {
                    SharedDao sharedDao = AppDatabase.getInstance(sharedTrashBottomSheetDialog.requireContext()).sharedDao();
                    ArrayList metas = this.items;
                    Iterator it = metas.iterator();
                    while (it.hasNext()) {
                        sharedDao.deleteSharedTrash(((SharedMeta) it.next()).videoId);
                    }
                    if (sharedTrashBottomSheetDialog.isAdded()) {
                        sharedTrashBottomSheetDialog.requireActivity().runOnUiThread(new SharedTrashRunnable(sharedTrashBottomSheetDialog, metas, 1));
                    }
                }
                break;
            }
            case 1: {
                SharedTrashBottomSheetDialog sharedTrashBottomSheetDialog = this.dialog;
                SharedAdapter sharedAdapter = sharedTrashBottomSheetDialog.adapter;
                ArrayList metas = this.items;
                sharedAdapter.removeMetas(metas);
                Iterator it = metas.iterator();
                while (it.hasNext()) {
                    // removeIf drops every trashItems entry whose videoId matches this item's, so
                    // duplicate entries with one id all go.
                    sharedTrashBottomSheetDialog.trashItems.removeIf(new VideoIdPredicate((SharedMeta) it.next(), 1));
                }
                // The empty state follows the adapter's list, not trashItems; it shows once the
                // adapter holds no items.
                if (sharedTrashBottomSheetDialog.adapter.items.isEmpty()) {
                    sharedTrashBottomSheetDialog.setEmptyState(true);
                }
                if (sharedTrashBottomSheetDialog.isAdded()) {
                    sharedTrashBottomSheetDialog.dismiss();
                }
                break;
            }
            case 2: {
                SharedTrashBottomSheetDialog sharedTrashBottomSheetDialog = this.dialog;
                SharedAdapter sharedAdapter = sharedTrashBottomSheetDialog.adapter;
                ArrayList metas = this.items;
                sharedAdapter.removeMetas(metas);
                Iterator it = metas.iterator();
                while (it.hasNext()) {
                    sharedTrashBottomSheetDialog.trashItems.removeIf(new VideoIdPredicate((SharedMeta) it.next(), 0));
                }
                if (sharedTrashBottomSheetDialog.adapter.items.isEmpty()) {
                    sharedTrashBottomSheetDialog.setEmptyState(true);
                }
                SharedTrashBottomSheetDialog.OnResultListener onResultListener = sharedTrashBottomSheetDialog.listener;
                if (onResultListener != null) {
                    onResultListener.onTrashChanged();
                }
                if (sharedTrashBottomSheetDialog.isAdded()) {
                    sharedTrashBottomSheetDialog.dismiss();
                }
                break;
            }
            default: {
                SharedTrashBottomSheetDialog sharedTrashBottomSheetDialog = this.dialog;
                if (sharedTrashBottomSheetDialog.isAdded()) {
                    SharedDao sharedDao = AppDatabase.getInstance(sharedTrashBottomSheetDialog.requireContext()).sharedDao();
                    ArrayList metas = this.items;
                    Iterator it = metas.iterator();
                    while (it.hasNext()) {
                        SharedMeta sharedMeta = (SharedMeta) it.next();
                        // The insert comes before the trash delete, so a failure between the two
                        // leaves the item in both places rather than in neither.
                        sharedDao.insertShared(sharedMeta);
                        sharedDao.deleteSharedTrash(sharedMeta.videoId);
                    }
                    if (sharedTrashBottomSheetDialog.isAdded()) {
                        sharedTrashBottomSheetDialog.requireActivity().runOnUiThread(new SharedTrashRunnable(sharedTrashBottomSheetDialog, metas, 2));
                    }
                }
                break;
            }
        }
    }
}
