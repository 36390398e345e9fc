/*
 * Handles a click on one entry of a dialog. It dismisses the dialog and then hands the stored
 * index to the target chosen by the action: either it runs one runnable from an array, or it
 * reports a sort choice.
 */
package com.dalletia.easydown.fragment;

import android.app.Dialog;
import android.view.View;

public final class DialogItemClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Object target;
    public final int index;
    public final int action;

    public DialogItemClickListener(Dialog dialog, Object target, int index, int action) {
        this.action = action;
        this.dialog = dialog;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The action decides how target is cast. A target of the wrong type throws
        // ClassCastException, and an index outside the runnable array throws
        // ArrayIndexOutOfBoundsException, in both cases after the dialog is already dismissed.
        switch (this.action) {
            case 0: {
                Runnable[] runnables = (Runnable[]) this.target;
                this.dialog.dismiss();
                runnables[this.index].run();
                return;
            }
            case 1: {
                Runnable[] runnables = (Runnable[]) this.target;
                this.dialog.dismiss();
                runnables[this.index].run();
                return;
            }
            default: {
                EzDownPlaylistFragment.OnSortSelectedListener listener = (EzDownPlaylistFragment.OnSortSelectedListener) this.target;
                this.dialog.dismiss();
                listener.onSortSelected(this.index);
                return;
            }
        }
    }
}
