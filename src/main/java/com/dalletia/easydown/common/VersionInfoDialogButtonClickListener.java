package com.dalletia.easydown.common;

import android.view.View;

/**
 * The version dialog's buttons: 0 is "later" and 1 is "update". The dialog closes before the
 * listener, if any, is told.
 */
public final class VersionInfoDialogButtonClickListener implements View.OnClickListener {
    public final VersionInfoDialog dialog;
    public final VersionInfoDialog.OnDialogClickListener listener;
    public final int button;

    public VersionInfoDialogButtonClickListener(VersionInfoDialog dialog, VersionInfoDialog.OnDialogClickListener listener, int button) {
        this.dialog = dialog;
        this.listener = listener;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dialog.dismiss();
        if (this.listener == null) return;
        if (this.button == 0) {
            this.listener.onLater();
        } else {
            this.listener.onUpdate();
        }
    }
}
