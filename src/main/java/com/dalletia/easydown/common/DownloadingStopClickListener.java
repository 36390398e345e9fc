/*
 * Closes the wrapped dialog on a tap and, for the confirm button, then notifies the listener, so
 * the listener runs after the dismiss and not before.
 */
package com.dalletia.easydown.common;

import android.view.View;

/**
 * The stop-downloading dialog's buttons: 0 confirms and 1 cancels. Both close the dialog; only
 * confirm runs the listener.
 */
public final class DownloadingStopClickListener implements View.OnClickListener {
    public final DownloadingStop1Dialog dialog;
    public final DownloadingStop1Dialog.OnDialogClickListener listener;
    public final int button;

    public DownloadingStopClickListener(DownloadingStop1Dialog dialog, DownloadingStop1Dialog.OnDialogClickListener listener, int button) {
        this.dialog = dialog;
        this.listener = listener;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // A null inner dialog skips the dismiss but still lets the confirm listener run.
        if (this.dialog.dialog != null) {
            this.dialog.dialog.dismiss();
        }
        if (this.button == 0 && this.listener != null) {
            this.listener.onDialogClick();
        }
    }
}
