/*
 * Handles clicks on the shared-items screen, with the kind given at construction choosing the
 * action. Kind 0 opens a trash sheet, kind 1 downloads the selected items, and kind 2 toggles
 * select-all. Kind 3 passes the selection to a background TaskRunnable, and any other kind opens a
 * sort sheet; the selection comes from the fragment's adapter.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.SharedTrashBottomSheetDialog;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.room.SharedMeta;

import java.util.ArrayList;

public final class SharedFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final SharedFragment fragment;

    public SharedFragmentClickListener(SharedFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                if (fragment.isAdded()) {
                    SharedTrashResultListener listener = new SharedTrashResultListener(fragment);
                    // The sheet starts with an empty trash list and sort mode 0, and reports back
                    // through a SharedTrashResultListener on this fragment.
                    SharedTrashBottomSheetDialog dialog = new SharedTrashBottomSheetDialog(0);
                    dialog.trashItems = new ArrayList<>();
                    dialog.sortMode = 0;
                    dialog.listener = listener;
                    dialog.show(fragment.getChildFragmentManager(), "sharedTrash");
                    return;
                }
                return;
            case 1:
                if (!fragment.isAdded() || fragment.adapter == null) {
                    return;
                }
                java.util.ArrayList<SharedMeta> selected = fragment.adapter.getSelectedMetas();
                if (!selected.isEmpty()) {
                    SharedMeta first = selected.get(0);
                    // Only the first selected item is converted and downloaded here. The listener
                    // gets that item, the whole selection and whether more than one item was
                    // chosen, and an empty selection does nothing.
                    YoutubeVideoItem video = SharedFragment.toVideoItem(first);
                    boolean hasMore = selected.size() > 1;
                    com.dalletia.easydown.common.Common.startDownloadWithListener(
                            fragment.requireActivity(), video,
                            new SharedDownloadListener(fragment, hasMore, first, selected));
                    return;
                }
                return;
            case 2:
                // If every item is already selected, the tap clears the selection; otherwise it
                // selects all, and updateSelectAll runs in either case.
                if (fragment.adapter.areAllSelected()) {
                    fragment.adapter.deselectAll();
                } else {
                    fragment.adapter.selectAll();
                }
                fragment.updateSelectAll();
                return;
            case 3:
                if (!fragment.isAdded() || fragment.adapter == null) {
                    return;
                }
                java.util.ArrayList<SharedMeta> selectedMetas = fragment.adapter.getSelectedMetas();
                // With nothing selected, a toast asks the user to pick an item and no thread is
                // started.
                if (selectedMetas.isEmpty()) {
                    CustomToast.showToastRes(fragment.getActivity(), R.string.notify_select_item);
                    return;
                }
                if (fragment.isAdded()) {
                    android.content.Context context = fragment.getContext();
                    if (context != null) {
                        // The selection list is handed to a new thread as TaskRunnable kind 12,
                        // and a null context stops here.
                        new Thread(new TaskRunnable(fragment, context, selectedMetas, 12)).start();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (fragment.isAdded()) {
                    java.util.ArrayList<com.dalletia.easydown.model.RadioItem> items = new java.util.ArrayList<>();
                    // The options are added in the order oldest, latest, name, and the fragment's
                    // current sortMode is passed along with them; the choice goes to a
                    // SharedFragmentListener.
                    String oldestLabel = fragment.getString(R.string.sort_oldest);
                    items.add(new com.dalletia.easydown.model.RadioItem(oldestLabel, ""));
                    String latestLabel = fragment.getString(R.string.sort_latest);
                    items.add(new com.dalletia.easydown.model.RadioItem(latestLabel, ""));
                    String nameLabel = fragment.getString(R.string.sort_name);
                    items.add(new com.dalletia.easydown.model.RadioItem(nameLabel, ""));
                    
                    android.content.Context ctx = fragment.requireContext();
                    int curSort = fragment.sortMode;
                    SharedFragmentListener sortListener = new SharedFragmentListener(fragment);
                    com.dalletia.easydown.common.SharedSortBottomSheetDialog sortDialog = 
                        new com.dalletia.easydown.common.SharedSortBottomSheetDialog(ctx, items, curSort, sortListener);
                    sortDialog.show(fragment.getChildFragmentManager(), "sharedSort");
                }
                return;
        }
    }
}
