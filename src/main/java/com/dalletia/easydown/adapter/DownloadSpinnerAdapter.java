/*
 * Supplies the text views for a spinner of strings: getView draws the collapsed choice and
 * getDropDownView draws each open-list row. The row at selectedPosition gets a highlight colour.
 * That field is set by the caller, and nothing here keeps it in step with the spinner's own
 * selection.
 */
package com.dalletia.easydown.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalletia.easydown.R;

import java.util.ArrayList;

public class DownloadSpinnerAdapter extends ArrayAdapter<String> {

    public final Context context;
    public final ArrayList<String> items;

    /**
     * The index of the highlighted dropdown row, starting at the first entry.
     */
    public int selectedPosition = 0; // 默认第一个选中

    public DownloadSpinnerAdapter(Context context, ArrayList<String> items) {
        // Resource 0 because both methods inflate their own layouts.
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View getDropDownView(int position, View convertView,
                                @NonNull ViewGroup parent) {

        // Inflates only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.spinner_dropdown_item, parent, false);
        }

        TextView tv = convertView.findViewById(R.id.tv_item);
        tv.setText(items.get(position));

        // 设置选中背景
        if (position == selectedPosition) {
            // Both branches set a colour, because a reused row may still carry the highlight from
            // another position.
            tv.setBackgroundColor(ContextCompat.getColor(context, R.color.spinner_selected_bg));
        } else {
            tv.setBackgroundColor(ContextCompat.getColor(context, R.color.item_bg_normal));
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView,
                        @NonNull ViewGroup parent) {

        // The collapsed spinner uses its own layout and never gets the highlight.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.spinner_selected_item, parent, false);
        }

        TextView tv = convertView.findViewById(R.id.tv_selected_item);
        tv.setText(items.get(position));

        return convertView;
    }

}
