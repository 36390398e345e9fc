/*
 * Shows search-history entries (SearchListResponse.SearchItem) as rows with a keyword, a leading
 * image and a trailing action image, in one of two looks picked by displayMode. The adapter owns
 * its list: setItems replaces the whole contents and refreshes every row. Each holder attaches its
 * click handlers once, when it is created, so onBindViewHolder only sets text and images.
 */
package com.dalletia.easydown.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.SearchListItemBinding;
import com.dalletia.easydown.retrofit.response.SearchListResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    /**
     * 1 selects the redownload and channel images; any other value selects the close and search
     * images. It is read only in onBindViewHolder, so a change shows on rows bound after it, for
     * example after setItems or a notify call.
     */
    public int displayMode = 1;

    /**
     * Final and filled in place by setItems, so the list object the adapter holds never changes.
     */
    public final ArrayList<SearchListResponse.SearchItem> items = new ArrayList<>();

    public final OnItemClickListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        /** The adapter that made this holder; its listeners reach it here. */

        public final SearchHistoryAdapter adapter = SearchHistoryAdapter.this;
        public static final int VIEW_TYPE_DEFAULT = 0;

        public final SearchListItemBinding binding;

        public ViewHolder(SearchListItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // Wired once per holder rather than on every bind. The title and icon share one
            // listener type and differ only by the code passed, 0 or 1.
            binding.titleView.setOnClickListener(new SearchHistoryClickListener(this, 0));
            binding.iconView.setOnClickListener(new SearchHistoryClickListener(this, 1));
            binding.titleView.setOnLongClickListener(new HolderLongClickListener(this, 1));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SearchListResponse.SearchItem item);
        void onItemLongClick(SearchListResponse.SearchItem item);
        void onItemActionClick(SearchListResponse.SearchItem item);
    }

    public SearchHistoryAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a list holding the first item whose id equals the argument, or an empty list if none
     * does. It never holds more than one item because the loop breaks on the first match. For
     * example, ids [3, 7, 7] with id 7 give only the item at index 1.
     */
    public final ArrayList findItemsById(int id) {
        ArrayList list = new ArrayList();

        if (items != null && items.size() > 0) {
            for (int idx = 0; idx < items.size(); idx++) {
                SearchListResponse.SearchItem item = (SearchListResponse.SearchItem) items.get(idx);

                if (item.id == id) {
                    list.add(item);
                    break;
                }
            }
        }

        return list;
    }

    /**
     * Copies the elements into the adapter's own list, so later additions to or removals from the
     * caller's list don't reach it. A null argument just clears all rows. notifyDataSetChanged
     * then rebinds every visible row.
     */
    public void setItems(List list) {
        items.clear();
        if (list != null) items.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item, parent, false);
        // ID of the child view being looked up, reported if it is missing
        int missingId = R.id.search_history_thumbnail_view;
        ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(view, R.id.search_history_thumbnail_view);
        if (thumbnailView != null) {
            missingId = R.id.search_history_icon_view;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, R.id.search_history_icon_view);
            if (iconView != null) {
                missingId = R.id.title_view;
                TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.title_view);
                if (titleView != null) {
                    // The cast requires search_list_item's root to be a ConstraintLayout. The
                    // missingId chain above names the first lookup that failed.
                    SearchListItemBinding binding = new SearchListItemBinding((ConstraintLayout) view, thumbnailView,
                            iconView, titleView);
                    return new ViewHolder(binding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchListResponse.SearchItem item = (SearchListResponse.SearchItem) items.get(position);

        int viewType = displayMode;

        SearchListItemBinding binding = holder.binding;

        TextView titleView = binding.titleView;
        ImageView thumbnailView = binding.thumbnailView;
        ImageView iconView = binding.iconView;

        titleView.setText(item.keyword);

        // Both images are set in either branch because holders are reused, so a row never keeps
        // the images of the mode it was last bound in.
        if (viewType == 1) {
            iconView.setImageResource(R.drawable.g_history_redown_btn);
            thumbnailView.setImageResource(R.drawable.g_history_channel_btn);
        } else {
            iconView.setImageResource(R.drawable.g_history_close_btn);
            thumbnailView.setImageResource(R.drawable.g_history_search_btn);
        }
    }
}
