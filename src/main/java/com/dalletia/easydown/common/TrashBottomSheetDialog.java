/*
 * Shows trashed downloads in a bottom sheet with four sort tabs, a select-all toggle, and delete
 * and restore actions. The mode is fixed at construction: network mode loads the list from the
 * server for each sort key through LoadTrashCallback, while local mode sorts a copy of localItems
 * in memory. showSortTab is the entry point for every load. It highlights a tab, stores the label
 * in sortText, then fetches or sorts, and DeleteResponseCallback reads sortText back to reload
 * after a delete. The helper listener and callback classes work through this fragment's public
 * fields binding, adapter, isLocal and resultListener.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.DownloadCompletedAdapter;
import com.dalletia.easydown.databinding.DialogTrashBottomSheetBinding;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.response.DownloadFilesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TrashBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * The network constructor stores the caller's list, the local constructor an empty one, and
     * the no-arg constructor leaves it null.
     */
    public ArrayList items;
    /**
     * Chosen only by which constructor ran, and showSortTab and both dialog listeners branch on
     * it.
     */
    public final boolean isLocal;

    /**
     * Android recreates fragments through this constructor, and such an instance has no
     * resultListener, so onCreateView closes it at once.
     */
    public TrashBottomSheetDialog() {
        isLocal = false;
    }

    // ====== 네트워크 모드 생성자 ======
    public TrashBottomSheetDialog(ArrayList items, OnResultListener listener) {
        this.items = items;
        this.isLocal = false;
        this.resultListener = listener;
    }

    // ====== 로컬 모드 생성자 ======
    public TrashBottomSheetDialog(ArrayList localItems, OnResultListener listener, int mode) {
        // The list is kept as given, and sortLocalList sorts a copy, so the caller's order is left
        // alone.
        this.localItems = localItems;
        this.isLocal = true;
        this.items = new ArrayList<>();
        this.resultListener = listener;
    }

    // [버튼 동작 콜백 인터페이스]
    public interface OnResultListener {
        /**
         * DeleteResponseCallback calls this with the list captured when delete was pressed, after
         * starting the reload and before dismissing.
         */
        void onItemsDeleted(ArrayList deletedItems); // 삭제된 항목 리스트를 전달
        /**
         * RestoreResponseCallback calls this before dismissing, with no reload before it.
         */
        void onRestored(); // 복구 성공 시 호출
    }

    /**
     * Must be set before the view is created, because a null listener makes onCreateView dismiss
     * the sheet.
     */
    public OnResultListener resultListener;

    /**
     * Non-null only from onCreateView to onDestroyView, and it stays null if onCreateView took the
     * no-listener exit. setEmptyState checks it, while the other view methods assume it is set.
     */
    public DialogTrashBottomSheetBinding binding;
    /**
     * The only data source in local mode, and null is shown as the empty state.
     */
    public ArrayList localItems;

    /**
     * Created in onCreateView before the first showSortTab, which local sorting and select-all
     * updates rely on.
     */
    public DownloadCompletedAdapter adapter;

    //==============================================================================================
    //   FragmentDialog override 한정 Life Cycle
    //==============================================================================================
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built in onCreateDialog, so it goes in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyleWithoutAnimation);
    }

    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // With dragging off the user can't swipe the sheet away, and it stays hideable.
        dialog.getBehavior().setDraggable(false);
        dialog.getBehavior().setHideable(true);
        return dialog;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a result listener the dialog is closed right away
        if (resultListener == null) {
            // dismissAllowingStateLoss does not throw if state was already saved. The blank View
            // is returned with binding and adapter left null.
            dismissAllowingStateLoss();
            return new View(requireContext());
        }

        binding = DialogTrashBottomSheetBinding.inflate(inflater, container, false);

        // All eight views share one listener that branches on the clicked view's id.
        binding.checkAllButton.setOnClickListener(itemClickListener);
        binding.sortLayout.setOnClickListener(itemClickListener);
        binding.sortDateLayout.setOnClickListener(itemClickListener);
        binding.sortTitleLayout.setOnClickListener(itemClickListener);
        binding.sortPcLayout.setOnClickListener(itemClickListener);
        binding.sortMobileLayout.setOnClickListener(itemClickListener);
        binding.deleteButton.setOnClickListener(itemClickListener);
        binding.downloadButton.setOnClickListener(itemClickListener);

        binding.emptyCloseButton.setOnClickListener(new DialogDismissClickListener(this, 5));

        // Item clicks from the adapter go to ItemClickListener, which only refreshes the
        // select-all button.
        adapter = new DownloadCompletedAdapter(new ItemClickListener(this));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);

        // Date is the starting tab. This call also triggers the first fetch or local sort, so
        // binding and adapter must be assigned above it.
        showSortTab(getResources().getString(R.string.trash_sort_date));

        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Replies arriving later find binding null: setEmptyState returns early, and
        // DeleteResponseCallback's reload sits inside a try.
        binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        if (bottomSheetDialog != null && bottomSheetDialog.getWindow() != null) {
            // design_bottom_sheet and touch_outside are ids of views inside the Material
            // BottomSheetDialog's own layout, and their backgrounds are made transparent on every
            // onStart.
            View bottomSheetInternal = bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
            bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT);

            View touchOutside = bottomSheetDialog.getWindow().findViewById(R.id.touch_outside);
            touchOutside.setBackgroundColor(Color.TRANSPARENT);

            Common.expandBottomSheet(bottomSheetDialog);
        }
    }

    //==============================================================================================
    //   Item Click Listener 처리
    //==============================================================================================
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        // An id matching none of the branches does nothing. The filter_sort_layout branch only
        // shows sortBox, and picking an option hides it again in showSortTab.
        @Override
        public void onClick(View v) {
            // 1. Sort Buttons
            int id = v.getId();

            if (id == R.id.filter_sort_layout) {
                binding.sortBox.setVisibility(View.VISIBLE);
            } else if (id == R.id.filter_sort_date_layout) {
                showSortTab(getResources().getString(R.string.trash_sort_date));
            } else if (id == R.id.filter_sort_title_layout) {
                showSortTab(getResources().getString(R.string.trash_sort_title));
            } else if (id == R.id.filter_sort_pc_layout) {
                showSortTab(getResources().getString(R.string.trash_sort_pc));
            } else if (id == R.id.filter_sort_mobile_layout) {
                showSortTab(getResources().getString(R.string.trash_sort_mobile));
            }

            // 2. Select All
            else if (id == R.id.invalid_detail_filter_check_all) {
                // Works as a toggle over the whole list: if every item is selected all flags are
                // cleared, otherwise all are set, so 1 of 3 selected becomes 3 of 3. The flags are
                // written on the item objects, then notifyDataSetChanged redraws.
                if (adapter.areAllSelected()) {
                    ArrayList list = adapter.items;
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            ((DownloadedItem) list.get(i)).isSelected = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ArrayList list = adapter.items;
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            ((DownloadedItem) list.get(i)).isSelected = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs even when the list is null or empty and no flag changed.
                updateSelectAllButton();
            }

            // 3. Delete Button
            else if (id == R.id.invalid_detail_filter_delete) {
                // The fragment must be attached before requireContext and requireActivity below,
                // which throw otherwise.
                if (!isAdded()) return;

                if (adapter != null) {
                    ArrayList selectedItems = adapter.getSelectedItems();
                    if (selectedItems.isEmpty()) {
                        CustomToast.showToast(getActivity(), getResources().getString(R.string.download_completed_no_select), false);
                        return;
                    }
                    // The selected count fills the title's format argument, so 3 selected items
                    // give the text for 3.
                    String text = requireContext().getResources().getString(R.string.trash_delete_dialog, selectedItems.size());
                    CustomDialog dialog = new CustomDialog(requireActivity());
                    dialog.show();
                    dialog.setTitleText(text);
                    dialog.setTitleTextSizeDefault();
                    dialog.hideMessage();
                    dialog.setLeftButtonText(getResources().getString(R.string.dlg_cancel));
                    dialog.setLeftButtonTextColorDefault();
                    dialog.setRightButtonText(getResources().getString(R.string.dlg_confirm));
                    dialog.setRightButtonBackground(R.drawable.button_red_rounded_rectangle);
                    dialog.setRightButtonTextColor(R.color.white);
                    dialog.setRightButtonEnabled(true);
                    // The list passed here is what gets deleted; the listener does not read the
                    // adapter again. Only the right (confirm) button acts: it reports onLeftClick,
                    // and onRightClick is empty.
                    dialog.setClickListener(new DeleteDialogClickListener(TrashBottomSheetDialog.this, selectedItems));
                    dialog.showDialog();
                }
            }

            // 4. Restore Button
            else if (id == R.id.invalid_detail_filter_download) {
                if (!isAdded()) return;
                if (adapter != null) {
                    ArrayList selectedItems = adapter.getSelectedItems();
                    if (selectedItems.isEmpty()) {
                        CustomToast.showToast(getActivity(), getResources().getString(R.string.download_completed_no_select), false);
                        return;
                    }
                    // No confirmation dialog here. The selection goes straight to a
                    // TrashActionRunnable with mode 0 on a new thread, in both local and network
                    // mode, with the context taken first on the UI thread.
                    Context context = requireContext();
                    new Thread(new TrashActionRunnable(TrashBottomSheetDialog.this, context, selectedItems, 0)).start();
                }
            }
        }
    };

    /**
     * Checks adapter for null but uses binding directly, so it must run while the view exists.
     * When all items are selected it shows the deselect label in dark gray on the normal
     * background; otherwise it shows the select-all label in white on green.
     */
    public final void updateSelectAllButton() {
        if (adapter == null) return;
        if (adapter.areAllSelected()) {
            binding.checkAllButton.setBackgroundResource(R.drawable.button_normal_rounded_rectangle);
            binding.checkAllText.setText(R.string.trash_action_deselect_all);
            binding.checkAllText.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_gray));
        } else {
            binding.checkAllButton.setBackgroundResource(R.drawable.button_green_rounded_rectangle);
            binding.checkAllText.setText(R.string.advance_mode_select_all);
            binding.checkAllText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        }
    }

    //==============================================================================================
    //   Data Fetching
    //==============================================================================================
    public final String getSortKey(String sortType) {
        if (TextUtils.isEmpty(sortType) || getContext() == null) {
            return null;
        }
        // Date option keeps DATE key
        if (sortType.equals(getContext().getResources().getString(R.string.trash_sort_date))) {
            return "DATE";
        }
        // Title option maps to TITLE sort key
        if (sortType.equals(getContext().getResources().getString(R.string.trash_sort_title))) {
            return "TITLE";
        }
        if (sortType.equals(getContext().getResources().getString(R.string.trash_sort_pc))) {
            return "PC";
        }
        if (sortType.equals(getContext().getResources().getString(R.string.trash_sort_mobile))) {
            return "MO";
        }
        return null;
    }

    /**
     * Null localItems shows the empty state and leaves the adapter as it was.
     */
    public final void sortLocalList(String sortType) {
        if (localItems == null) {
            setEmptyState(true);
            return;
        }

        ArrayList sorted = new ArrayList<>(localItems);

        // Only the title label gets comparator 5. Date, PC, mobile and unknown labels all use
        // comparator 6, so the PC tab orders the list exactly as the date tab does.
        if ("TITLE".equals(getSortKey(sortType))) {
            Collections.sort(sorted, new SortComparator(5));
        } else {
            Collections.sort(sorted, new SortComparator(6));
        }

        // The sorted copy replaces the adapter's items, then the empty state and the select-all
        // button are refreshed to match.
        adapter.setItems(sorted);
        setEmptyState(sorted.isEmpty());

        updateSelectAllButton();
    }

    /**
     * Copies a server FileItem field by field into a DownloadedItem, with null for the fifth
     * constructor argument and sourceUrl set after construction. LoadTrashCallback calls this once
     * per FileItem.
     */
    public static DownloadedItem toDownloadedItem(TrashBottomSheetDialog dialog, DownloadFilesResponse.FileItem f) {
            DownloadedItem item = new DownloadedItem(
                f.video_id,
                f.title,
                f.origin_name,
                f.channel,
                null,
                f.thumbnail_path,
                f.video_format,
                f.audio_format,
                f.quality,
                f.duration,
                f.subtitle_lang,
                f.device,
                f.size,
                f.pc_download_id,
                f.pc_created_at,
                f.mo_download_id,
                f.mo_created_at,
                f.group_title
        );
        item.sourceUrl = f.sourceUrl;
        return item;
    }

    public static class DuplicateCheckResult {
    }

    /**
     * Does nothing without a view. The empty branch also hides sortBox, while the non-empty branch
     * leaves sortBox as it is, which showSortTab has already hidden on the local path.
     */
    public final void setEmptyState(boolean isEmpty) {
        if (binding == null) {
            return;
        }
        if (isEmpty) {
            binding.checkAllButton.setVisibility(View.GONE);
            binding.sortLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.actionLayout.setVisibility(View.GONE);
            binding.sortBox.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.emptyCloseButton.setVisibility(View.VISIBLE);
        } else {
            binding.checkAllButton.setVisibility(View.VISIBLE);
            binding.sortLayout.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.actionLayout.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
            binding.emptyCloseButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once for empty text or a detached fragment, and otherwise needs binding to be
     * set.
     */
    public final void showSortTab(String selectedText) {
        if (TextUtils.isEmpty(selectedText) || !isAdded()) {
            return;
        }

        // Highlight the selected sort option
        if (selectedText.equals(getResources().getString(R.string.trash_sort_date))) {
            // Each branch colours one label primary blue with its indicator shown, and the other
            // three gray with their indicators gone.
            binding.sortDateText.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_blue));
            binding.sortTitleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.sortPcText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.sortMobileText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));

            binding.sortDateIndicator.setVisibility(View.VISIBLE);
            binding.sortTitleIndicator.setVisibility(View.GONE);
            binding.sortPcIndicator.setVisibility(View.GONE);
            binding.sortMobileIndicator.setVisibility(View.GONE);
        } else if (selectedText.equals(getResources().getString(R.string.trash_sort_title))) {
            binding.sortDateText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.sortTitleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_blue));
            binding.sortPcText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.sortMobileText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));

            binding.sortDateIndicator.setVisibility(View.GONE);
            binding.sortTitleIndicator.setVisibility(View.VISIBLE);
            binding.sortPcIndicator.setVisibility(View.GONE);
            binding.sortMobileIndicator.setVisibility(View.GONE);
        } else if (selectedText.equals(getResources().getString(R.string.trash_sort_pc))) {
            binding.sortDateText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.sortTitleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.sortPcText.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_blue));
            binding.sortMobileText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));

            binding.sortDateIndicator.setVisibility(View.GONE);
            binding.sortTitleIndicator.setVisibility(View.GONE);
            binding.sortPcIndicator.setVisibility(View.VISIBLE);
            binding.sortMobileIndicator.setVisibility(View.GONE);
        } else if (selectedText.equals(getResources().getString(R.string.trash_sort_mobile))) {
            binding.sortDateText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.sortTitleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.sortPcText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            binding.sortMobileText.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_blue));

            binding.sortDateIndicator.setVisibility(View.GONE);
            binding.sortTitleIndicator.setVisibility(View.GONE);
            binding.sortPcIndicator.setVisibility(View.GONE);
            binding.sortMobileIndicator.setVisibility(View.VISIBLE);
        }

        // Hide sort box
        binding.sortBox.setVisibility(View.GONE);

        // Update UI text
        binding.sortText.setText(selectedText);

        // A label matching no tab leaves the highlights untouched but still reaches here. Local
        // mode then sorts with comparator 6, and network mode stops because getSortKey returns
        // null.
        if (isLocal) {
            sortLocalList(selectedText);
            return;
        }

        if (TextUtils.isEmpty(selectedText)) return;

        String sortKey = getSortKey(selectedText);
        if (TextUtils.isEmpty(sortKey)) {
            return;
        }

        // A new ApiManager is made per call, and each tab change sends its own request with sort
        // set to the key, for example sort=TITLE for the title tab, answered by LoadTrashCallback.
        ApiManager apiManager = new ApiManager(requireContext());

        HashMap<String, String> queryList = new HashMap<>();
        queryList.put("sort", sortKey);

        apiManager.sendGet(
                "https://api.service.example/v2/app/downloads/trash",
                queryList,
                new LoadTrashCallback(this)
        );
    }

}
