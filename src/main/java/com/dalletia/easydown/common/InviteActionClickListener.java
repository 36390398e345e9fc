package com.dalletia.easydown.common;

import android.view.View;

/**
 * The invite sheet's buttons: 0 closes the sheet, 1 accepts the invite. Accepting marks the sheet
 * rewarded first, so the dismissal that follows does not report onDismissed.
 */
public final class InviteActionClickListener implements View.OnClickListener {
    public final InviteBottomSheetDialog dialog;
    public final int action;

    public InviteActionClickListener(InviteBottomSheetDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        InviteBottomSheetDialog dialog = this.dialog;
        switch (this.action) {
            case 0:
                dialog.dismissAllowingStateLoss();
                return;
            default:
                dialog.rewarded = true;
                if (dialog.listener != null) {
                    dialog.listener.onConfirm();
                }
                dialog.dismissAllowingStateLoss();
                return;
        }
    }
}
