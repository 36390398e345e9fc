/*
 * Switches on an action code across tasks for several sheets and dialogs, casting target to the
 * type each code expects. Some branches do database reads or deletes on the calling thread and
 * then hand the results to runOnUiThread with a DeferredTaskRunnable. Others touch views directly.
 */
package com.dalletia.easydown.common;

import android.content.Intent;
import android.net.Uri;

import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadInfo;
import com.dalletia.easydown.room.SharedDao;
import com.dalletia.easydown.room.SharedMetaTrash;

import java.util.List;

public final class DialogTaskRunnable implements Runnable {
    /**
     * Branch codes: 0 is the store callback, 1 the trash load callback, 2 a dialog array, 3 the
     * download settings sheet, 4 the info sheet, 5 the shared trash sheet, and any other value the
     * trash sheet.
     */
    public final int action;
    public final Object target;

    public DialogTaskRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                PromoBottomSheetDialog promoBottomSheetDialog = ((PromoBottomSheetDialog.StoreOpenCallback) this.target).fragment;
                try {
                    // The app-store scheme link is tried first. If starting it throws, for example
                    // because no app handles that scheme, the web page for the same product opens
                    // instead.
                    promoBottomSheetDialog.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("onestore://common/product/0001004769")));
                } catch (Exception e) {
                    promoBottomSheetDialog.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=0001004769")));
                }
                // isAdded guards the dismiss, so a sheet that was detached while the store opened
                // is left alone.
                if (promoBottomSheetDialog.isAdded()) {
                    promoBottomSheetDialog.dismissAllowingStateLoss();
                }
                break;
            }
            case 1: {
                ((LoadTrashCallback) this.target).dialog.setEmptyState(true);
                break;
            }
            case 2: {
                // The sheet is read from slot 0 of the array target; any exception, including one
                // from an empty array, is swallowed.
                DownloadNewBottomSheetDialog[] downloadNewBottomSheetDialogs = (DownloadNewBottomSheetDialog[]) this.target;
                try {
                    downloadNewBottomSheetDialogs[0].dismissAllowingStateLoss();
                } catch (Exception e) {
                }
                break;
            }
            case 3: {
                DownloadNewBottomSheetDialog downloadNewBottomSheetDialog = (DownloadNewBottomSheetDialog) this.target;
                // Loads the settings row keyed "default". Nothing is posted when the row is
                // missing or the sheet has been removed from its activity.
                DownloadInfo downloadInfoById = AppDatabase.getInstance(downloadNewBottomSheetDialog.context).downloadDao().getDownloadInfoById("default");
                if (downloadInfoById != null && downloadNewBottomSheetDialog.isAdded()) {
                    downloadNewBottomSheetDialog.requireActivity().runOnUiThread(new DeferredTaskRunnable(2, downloadNewBottomSheetDialog, downloadInfoById));
                    break;
                }
                break;
            }
            case 4: {
                InfoBottomSheetDialog infoBottomSheetDialog = (InfoBottomSheetDialog) this.target;
                // The sheet keeps no scroll view; the title field goes back to its start, so a long
                // title shows its beginning.
                infoBottomSheetDialog.binding.titleInput.scrollTo(0, 0);
                break;
            }
            case 5: {
                SharedTrashBottomSheetDialog sharedTrashBottomSheetDialog = (SharedTrashBottomSheetDialog) this.target;
                if (sharedTrashBottomSheetDialog.isAdded()) {
                    // isAdded is checked before the database work and again after it. The sheet
                    // can detach while the delete and query run, and requireActivity would then
                    // throw.
                    SharedDao sharedDao = AppDatabase.getInstance(sharedTrashBottomSheetDialog.requireContext()).sharedDao();
                    // Drop trash entries older than 30 days (in seconds)
                    sharedDao.deleteExpiredSharedTrash((((double) System.currentTimeMillis()) / 1000.0d) - 2592000.0d);
                    List<SharedMetaTrash> allSharedTrash = sharedDao.getAllSharedTrash();
                    if (sharedTrashBottomSheetDialog.isAdded()) {
                        sharedTrashBottomSheetDialog.requireActivity().runOnUiThread(new DeferredTaskRunnable(6, sharedTrashBottomSheetDialog, allSharedTrash));
                        break;
                    }
                }
                break;
            }
            default: {
                final TrashBottomSheetDialog trashBottomSheetDialog = (TrashBottomSheetDialog) this.target;
                // The restore listener is told first, then the sheet closes if it is still
                // attached; with no listener set, only the dismissal happens.
                if (trashBottomSheetDialog.resultListener != null) {
                    trashBottomSheetDialog.resultListener.onRestored();
                }
                if (trashBottomSheetDialog.isAdded()) {
                    trashBottomSheetDialog.dismiss();
                    break;
                }
                break;
            }
        }
    }
}
