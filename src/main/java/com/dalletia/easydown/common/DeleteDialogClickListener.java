/*
 * Runs the confirmed delete for the trash sheet. In local mode it passes the captured item list,
 * with mode 1, to a TrashActionRunnable on a new thread. Otherwise it gathers each item's mobile
 * download id and sends a delete request whose reply is handled by DeleteResponseCallback.
 */
package com.dalletia.easydown.common;

import android.content.Context;

import com.dalletia.easydown.R;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.DeleteDownloadRequest;

import java.util.ArrayList;

class DeleteDialogClickListener implements CustomDialog.OnDialogClickListener {
        public final TrashBottomSheetDialog dialog;
        /**
         * Raw list whose elements must all be DownloadedItem, since the network path casts each
         * one.
         */
        public final ArrayList items;

        public DeleteDialogClickListener(TrashBottomSheetDialog dialog, ArrayList items) {
            this.dialog = dialog;
            this.items = items;
        }

        @Override
        public final void onLeftClick() {
            TrashBottomSheetDialog dialog = this.dialog;
            if (dialog.isLocal) {
                // Local mode: the deletion runs on a background thread
                if (!dialog.isAdded()) {
                    return;
                }
                if (items.isEmpty()) {
                    return;
                }

                // The context is taken here on the calling thread, after the isAdded check,
                // because requireContext throws once the fragment is detached.
                Context ctx = dialog.requireContext();
                Thread t = new Thread(new TrashActionRunnable(dialog, ctx, items, 1));
                t.start();
                return;
            }

            ArrayList<Integer> mobileDownloadIds = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                DownloadedItem item = (DownloadedItem) items.get(i);
                int mobileId = item.mo_download_id;
                // Negative ids are skipped, so items [12, -1, 7] send [12, 7]. The callback still
                // receives the full items list.
                if (mobileId >= 0) {
                    mobileDownloadIds.add(mobileId);
                }
            }

            DeleteDownloadRequest deleteRequest;
            ApiManager apiManager = new ApiManager(dialog.requireContext());
            if (mobileDownloadIds.size() > 0) {
                deleteRequest = new DeleteDownloadRequest(mobileDownloadIds);
                apiManager.sendDelete("https://api.service.example/v2/app/downloads/trash",
                        deleteRequest,
                        new DeleteResponseCallback(dialog, items));
            } else {
                // When no item has a mobile id of 0 or more, nothing is sent and the no-selection
                // toast is shown instead.
                CustomToast.showToast(dialog.getActivity(), dialog.getResources().getString(R.string.download_completed_no_select), false);
            }
        }

        @Override
        public final void onRightClick() {

        }
    }
