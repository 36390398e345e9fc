/*
 * Shows downloads in a RecyclerView, with a select-all toggle and a bottom action bar whose
 * buttons depend on the current selection. onCreateView binds the views by hand, creates the
 * adapter and wires the click listeners. onViewCreated and onResume then pull entries from
 * DownloadService's static pending map into the adapter, and onResume also drops active items the
 * service no longer has pending. The update methods read the adapter's selection and list to set
 * the toggle, the bottom buttons and the empty view. The listener classes call them after changing
 * the adapter's list.
 */
package com.dalletia.easydown.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.DownloadAdapter;
import com.dalletia.easydown.common.DownloadingStop1Dialog;
import com.dalletia.easydown.common.DownloadingStopClickListener;
import com.dalletia.easydown.databinding.FragmentOfflineFirstBinding;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.service.DownloadService;

import java.util.ArrayList;
import java.util.Map;

public class OfflineFirstFragment extends Fragment {

    /**
     * Set in onCreateView just before adapter. Because of that order, the update methods' adapter
     * null check also guards their uses of binding.
     */
    public FragmentOfflineFirstBinding binding;
    /**
     * Null until onCreateView runs; every update method and onResume return early while it is
     * null.
     */
    public DownloadAdapter adapter;

    /**
     * One shared instance with mode 0 serves the delete, stop and cancel buttons; the select-all
     * toggle gets its own instance with mode 1.
     */
    public final FragmentClickListener clickListener = new FragmentClickListener(this, 0);


