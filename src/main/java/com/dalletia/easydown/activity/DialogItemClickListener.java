/*
 * Handles a click on one entry of a dialog menu: it dismisses the dialog, then runs the Runnable
 * at index in the shared actions list, so several listeners can share one list and differ only by
 * index.
 */
package com.dalletia.easydown.activity;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

public final class DialogItemClickListener implements View.OnClickListener {
    public final ArrayList actions;
    public final int index;
    public final Dialog dialog;

    public DialogItemClickListener(Dialog dialog, ArrayList actions, int index) {
        this.dialog = dialog;
        this.actions = actions;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        boolean inPip = DownloadedVideoPlayerActivity.inPictureInPicture;
        // The dialog is closed before the action runs. An index outside the list throws
        // IndexOutOfBoundsException only after the dismiss.
        this.dialog.dismiss();
        ((Runnable) this.actions.get(this.index)).run();
    }
}
