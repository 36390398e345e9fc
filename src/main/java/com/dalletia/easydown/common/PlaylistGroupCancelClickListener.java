package com.dalletia.easydown.common;

import android.app.Dialog;
import android.view.View;

/**
 * The left button of the add-to-playlist-group dialog. It closes the dialog and reports onCancel,
 * which callers use to offer a new group instead.
 */
public final class PlaylistGroupCancelClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final AddToPlaylistGroupDialog.OnResultListener listener;

    public PlaylistGroupCancelClickListener(int kind, Dialog dialog, AddToPlaylistGroupDialog.OnResultListener listener) {
        this.kind = kind;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }
}
