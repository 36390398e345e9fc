/*
 * Flips one list row's checked flag in a boolean array indexed by the row's adapter position, and
 * swaps the row's check icon to match. Both action branches do the same thing, so the action value
 * does not change the result.
 */
package com.dalletia.easydown.common;

import com.dalletia.easydown.R;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class SelectToggleClickListener implements View.OnClickListener {
    /**
     * One flag per adapter position; the array is written in place, so whoever holds it sees the
     * new state.
     */
    public final boolean[] checkedStates;
    public final int action;
    public final ImageView checkIcon;
    public final RecyclerView.ViewHolder holder;

    public SelectToggleClickListener(RecyclerView.ViewHolder holder, boolean[] checkedStates, ImageView checkIcon, int action) {
        this.action = action;
        this.holder = holder;
        this.checkedStates = checkedStates;
        this.checkIcon = checkIcon;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                int position = this.holder.getBindingAdapterPosition();
                // A holder with no bound position (-1) is ignored. Otherwise a false flag becomes
                // true and shows the on icon, and a second click turns it back off.
                if (position != -1) {
                    boolean[] states = this.checkedStates;
                    boolean checked = !states[position];
                    states[position] = checked;
                    // Checked / unchecked icon
                    this.checkIcon.setImageResource(checked ? R.drawable.ic_select_on : R.drawable.ic_select_off);
                    break;
                }
                break;
            }
            default: {
                int position = this.holder.getBindingAdapterPosition();
                if (position != -1) {
                    boolean[] states = this.checkedStates;
                    boolean checked = !states[position];
                    states[position] = checked;
                    this.checkIcon.setImageResource(checked ? R.drawable.ic_select_on : R.drawable.ic_select_off);
                    break;
                }
                break;
            }
        }
    }
}
