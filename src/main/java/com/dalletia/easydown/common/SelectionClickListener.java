/*
 * Row listeners and the OK listener share one checked array: each row tap flips its own entry, and
 * the OK tap diffs that array against the original snapshot. The five-argument constructor fixes
 * kind 0 and sets only the row fields; the six-argument one sets only the dialog fields, so
 * passing it any kind but 0 makes it act as the OK button.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;

import java.util.ArrayList;

/**
 * Selection in the edit-playlist-group dialog. Kind 0 toggles one row's check and refreshes the
 * select-all button; kind 1 is the OK button, which reports the groups checked and the groups
 * unchecked since the dialog opened, then closes it.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final ImageView checkImage;
    public final Context context;
    public final TextView selectAllButton;
    public final Dialog dialog;
    public final EditPlaylistGroupDialog.OnResultListener listener;
    public final ArrayList<String> ids;
    public final boolean[] checked;
    public final boolean[] original;

    public SelectionClickListener(RecyclerView.ViewHolder holder, boolean[] checked, ImageView checkImage, Context context, TextView selectAllButton) {
        this.kind = 0;
        this.holder = holder;
        this.checked = checked;
        this.checkImage = checkImage;
        this.context = context;
        this.selectAllButton = selectAllButton;
        this.dialog = null;
        this.listener = null;
        this.ids = null;
        this.original = null;
    }

    public SelectionClickListener(Dialog dialog, EditPlaylistGroupDialog.OnResultListener listener, ArrayList<String> ids, boolean[] checked, boolean[] original, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.listener = listener;
        this.ids = ids;
        this.checked = checked;
        this.original = original;
        this.holder = null;
        this.checkImage = null;
        this.context = null;
        this.selectAllButton = null;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The live adapter position is read at tap time, not captured at bind, so the
                // flipped entry follows the row even after rows above it move.
                int position = this.holder.getAdapterPosition();
                // A row that is being removed has no position.
                if (position == RecyclerView.NO_POSITION) return;
                this.checked[position] = !this.checked[position];
                this.checkImage.setImageResource(this.checked[position] ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off);
                // allChecked is recomputed over the whole array on each tap, so the select-all
                // label follows toggles in both directions.
                EditPlaylistGroupDialog.updateSelectAllButton(this.context, this.selectAllButton, EditPlaylistGroupDialog.allChecked(this.checked));
                return;
            }
            default: {
                ArrayList<String> added = new ArrayList<>();
                ArrayList<String> removed = new ArrayList<>();
                // Example: original {true,false,true} and checked {true,true,false} give added
                // [ids[1]] and removed [ids[2]]; index 0 is unchanged and appears in neither. ids
                // and original must be at least as long as checked, in the same order.
                for (int i = 0; i < this.checked.length; i++) {
                    if (this.checked[i] && !this.original[i]) {
                        added.add(this.ids.get(i));
                    } else if (!this.checked[i] && this.original[i]) {
                        removed.add(this.ids.get(i));
                    }
                }
                // The dialog is dismissed before the listener gets the lists, so onResult runs
                // with the dialog already closing; a null listener just closes it.
                this.dialog.dismiss();
                if (this.listener != null) {
                    this.listener.onResult(added, removed);
                }
                return;
            }
        }
    }
}
