/*
 * Handles the two buttons of a re-download failure dialog: action 0 reports onCancel and any other
 * action reports onRetry, each with the same item list. Both paths close the dialog, notify the
 * listener, then run the dialog's optional dismissRunnable. The listener therefore sees the dialog
 * already gone, and the dismiss hook runs last.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.view.View;

import java.util.List;

public final class RedownloadDialogClickListener implements View.OnClickListener {
    public final RedownloadFailureDialog failureDialog;
    public final List items;
    public final int action;
    public final RedownloadFailureDialog.OnDialogActionListener listener;

    public RedownloadDialogClickListener(RedownloadFailureDialog failureDialog, RedownloadFailureDialog.OnDialogActionListener listener, List items, int action) {
        this.action = action;
        this.failureDialog = failureDialog;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                RedownloadFailureDialog redownloadFailureDialog = this.failureDialog;
                try {
                    // Dismissal is tried only while the dialog is showing. An exception here is
                    // printed and swallowed, so the listener is still notified.
                    Dialog dialog = redownloadFailureDialog.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        redownloadFailureDialog.dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // listener must be non-null; it receives the same list reference given to the
                // constructor.
                this.listener.onCancel(this.items);
                // dismissRunnable is optional; when it is null, nothing more happens after the
                // listener.
                Runnable runnable = redownloadFailureDialog.dismissRunnable;
                if (runnable != null) {
                    runnable.run();
                    break;
                }
                break;
            }
            default: {
                RedownloadFailureDialog redownloadFailureDialog = this.failureDialog;
                try {
                    Dialog dialog = redownloadFailureDialog.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        redownloadFailureDialog.dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.listener.onRetry(this.items);
                Runnable runnable = redownloadFailureDialog.dismissRunnable;
                if (runnable != null) {
                    runnable.run();
                    break;
                }
                break;
            }
        }
    }
}
