package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.DownloadingActionBottomSheetDialog;
import com.dalletia.easydown.model.DownloadItem;

import java.util.ArrayList;

/**
 * Actions of the downloading sheet opened from the downloading button, over every download in the
 * list: pause the running or queued ones, resume the stopped or failed ones, or delete them all.
 * Each asks first; the confirm button (AllDownloadsPauseConfirmListener,
 * AllDownloadsResumeConfirmListener, AllDownloadsDeleteConfirmListener) does the work. Nothing to
 * act on shows no dialog.
 */
class AllDownloadsActionListener implements DownloadingActionBottomSheetDialog.OnMultiActionListener {
    public final OfflineSecondFragment fragment;

    public AllDownloadsActionListener(OfflineSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrimaryAction() {
        ArrayList<DownloadItem> items = new ArrayList<>();
        for (DownloadItem item : fragment.adapter.items) {
            if (item.downloadState == DownloadItem.DownloadState.DOWNLOADING || item.downloadState == DownloadItem.DownloadState.QUEUED) {
                items.add(item);
            }
        }
        confirm(items, R.string.downloading_action_pause, R.string.pause, new AllDownloadsPauseConfirmListener(this, items));
    }

    @Override
    public final void onSecondaryAction() {
        ArrayList<DownloadItem> items = new ArrayList<>();
        for (DownloadItem item : fragment.adapter.items) {
            if (item.downloadState == DownloadItem.DownloadState.STOPPED || item.downloadState == DownloadItem.DownloadState.FAILED) {
                items.add(item);
            }
        }
        confirm(items, R.string.download_resume_title, R.string.common_resume, new AllDownloadsResumeConfirmListener(this, items));
    }

    @Override
    public final void onTertiaryAction() {
        ArrayList<DownloadItem> items = new ArrayList<>(fragment.adapter.items);
        confirm(items, R.string.dialog_delete_title, R.string.delete, new AllDownloadsDeleteConfirmListener(this, items));
    }

    private void confirm(ArrayList<DownloadItem> items, int titleRes, int confirmRes, CustomDialog.OnDialogClickListener listener) {
        if (items.isEmpty() || !fragment.isAdded()) return;
        CustomDialog dialog = new CustomDialog(fragment.requireActivity());
        dialog.show();
        dialog.setTitleText(fragment.getString(titleRes));
        dialog.hideMessage();
        dialog.setLeftButtonText(fragment.getString(R.string.cancel_label));
        dialog.setRightButtonText(fragment.getString(confirmRes));
        dialog.setClickListener(listener);
        dialog.showDialog();
    }
}
