/*
 * Creates list rows by inflating the g_recycle_item layout and wraps each one in a holder that
 * keeps only the row's root view.
 */
package com.dalletia.easydown.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;

public class RedownloadErrorAdapter extends RecyclerView.Adapter<RedownloadErrorAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false applies its layout params, and leaves
        // attaching the row to RecyclerView.
        View itemView = inflater.inflate(R.layout.g_recycle_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        TextView titleView = (TextView) itemView.findViewById(R.id.title_tv);
        TextView infoView = (TextView) itemView.findViewById(R.id.info_tv);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    /**
     * Keeps no child view references, so any view a row needs has to be found from itemView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
