/*
 * Closes the dialog it was built with when the bound view is clicked; the stored kind picks a
 * switch branch, but each branch dismisses the same dialog.
 */
package com.dalletia.easydown.fragment;

public final class DismissDialogListener implements android.view.View.OnClickListener {
    public final int kind;
    public final android.app.Dialog dialog;

    public DismissDialogListener(android.app.Dialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
