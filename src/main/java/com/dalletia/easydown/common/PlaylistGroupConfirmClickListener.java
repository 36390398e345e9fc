package com.dalletia.easydown.common;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

/**
 * The confirm button of the add-to-playlist-group dialog. It compares each row's state with the
 * state the dialog opened with and reports the groups checked since then and the groups
 * unchecked since then, in list order. Rows left as they were appear in neither list.
 */
public final class PlaylistGroupConfirmClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final AddToPlaylistGroupDialog.OnResultListener listener;
    public final ArrayList<Long> ids;
    public final boolean[] checked;
    public final boolean[] original;
    public final int kind;

    public PlaylistGroupConfirmClickListener(Dialog dialog, AddToPlaylistGroupDialog.OnResultListener listener, ArrayList<Long> ids, boolean[] checked, boolean[] original, int kind) {
        this.dialog = dialog;
        this.listener = listener;
        this.ids = ids;
        this.checked = checked;
        this.original = original;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<Long> added = new ArrayList<>();
        ArrayList<Long> removed = new ArrayList<>();
        for (int i = 0; i < this.checked.length; i++) {
            if (this.checked[i] && !this.original[i]) {
                added.add(this.ids.get(i));
            } else if (!this.checked[i] && this.original[i]) {
                removed.add(this.ids.get(i));
            }
        }
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onConfirm(added, removed);
        }
    }
}
