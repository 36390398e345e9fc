/*
 * Handles clicks on DownloadingStopDialog buttons. Mode 0 only dismisses the dialog. Any other
 * mode dismisses it and then passes the dialog's current deleteFiles and deleteRecords choices to
 * onConfirm.
 */
package com.dalletia.easydown.common;

import android.view.View;

public final class StopDialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final com.dalletia.easydown.common.DownloadingStopDialog dialog;
    public final com.dalletia.easydown.common.DownloadingStopDialog.OnDialogClickListener listener;

    public StopDialogButtonListener(com.dalletia.easydown.common.DownloadingStopDialog dialog, com.dalletia.easydown.common.DownloadingStopDialog.OnDialogClickListener listener, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.dialog.dialog.dismiss();
                break;
            default:
                this.dialog.dialog.dismiss();
                // Only non-zero modes use the listener, so it must be non-null there. Mode 0 never
                // touches it.
                this.listener.onConfirm(this.dialog.deleteFiles, this.dialog.deleteRecords);
                break;
        }
    }
}
