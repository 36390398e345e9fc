/*
 * Creates holders for a list that mixes series headers with downloaded items. View type 1 gets a
 * HeaderVH built from the series header binding, and any other type gets a DownloadedItemVH over
 * the album item layout. Neither holder stores references to its child views.
 */
package com.dalletia.easydown.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.ItemSeriesHeaderBinding;

public class OfflineGroupedAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 1;
    public OfflineGroupedAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        throw null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());
        // The header view is taken from the generated binding's rootView, while item rows are
        // inflated directly with attachToParent set to false, which leaves attaching them to
        // RecyclerView.
        if (viewType == VIEW_TYPE_HEADER) {
            ItemSeriesHeaderBinding itemSeriesHeaderBinding = ItemSeriesHeaderBinding.inflate(inf, parent);
            return new HeaderVH(itemSeriesHeaderBinding.rootView);
        } else {
            View v = inf.inflate(R.layout.model_album, parent, false);
            return new DownloadedItemVH(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    // ViewHolder cho item thường
    public class DownloadedItemVH extends RecyclerView.ViewHolder {
        public DownloadedItemVH(@NonNull View v) {
            super(v);
        }
    }

    // ViewHolder cho header series
    public class HeaderVH extends RecyclerView.ViewHolder {
        public HeaderVH(@NonNull View v) {
            super(v);
        }
    }
}
