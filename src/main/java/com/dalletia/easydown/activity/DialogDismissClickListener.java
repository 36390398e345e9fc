/*
 * Dismisses the held Dialog when the bound view is clicked; the id passed in is stored as kind and
 * switched on, but both branches only call dismiss, so every value behaves alike.
 */
package com.dalletia.easydown.activity;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final int kind;
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog, int id) {
        this.kind = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                boolean inPip = DownloadedVideoPlayerActivity.inPictureInPicture;
                this.dialog.dismiss();
                break;
            }
            default: {
                boolean inPip = DownloadedVideoPlayerActivity.inPictureInPicture;
                this.dialog.dismiss();
                break;
            }
        }
    }
}
