/*
 * Handles the two buttons of TitleChangeDialog: kind 0 only dismisses it, while any other kind
 * reads the trimmed title input, dismisses the dialog, and reports the dialog's item and that text
 * to the listener.
 */
package com.dalletia.easydown.common;

import android.view.View;

import com.dalletia.easydown.model.DownloadedItem;

public final class TitleChangeClickListener implements View.OnClickListener {
    public final int kind;
    public final TitleChangeDialog.OnDialogClickListener listener;
    public final TitleChangeDialog dialog;

    public TitleChangeClickListener(TitleChangeDialog dialog, TitleChangeDialog.OnDialogClickListener listener, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        TitleChangeDialog titleChangeDialog = this.dialog;
        switch (i) {
            case 0:
                titleChangeDialog.dialog.dismiss();
                return;
            default:
                // The text is read before dismissing and is passed on even if it is empty after
                // trimming; no validation happens here.
                String newTitle = titleChangeDialog.binding.titleInput.getText().toString().trim();
                titleChangeDialog.dialog.dismiss();
                DownloadedItem item = titleChangeDialog.item;
                this.listener.onTitleChanged(item, newTitle);
                return;
        }
    }
}
