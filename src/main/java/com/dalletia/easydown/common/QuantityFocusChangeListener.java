/*
 * When a quantity field in a list row loses focus, parses its text and clamps the value to 1..100.
 * It then stores that value in the quantities array at the row's adapter position and rewrites the
 * field with it.
 */
package com.dalletia.easydown.common;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

public final class QuantityFocusChangeListener implements View.OnFocusChangeListener {
    public final EditText input;
    public final RecyclerView.ViewHolder holder;
    public final int[] quantities;

    public QuantityFocusChangeListener(RecyclerView.ViewHolder holder, EditText input, int[] quantities) {
        this.holder = holder;
        this.input = input;
        this.quantities = quantities;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            int position = this.holder.getBindingAdapterPosition();
            // -1 (RecyclerView.NO_POSITION) means the holder is not bound to an item, so nothing
            // is stored.
            if (position != -1) {
                EditText editText = this.input;
                String string = editText.getText().toString().trim();
                int value = 1;
                try {
                    value = Integer.parseInt(string);
                } catch (NumberFormatException e) {
                }
                // Empty or non-numeric text falls back to 1; "250" becomes 100, and "0" or "-3"
                // becomes 1.
                int clamped = Math.max(1, Math.min(100, value));
                this.quantities[position] = clamped;
                editText.setText(String.valueOf(clamped));
            }
        }
    }
}
