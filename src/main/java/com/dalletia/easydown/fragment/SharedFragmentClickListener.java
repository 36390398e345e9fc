package com.dalletia.easydown.fragment;

import android.view.View;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.SharedTrashBottomSheetDialog;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.room.SharedMeta;

import java.util.ArrayList;

/**
 * Handles several SharedFragment buttons. kind picks the action: 0 trash sheet, 1 download, 2
 * select-all toggle, 3 background task on the selection, and any other value opens the sort sheet.
 */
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
                SharedFragment sharedFragment = this.fragment;
                // Dialogs use the child fragment manager, which is only valid while the fragment
                // is added, so clicks on a detached fragment are ignored.
                if (sharedFragment.isAdded()) {
                    SharedTrashResultListener listener = new SharedTrashResultListener(sharedFragment);
                    SharedTrashBottomSheetDialog dialog = new SharedTrashBottomSheetDialog(0);
                    // The trash sheet starts with an empty item list and sort mode 0. The listener
                    // routes its result back to this fragment.
                    dialog.trashItems = new ArrayList<>();
                    dialog.sortMode = 0;
                    dialog.listener = listener;
                    dialog.show(sharedFragment.getChildFragmentManager(), "sharedTrash");
                    return;
                }
                return;
            case 1:
                final SharedFragment sharedFragment2 = this.fragment;
                if (!sharedFragment2.isAdded() || sharedFragment2.adapter == null) {
                    return;
                }
                java.util.ArrayList<SharedMeta> selected = sharedFragment2.adapter.getSelectedMetas();
                if (!selected.isEmpty()) {
                    // Only the first selected item is passed to startDownloadWithListener. The
                    // listener also gets the full selection and whether more than one item was
                    // picked.
                    SharedMeta first = selected.get(0);
                    YoutubeVideoItem video = SharedFragment.toVideoItem(first);
                    boolean hasMore = selected.size() > 1;
                    com.dalletia.easydown.common.Common.startDownloadWithListener(
                            sharedFragment2.requireActivity(), video,
                            new SharedDownloadListener(sharedFragment2, hasMore, first, selected));
                    return;
                }
                return;
            case 2:
                SharedFragment sharedFragment3 = this.fragment;
                // Clicking when every item is already selected clears them all; otherwise it
                // selects the rest. updateSelectAll then refreshes the control.
                if (sharedFragment3.adapter.areAllSelected()) {
                    sharedFragment3.adapter.deselectAll();
                } else {
                    sharedFragment3.adapter.selectAll();
                }
                sharedFragment3.updateSelectAll();
                return;
            case 3:
                SharedFragment sharedFragment4 = this.fragment;
                if (!sharedFragment4.isAdded() || sharedFragment4.adapter == null) {
                    return;
                }
                java.util.ArrayList<SharedMeta> selected2 = sharedFragment4.adapter.getSelectedMetas();
                // An empty selection only shows a hint and starts no work.
                if (selected2.isEmpty()) {
                    CustomToast.showToastRes(sharedFragment4.getActivity(), R.string.notify_select_item);
                    return;
                }
                if (sharedFragment4.isAdded()) {
                    android.content.Context context = sharedFragment4.getContext();
                    // getContext returns null once the fragment is detached, and then nothing is
                    // started. The task runs on its own thread, off the UI thread.
                    if (context != null) {
                        new Thread(new TaskRunnable(sharedFragment4, context, selected2, 12)).start();
                        return;
                    }
                    return;
                }
                return;
            default:
                SharedFragment sharedFragment5 = this.fragment;
                if (sharedFragment5.isAdded()) {
                    // Options are added in the order oldest, latest, name. The sheet receives them
                    // together with the fragment's current sortMode.
                    java.util.ArrayList<com.dalletia.easydown.model.RadioItem> items = new java.util.ArrayList<>();
                    String o1 = sharedFragment5.getString(R.string.sort_oldest);
                    items.add(new com.dalletia.easydown.model.RadioItem(o1, ""));
                    String lnt = sharedFragment5.getString(R.string.sort_latest);
                    items.add(new com.dalletia.easydown.model.RadioItem(lnt, ""));
                    String nm = sharedFragment5.getString(R.string.sort_name);
                    items.add(new com.dalletia.easydown.model.RadioItem(nm, ""));
                    
                    android.content.Context ctx = sharedFragment5.requireContext();
                    int curSort = sharedFragment5.sortMode;
                    SharedFragmentListener sortListener = new SharedFragmentListener(sharedFragment5);
                    com.dalletia.easydown.common.SharedSortBottomSheetDialog sortDialog = 
                        new com.dalletia.easydown.common.SharedSortBottomSheetDialog(ctx, items, curSort, sortListener);
                    sortDialog.show(sharedFragment5.getChildFragmentManager(), "sharedSort");
                }
                return;
        }
    }
}
