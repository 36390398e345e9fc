/*
 * One click listener shared by several adapters. The action code picks the branch and decides how
 * target and holder are cast: 0 marks a dialog-list choice as pending, 1 handles a download-list
 * item, 2 expands or collapses a grouped header, 3 opens a playlist video, and any other value
 * removes a shared item after a swipe. Because target and holder are plain Objects, a wrong
 * pairing shows up only as a ClassCastException when the view is clicked.
 */
package com.dalletia.easydown.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.fragment.FragmentTaskRunnable;
import com.dalletia.easydown.fragment.SharedFragment;
import com.dalletia.easydown.fragment.SharedMetaVideoIdPredicate;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.SubtitleItem;
import com.dalletia.easydown.room.SharedMeta;

import java.util.ArrayList;
import java.util.List;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    /**
     * Depending on the action this is a view holder or a data object: a Row for action 2 and a
     * DownloadedItem for action 3.
     */
    public final Object holder;

    public MultiActionClickListener(
            int action,
            Object target,
            Object holder
    ) {
        this.action = action;
        this.target = target;
        this.holder = holder;
    }

    /**
     * Convenience constructor for dialog list rows that sets action 0.
     */
    public MultiActionClickListener(
            DialogListAdapter adapter,
            DialogListAdapter.VH holder,
            SubtitleItem item
    ) {
        this.action = 0;
        this.target = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: { {
                DialogListAdapter adapter = ((DialogListAdapter) target);
                DialogListAdapter.VH holder = ((DialogListAdapter.VH) this.holder);
                // Only pendingPosition changes, and the two notifyItemChanged calls redraw the
                // previously pending row and the newly tapped one.
                int oldPosition = adapter.pendingPosition;
                int newPosition = holder.getBindingAdapterPosition();
                if (newPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                adapter.pendingPosition = newPosition;
                adapter.notifyItemChanged(oldPosition);
                adapter.notifyItemChanged(adapter.pendingPosition);
            }
            }
            break;
            case 1: { {
                DownloadAdapter adapter = ((DownloadAdapter) target);
                DownloadAdapter.ViewHolder holder = ((DownloadAdapter.ViewHolder) this.holder);
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                DownloadItem item = adapter.items.get(position);
                // When an action listener is set, the click is handed to it; without one, the tap
                // toggles selection and asks the adapter to refresh its fragment.
                if (adapter.itemActionListener != null) {
                    adapter.itemActionListener.onItemClick(item, position);
                } else {
                    item.isSelected = !item.isSelected;
                    adapter.notifyItemChanged(position);
                    adapter.refreshFragment();
                }
            }
            }
            break;
            case 2: { {
                DownloadCompletedGroupedAdapter.HeaderVH adapter = ((DownloadCompletedGroupedAdapter.HeaderVH) target);
                DownloadCompletedGroupedAdapter.Row row = ((DownloadCompletedGroupedAdapter.Row) this.holder);
                // Flip the header, then refill rows in place from a snapshot. Old child rows (type 0
                // with a series name) are dropped, every other row is kept in order, and each
                // expanded header (type 1) gets a new child row per item appended right after it.
                row.expanded = !row.expanded;
                // A snapshot is needed because rows is cleared and refilled during the loop. For
                // example, an expanded header with children a and b, followed by its old child
                // rows and an ungrouped item X, becomes header, a, b, X; collapsed it becomes
                // header, X, provided a and b carry a series name.
                List<DownloadCompletedGroupedAdapter.Row> copy =
                        new ArrayList<>(adapter.adapter.rows);
                adapter.adapter.rows.clear();

                for (DownloadCompletedGroupedAdapter.Row r : copy) {
                    // Items with no series name are ungrouped, and every rebuild keeps them.
                    if (r.type == 0 && !TextUtils.isEmpty(r.item.series_name)) continue;
                    adapter.adapter.rows.add(r);

                    if (r.type == 1 && r.expanded) {
                        for (DownloadedItem item : r.children) {
                            DownloadCompletedGroupedAdapter.Row child = new DownloadCompletedGroupedAdapter.Row();
                            child.type = 0; // item row under the expanded header
                            child.item = item;
                            adapter.adapter.rows.add(child);
                        }
                    }
                }

                // The whole list is rebound because the number and order of rows may have changed.
                adapter.adapter.notifyDataSetChanged();
            }
            }
            break;
            case 3: { {
                PlaylistVideoAdapter.ViewHolder adapter = ((PlaylistVideoAdapter.ViewHolder) target);
                DownloadedItem item = ((DownloadedItem) this.holder);
                // target is the row's view holder, and the item was fixed when the listener was
                // bound.
                PlaylistVideoAdapter.OnItemClickListener listener =
                        adapter.adapter.listener;
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
            }
            break;
            default: { {
                SharedAdapter adapter = ((SharedAdapter) target);
                SharedAdapter.ViewHolder holder = ((SharedAdapter.ViewHolder) this.holder);
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;

                // Nothing is removed unless swipeHelper is set. Removal takes the item out of the
                // fragment's adapter list after a bounds check, then out of fragment.items through
                // a predicate on the meta. It then refreshes the empty state, shows a one-item
                // toast and passes the meta to FragmentTaskRunnable on a new thread.
                if (adapter.swipeHelper != null) {
                    SharedMeta meta = adapter.items.get(pos).meta;
                    SharedFragment fragment = adapter.swipeHelper.fragment;
                    SharedAdapter sharedAdapter = fragment.adapter;
                    ArrayList<SharedAdapter.Item> sharedItems = sharedAdapter.items;
                    if (pos >= 0 && pos < sharedItems.size()) {
                        sharedItems.remove(pos);
                        sharedAdapter.notifyItemRemoved(pos);
                        sharedAdapter.notifySelectionChanged();
                    }
                    fragment.items.removeIf(new SharedMetaVideoIdPredicate(meta, 0));
                    fragment.updateEmptyState(fragment.adapter.items.isEmpty());
                    CustomToast.showToast(fragment.getActivity(), fragment.getString(R.string.shared_removed_count, 1), false);
                    Context context = fragment.getContext();
                    // getContext is null when the fragment is detached, and the background task is
                    // then skipped.
                    if (context != null) {
                        new Thread(new FragmentTaskRunnable(21, context, meta)).start();
                    }
                }

                // Swipe state is reset in every case that reaches here, so no row stays marked as
                // swiped.
                adapter.swipedHolder = null;
                adapter.swipedPosition = RecyclerView.NO_POSITION;
            }
        }
        }
    }
}
