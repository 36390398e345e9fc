/*
 * Flips one of the dialog's two delete options on each click. Mode 0 flips deleteFiles, and any
 * other mode flips deleteRecords. Each flip sets the matching check view's selected state and then
 * refreshes the confirm button, so the flag, the view and the button stay in step.
 */
package com.dalletia.easydown.common;

import android.view.View;

public final class StopDialogToggleListener implements View.OnClickListener {
    public final int mode;
    public final com.dalletia.easydown.common.DownloadingStopDialog dialog;

    public StopDialogToggleListener(com.dalletia.easydown.common.DownloadingStopDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // XOR with true inverts the boolean, the same as !deleteFiles.
                this.dialog.deleteFiles = (this.dialog.deleteFiles ^ true);
                this.dialog.binding.deleteFilesCheck.setSelected(this.dialog.deleteFiles);
                this.dialog.updateConfirmButton();
                break;
            default:
                this.dialog.deleteRecords = (this.dialog.deleteRecords ^ true);
                this.dialog.binding.deleteRecordsCheck.setSelected(this.dialog.deleteRecords);
                this.dialog.updateConfirmButton();
                break;
        }
    }
}
