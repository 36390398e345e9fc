/*
 * Runs the confirmed restore for the trash sheet and reads the adapter's selection at click time.
 * Local mode hands the selection, with mode 2, to a TrashActionRunnable on a new thread. Otherwise
 * each item's mobile download id is gathered and sent in a restore POST that
 * RestoreResponseCallback answers.
 */
package com.dalletia.easydown.common;

import android.content.Context;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.RecoverRequest;

import java.util.ArrayList;

class RestoreDialogClickListener implements CustomDialog.OnDialogClickListener {
        public final TrashBottomSheetDialog dialog;

        public RestoreDialogClickListener(TrashBottomSheetDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onLeftClick() {
            TrashBottomSheetDialog dialog = this.dialog;
            // confirm / restore
            if (dialog.isLocal) {
                // Local mode: the action runs on a background thread
                final ArrayList selectedItems = dialog.adapter.getSelectedItems();
                if (!dialog.isAdded() || selectedItems.isEmpty()) {
                    return;
                }
                Context ctx = dialog.requireContext();
                Thread t = new Thread(new TrashActionRunnable(dialog, ctx, selectedItems, 2));
                t.start();
                return;
            }

            final ArrayList selectedItems = dialog.adapter.getSelectedItems();

            ArrayList<Integer> mobileDownloadIds = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                DownloadedItem item = (DownloadedItem) selectedItems.get(i);
                int mobileId = item.mo_download_id;
                // Negative mobile ids are dropped, so a selection with ids [4, -1] sends [4].
                if (mobileId >= 0) {
                    mobileDownloadIds.add(mobileId);
                }
            }

            RecoverRequest restoreRequest;
            // If no id remains, nothing is sent and, unlike the delete path, no toast is shown.
            if (mobileDownloadIds.size() > 0) {
                restoreRequest = new RecoverRequest(mobileDownloadIds);
                ApiManager apiManager = new ApiManager(dialog.requireContext());
                apiManager.sendPost("https://api.service.example/v2/app/downloads/trash/restore",
                        restoreRequest,
                        new RestoreResponseCallback(dialog));
            }
        }

        @Override
        public final void onRightClick() {
        }
    }