    // Re-add pending items from the service; entries older than 30 minutes are dropped
    public final void restorePendingDownloads() {
        // Ages are in milliseconds, and 30 * 60 * 1000 is 1,800,000 ms. An entry stamped 1,900,000
        // ms ago is removed from the map; one stamped 60,000 ms ago is passed to the adapter.
        long now = System.currentTimeMillis();
        for (Map.Entry<String, DownloadService.PendingDownload> entry : DownloadService.pendingDownloads.entrySet()) {
            DownloadService.PendingDownload pd = entry.getValue();
            if (now - pd.timestamp > 30 * 60 * 1000L) {
                // Expiry removes the entry from the service's shared static map, so the entry is
                // gone for every reader, not just this fragment.
                DownloadService.pendingDownloads.remove(entry.getKey());
                continue;
            }
            // Entries without an item, or seen before the adapter exists, stay in the map without
            // being shown. Both onViewCreated and onResume call this method, so the same entry can
            // reach addOrMerge more than once.
            if (pd.item != null && adapter != null) {
                adapter.addOrMerge(pd.item);
                updateEmptyState();
            }
        }
    }

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_offline_first, container, false);

        // Bind the views; the first missing one is reported by its ID
        int missingId = R.id.bottom_action_layout;
        // Before each lookup, missingId is set to the ID about to be checked, so a null result
        // falls through the nested ifs to the throw with that ID.
        LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bottom_action_layout);
        if (bottomLayout != null) {
            missingId = R.id.btn_delete;
            TextView btnDelete = (TextView) ViewBindings.findChildViewById(view, R.id.btn_delete);
            if (btnDelete != null) {
                missingId = R.id.btn_cancel;
                TextView btnCancel = (TextView) ViewBindings.findChildViewById(view, R.id.btn_cancel);
                if (btnCancel != null) {
                    missingId = R.id.select_all_button;
                    LinearLayout toggleSelectAll = (LinearLayout) ViewBindings.findChildViewById(view, R.id.select_all_button);
                    if (toggleSelectAll != null) {
                        missingId = R.id.btn_stop;
                        TextView btnStop = (TextView) ViewBindings.findChildViewById(view, R.id.btn_stop);
                        if (btnStop != null) {
                            missingId = R.id.empty_layout;
                            ConstraintLayout emptyLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.empty_layout);
                            if (emptyLayout != null) {
                                missingId = R.id.offline_second_text_view_1;
                                // This text view is only checked for presence; it is not passed to
                                // the binding.
                                if (ViewBindings.findChildViewById(view, R.id.offline_second_text_view_1) != null) {
                                    missingId = R.id.completed_list;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.completed_list);
                                    if (recyclerView != null) {
                                        missingId = R.id.header_layout;
                                        RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.header_layout);
                                        if (headerLayout != null) {
                                            missingId = R.id.select_all_text;
                                            TextView tvSelectAll = (TextView) ViewBindings.findChildViewById(view, R.id.select_all_text);
                                            if (tvSelectAll != null) {
                                                // The root view is cast to ConstraintLayout, so the
                                                // layout's top-level element must be one.
                                                binding = new FragmentOfflineFirstBinding((ConstraintLayout) view,
                                                        bottomLayout, btnDelete, btnCancel, toggleSelectAll, btnStop,
                                                        emptyLayout, recyclerView, headerLayout, tvSelectAll);

                                                // RecyclerView setup
                                                adapter = new DownloadAdapter();
                                                // A vertical LinearLayoutManager is required before
                                                // the adapter can lay out rows.
                                                binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                                                binding.recyclerView.setAdapter(adapter);

                                                // Any selection change makes the adapter refresh
                                                // the bottom bar and the toggle of its holder's
                                                // target, this fragment.
                                                adapter.fragmentHolder = new RefreshListener(this, 4);


                                                binding.btnDelete.setOnClickListener(clickListener);
                                                binding.btnStop.setOnClickListener(clickListener);
                                                binding.btnCancel.setOnClickListener(clickListener);

                                                // The toggle uses a separate listener with mode 1,
                                                // apart from the bottom buttons' shared mode 0
                                                // listener.
                                                binding.toggleSelectAll.setOnClickListener(new FragmentClickListener(this, 1));

                                                // Called here so an empty list shows the empty
                                                // layout from the start; bottom bar visibility is
                                                // left to updateBottomButtons.
                                                updateEmptyState();

                                                return binding.root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the recorded ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));

    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has created the adapter, so restored items can be shown at once.
        restorePendingDownloads();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Returns before restoring if the view was never built, because restorePendingDownloads
        // would then only prune expired entries.
        if (adapter == null) return;

        restorePendingDownloads();

        // Repeats the check after restoring; restorePendingDownloads does not reassign adapter.
        if (adapter == null) return;

        // Items are collected first and removed in a second loop, so adapter.items is not modified
        // while it is being iterated.
        ArrayList<DownloadItem> toRemove = new ArrayList<>();
        for (DownloadItem item : adapter.items) {
            if (item.isStopped) continue;
            // An active item stays only while the service holds a pending entry whose key starts
            // with its videoId; stopped items are always kept.
            boolean stillFetching = DownloadService.hasPendingWithPrefix(item.videoId);
            if (!stillFetching) toRemove.add(item);
        }

        if (!toRemove.isEmpty()) {
            boolean removed = false;
            for (DownloadItem item : toRemove) {
                // The item is deselected even if it is no longer in the list.
                item.isSelected = false;
                if (adapter.items.remove(item)) {
                    removed = true;
                }
            }
            // The adapter is notified only if a remove succeeded, but refreshFragment and
            // updateEmptyState run whenever candidates were found.
            if (removed) {
                adapter.notifyDataSetChanged();
            }
            adapter.refreshFragment();
            updateEmptyState();
        }
    }

    public final void updateToggleState() {
        if (adapter == null) return;

        // The toggle reflects the adapter's selection: all selected shows the on drawable with a
        // purple "deselect all" label, otherwise the off drawable with a red "select all" label.
        boolean allSelected = adapter.isAllSelected();

        if (allSelected) {
            binding.toggleSelectAll.setBackgroundResource(R.drawable.custom_toggle_button);

            binding.tvSelectAll.setText(R.string.deselectall);
            binding.tvSelectAll.setTextColor(ContextCompat.getColor(requireContext(), R.color.purple_700));
        } else {
            binding.toggleSelectAll.setBackgroundResource(R.drawable.custom_toggle_button_off);

            binding.tvSelectAll.setText(R.string.selectall);
            binding.tvSelectAll.setTextColor(ContextCompat.getColor(requireContext(), R.color.red));
        }
    }

    public final void updateBottomButtons() {
        if (adapter == null) return;

        // An empty selection hides the whole bar and returns before any button is changed.
        ArrayList<DownloadItem> selectedItems = adapter.getSelectedItems();
        if (selectedItems.isEmpty()) {
            binding.bottomLayout.setVisibility(View.GONE);
            return;
        }

        binding.bottomLayout.setVisibility(View.VISIBLE);

        // Each selected item sets exactly one flag, so with a non-empty list at least one of the
        // two is true.
        boolean hasActive = false, hasStopped = false;
        for (DownloadItem item : selectedItems) {
            if (item.isStopped) hasStopped = true;
            else hasActive = true;
        }

        // Active only shows delete and stop, with stop in white. Mixed shows all three, with stop
        // in yellow. Stopped only shows delete and cancel; stop is hidden there, so its style is
        // left unchanged.
        if (hasActive && !hasStopped) {
            // Only active items
            updateButtonLayout(true, false);
            binding.btnStop.setBackgroundResource(R.drawable.rounded_white_button);
            binding.btnStop.setTextColor(ContextCompat.getColor(requireContext(), R.color.red));
        } else if (hasActive && hasStopped) {
            // Mixed selection
            updateButtonLayout(true, true);
            binding.btnStop.setBackgroundResource(R.drawable.rounded_yellow_button);
            binding.btnStop.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        } else {
            // Only stopped items
            updateButtonLayout(false, true);
        }
    }

    /**
     * Delete is always shown; stop and cancel follow the two flags.
     */
    public final void updateButtonLayout(boolean showStopButton, boolean showCancel) {
        binding.btnDelete.setVisibility(View.VISIBLE);
        binding.btnStop.setVisibility(showStopButton ? View.VISIBLE : View.GONE);
        binding.btnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        // count is the number of visible buttons and becomes the bar's weight sum. For example,
        // stop and cancel both shown give 1 + 1 + 1 = 3.
        int count = 1; // delete always visible
        if (showStopButton) count++;
        if (showCancel) count++;

        binding.bottomLayout.setWeightSum(count);

        LinearLayout.LayoutParams delLp = (LinearLayout.LayoutParams) binding.btnDelete.getLayoutParams();
        LinearLayout.LayoutParams stopLp = (LinearLayout.LayoutParams) binding.btnStop.getLayoutParams();
        LinearLayout.LayoutParams cancelLp = (LinearLayout.LayoutParams) binding.btnCancel.getLayoutParams();

        int marginDp = 6;
        // Converts 6 dp to pixels by screen density; at density 2.0 that is 12 px, and the int
        // cast drops any fraction.
        int marginPx = (int) (marginDp * getResources().getDisplayMetrics().density);

        // With two buttons, delete gets a right margin and the other visible button a left one.
        // With three, stop sits in the middle with margins on both sides. The callers here always
        // pass at least one true flag, so count is 2 or 3.
        if (count == 2) {
            delLp.setMargins(0, 0, marginPx, 0);

            if (showStopButton) {
                stopLp.setMargins(marginPx, 0, 0, 0);
            }
            if (showCancel) {
                cancelLp.setMargins(marginPx, 0, 0, 0);
            }
        } else if (count == 3) {
            delLp.setMargins(0, 0, marginPx, 0);
            stopLp.setMargins(marginPx, 0, marginPx, 0);
            cancelLp.setMargins(marginPx, 0, 0, 0);
        }

        // Setting the params back makes each view request a layout with the new margins; hidden
        // buttons get theirs too.
        binding.btnDelete.setLayoutParams(delLp);
        binding.btnStop.setLayoutParams(stopLp);
        binding.btnCancel.setLayoutParams(cancelLp);
    }


    /**
     * Shows a DownloadingStop1Dialog whose message carries the item count. Its confirm and cancel
     * buttons both get a DownloadingStopClickListener wrapping one DeleteSelectedListener, told
     * apart by modes 0 and 1.
     */
    public final void showStopDownloadDialog(int messageResId, ArrayList<DownloadItem> items) {
        DownloadingStop1Dialog dialog = new DownloadingStop1Dialog(requireActivity());
        dialog.showDialog();

        // items.size() is passed as the format argument of messageResId, so for 3 items the count
        // shown is 3.
        dialog.binding.messageText.setText(requireActivity().getString(messageResId, items.size()));

        DeleteSelectedListener listener = new DeleteSelectedListener(this, items);
        dialog.binding.confirmButton.setOnClickListener(new DownloadingStopClickListener(dialog, listener, 0));
        dialog.binding.cancelButton.setOnClickListener(new DownloadingStopClickListener(dialog, listener, 1));

        dialog.showDialogSafely();
    }


    public final void updateEmptyState() {
        if (adapter == null) return;

        // The header hides with the list so nothing can be selected while empty. The bottom bar is
        // forced hidden only in this case.
        if (adapter.items.size() == 0) {
            binding.emptyLayout.setVisibility(View.VISIBLE); // Show empty background
            binding.recyclerView.setVisibility(View.GONE);   // Hide RecyclerView
            binding.bottomLayout.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.GONE);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);       // Hide background
            binding.recyclerView.setVisibility(View.VISIBLE); // Show RecyclerView
            binding.headerLayout.setVisibility(View.VISIBLE);
            // bottom bar visibility still handled by updateBottomButtons()
        }
    }

}
