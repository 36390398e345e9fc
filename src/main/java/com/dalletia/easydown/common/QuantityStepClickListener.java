/*
 * Minus and plus buttons for a list row's quantity: action 0 decrements and any other action
 * increments, both within 1..100. The new count is written into the quantities array at the row's
 * adapter position and into the row's text field. These are the same bounds
 * QuantityFocusChangeListener applies to typed input.
 */
package com.dalletia.easydown.common;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

public final class QuantityStepClickListener implements View.OnClickListener {
    public final EditText input;
    public final int action;
    public final RecyclerView.ViewHolder holder;
    /**
     * Indexed by adapter position; its length must cover every position the holder can report.
     */
    public final int[] quantities;

    public QuantityStepClickListener(RecyclerView.ViewHolder holder, int[] quantities, EditText input, int action) {
        this.action = action;
        this.holder = holder;
        this.quantities = quantities;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                int position = this.holder.getBindingAdapterPosition();
                if (position != -1) {
                    int[] values = this.quantities;
                    int current = values[position];
                    // At 1 the click does nothing, so the field never shows 0; a value of 5
                    // becomes 4.
                    if (current > 1) {
                        values[position] = current - 1;
                        String string = String.valueOf(values[position]);
                        EditText editText = this.input;
                        editText.setText(string);
                        // Moves the cursor to the end so the caret sits after the last digit once
                        // the text is replaced.
                        editText.setSelection(editText.getText().length());
                        break;
                    }
                }
                break;
            }
            default: {
                int position = this.holder.getBindingAdapterPosition();
                if (position != -1) {
                    int[] values = this.quantities;
                    int current = values[position];
                    // At 100 the click is ignored; 99 becomes 100.
                    if (current < 100) {
                        int next = current + 1;
                        values[position] = next;
                        String string = String.valueOf(next);
                        EditText editText = this.input;
                        editText.setText(string);
                        editText.setSelection(editText.getText().length());
                        break;
                    }
                }
                break;
            }
        }
    }
}
