/*
 * Handles the file picker result on the import screen. Each picked document becomes a
 * DownloadedItem; items whose title already appears in the list or the pending playlist are set
 * aside, and the rest are appended to the adapter and saved. Saving runs through ImportedItemsTask
 * with kind 1 on a one-off single-thread executor, so the database inserts run off the callback's
 * thread. A toast reports either that every pick was a duplicate or how many items were added.
 */
package com.dalletia.easydown.fragment;

public final class ImportPickResultCallback implements androidx.activity.result.ActivityResultCallback, com.dalletia.easydown.adapter.DownloadImportAdapter.SelectionInterceptor {
    public final OfflineThirdFragment fragment;

    public ImportPickResultCallback(OfflineThirdFragment offlineThirdFragment) {
        this.fragment = offlineThirdFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        android.content.Intent intent;
        OfflineThirdFragment offlineThirdFragment = this.fragment;
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) obj;
        // -1 is Activity.RESULT_OK; a cancelled picker or missing data does nothing.
        if (activityResult.getResultCode() == -1 && (intent = activityResult.getData()) != null) {
            java.util.ArrayList arrayList = new java.util.ArrayList();
            // A multi-selection arrives as ClipData; a single pick only sets the intent data.
            if (intent.getClipData() != null) {
                android.content.ClipData clipData = intent.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    // Documents that createItemFromUri turns into null are skipped without a
                    // message.
                    com.dalletia.easydown.model.DownloadedItem createItemFromUri = offlineThirdFragment.createItemFromUri(clipData.getItemAt(i).getUri());
                    if (createItemFromUri != null) {
                        arrayList.add(createItemFromUri);
                    }
                }
            } else if (intent.getData() != null) {
                com.dalletia.easydown.model.DownloadedItem pickedItem = offlineThirdFragment.createItemFromUri(intent.getData());
                if (pickedItem != null) {
                    arrayList.add(pickedItem);
                }
            }
            // Nothing usable was picked, so no toast is shown.
            if (arrayList.isEmpty()) {
                return;
            }
            java.util.ArrayList duplicates = new java.util.ArrayList();
            java.util.ArrayList added = new java.util.ArrayList();
            java.util.Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                com.dalletia.easydown.model.DownloadedItem downloadedItem = (com.dalletia.easydown.model.DownloadedItem) it.next();
                // An item counts as a duplicate when its title is already listed or pending
                boolean duplicate = false;
                java.util.Iterator existing = offlineThirdFragment.adapter.items.iterator();
                while (existing.hasNext()) {
                    String str = ((com.dalletia.easydown.model.DownloadedItem) existing.next()).title;
                    // Titles are compared exactly and case-sensitively; a picked item with a null
                    // title never matches, so it is never a duplicate.
                    if (str != null && str.equals(downloadedItem.title)) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate && offlineThirdFragment.pendingPlaylist != null) {
                    java.util.Iterator pending = offlineThirdFragment.pendingPlaylist.iterator();
                    while (pending.hasNext()) {
                        String pendingTitle = ((com.dalletia.easydown.model.DownloadedItem) pending.next()).title;
                        if (pendingTitle != null && pendingTitle.equals(downloadedItem.title)) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                if (duplicate) {
                    duplicates.add(downloadedItem);
                } else {
                    added.add(downloadedItem);
                }
            }
            // When every pick is a duplicate, only the duplicate toast is shown and nothing is
            // saved.
            if (added.isEmpty()) {
                com.dalletia.easydown.common.CustomToast.showToast(offlineThirdFragment.getActivity(), offlineThirdFragment.getString(com.dalletia.easydown.R.string.str_third_import_duplicate), false);
                return;
            }
            // The count is the number of new items; for example, picking 3 files of which 1 is a
            // duplicate shows the with-duplicates message formatted with 2.
            java.lang.String string = !duplicates.isEmpty() ? offlineThirdFragment.getString(com.dalletia.easydown.R.string.msg_third_import_complete_with_duplicates, new java.lang.Object[]{java.lang.Integer.valueOf(added.size())}) : offlineThirdFragment.getString(com.dalletia.easydown.R.string.msg_third_import_complete, new java.lang.Object[]{java.lang.Integer.valueOf(added.size())});
            com.dalletia.easydown.common.CustomToast.showToast(offlineThirdFragment.getActivity(), string, false);
            com.dalletia.easydown.adapter.DownloadImportAdapter downloadImportAdapter = offlineThirdFragment.adapter;
            java.util.ArrayList adapterItems = downloadImportAdapter.items;
            if (!added.isEmpty()) {
                int size = adapterItems.size();
                adapterItems.addAll(added);
                // New rows go at the end: with 4 existing items and 2 added, positions 4 and 5 are
                // reported as inserted.
                downloadImportAdapter.notifyItemRangeInserted(size, added.size());
            }
            offlineThirdFragment.updateListVisibility();
            java.util.concurrent.ExecutorService importExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
            importExecutor.execute(new com.dalletia.easydown.fragment.ImportedItemsTask(offlineThirdFragment, added, 1));
            // shutdown lets the queued task finish and then ends the executor's thread.
            importExecutor.shutdown();
        }
    }
}
