package com.dalletia.easydown.common;

import android.view.View;

/**
 * The two buttons of a CustomDialog: 0 is the left button and 1 the right one. The dialog closes
 * first, then the listener, if any, is told which button was pressed: the right (confirm) button
 * reports onLeftClick, the left one onRightClick.
 */
public final class CustomDialogButtonClickListener implements View.OnClickListener {
    public final CustomDialog dialog;
    public final CustomDialog.OnDialogClickListener listener;
    public final int button;

    public CustomDialogButtonClickListener(CustomDialog dialog, CustomDialog.OnDialogClickListener listener, int button) {
        this.dialog = dialog;
        this.listener = listener;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dialog.dismiss();
        if (this.listener == null) return;
        // The app's listeners take onLeftClick as the confirm action, which sits on the right
        // button (e.g. PermissionActivity hides the left button and confirms with the right one;
        // the delete, download and play dialogs put cancel on the left).
        if (this.button == 0) {
            this.listener.onRightClick();
        } else {
            this.listener.onLeftClick();
        }
    }
}
