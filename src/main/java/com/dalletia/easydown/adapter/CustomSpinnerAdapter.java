/*
 * An ArrayAdapter of strings that draws the closed spinner with one layout and the opened dropdown
 * rows with another. Both methods reuse convertView when it is given, and set the text from items
 * at the requested position.
 */
package com.dalletia.easydown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletia.easydown.R;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    public final Context context;
    public final List<String> items;

    public CustomSpinnerAdapter(@NonNull Context context, @NonNull List<String> items) {
        // The resource id is 0 because both view methods inflate their own layouts and find their
        // own text views.
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to recycle; a recycled view is expected to come from
        // this same layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_spinner_closed, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.custom_spinner_text_view);
        textView.setText(items.get(position));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The dropdown layout uses a different TextView id than the closed layout, so each
            // method looks up its own id.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_spinner_opened, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.text_view);
        textView.setText(items.get(position));
        return convertView;
    }
}
