/*
 * Bottom sheet that lists trashed items, with select-all, restore and permanent-delete actions.
 * onCreateView inflates and wires the views, then starts a DialogTaskRunnable on a background
 * thread. refreshList turns trashItems into SharedMeta rows in the order that sortMode picks,
 * hands them to SharedAdapter, and switches between the list and the empty views. Restore and
 * delete each ask for confirmation through a CustomDialog, whose listener starts
 * SharedTrashRunnable on another thread with the selected items. The adapter's selection events go
 * to a SharedSelectionListener bound to this sheet, and updateSelectAllButton shows whether every
 * row is selected.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.SharedAdapter;
import com.dalletia.easydown.room.SharedMeta;
import com.dalletia.easydown.room.SharedMetaTrash;

import java.util.ArrayList;
import java.util.Collections;

public class SharedTrashBottomSheetDialog extends BottomSheetDialogFragment {
    public interface OnResultListener {
        void onTrashChanged();
    }

    public RecyclerView recyclerView;
    public SharedAdapter adapter;
    public LinearLayout selectAllLayout;
    public TextView selectAllText;
    public LinearLayout actionLayout;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public TextView restoreView;
    public TextView deleteView;
    public ConstraintLayout bottomBar;
    public TextView titleText;
    public OnResultListener listener;
    /**
     * Raw list of SharedMetaTrash records; refreshList casts every element to that type, so any
     * other element throws ClassCastException. The no-argument constructor starts it empty.
     */
    public ArrayList trashItems;
    public int sortMode;

    public SharedTrashBottomSheetDialog() {
        this.trashItems = new ArrayList();
        this.sortMode = 0;
    }

    public SharedTrashBottomSheetDialog(int i) {
    }

    /**
     * Sorts a copy, so trashItems keeps its own order. The method touches adapter and the list
     * views, so it must run after onCreateView has set them, and on the UI thread.
     */
    public final void refreshList() {
        ArrayList sorted = new ArrayList(this.trashItems);
        // sortMode 1 and 2 select SortComparator 2 and 3; 0 and any other value fall back to 4.
        switch (this.sortMode) {
            case 1:
                Collections.sort(sorted, new SortComparator(2));
                break;
            case 2:
                Collections.sort(sorted, new SortComparator(3));
                break;
            default:
                Collections.sort(sorted, new SortComparator(4));
                break;
        }
        ArrayList<SharedMeta> metaList = new ArrayList();
        for (Object obj : sorted) {
            SharedMetaTrash t = (SharedMetaTrash) obj;
            // Each trash record is copied field by field into a SharedMeta, because setItems takes
            // SharedMeta rows.
            metaList.add(new SharedMeta(t.videoId, t.url, t.title, t.originTitle, t.channel, t.thumbnailUrl, t.duration, t.isShorts, t.fileSize, t.createdAt));
        }
        this.adapter.setItems(metaList);
        setEmptyState(metaList.isEmpty());
    }

    /**
     * Exactly one state is visible at a time. When isEmpty is true, the list, select-all, action
     * row and bottom bar go GONE and the empty layout and text show; false reverses all six.
     */
    public final void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            this.selectAllLayout.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
            this.actionLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        this.selectAllLayout.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.actionLayout.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
        this.emptyText.setVisibility(View.GONE);
    }

    /**
     * Does nothing while adapter is still null, that is, before onCreateView. The deselect-all
     * look is shown only when areAllSelected is true.
     */
    public final void updateSelectAllButton() {
        if (this.adapter == null) {
            return;
        }
        if (this.adapter.areAllSelected()) {
            this.selectAllLayout.setBackgroundResource(R.drawable.bg_select_all_on);
            this.selectAllText.setText(R.string.deselect_all_label);
            this.selectAllText.setTextColor(ContextCompat.getColor(requireContext(), R.color.select_text_active));
            return;
        }
        this.selectAllLayout.setBackgroundResource(R.drawable.bg_select_all_off);
        this.selectAllText.setText(R.string.select_all_label);
        this.selectAllText.setTextColor(ContextCompat.getColor(requireContext(), R.color.select_text_inactive));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Taps outside dismiss the sheet. Dragging is off, so it cannot be swiped down, while
        // hideable still allows the hidden state.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getBehavior().setDraggable(false);
        dialog.getBehavior().setHideable(true);
        return dialog;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Neither constructor sets listener, so the caller must assign it before showing the
        // sheet. Without it, as after the system recreates the fragment, the sheet dismisses
        // itself and returns a blank view.
        if (this.listener == null) {
            dismissAllowingStateLoss();
            return new View(requireContext());
        }

        View v = inflater.inflate(R.layout.dialog_shared_trash_bottom_sheet, container, false);
        this.recyclerView = v.findViewById(R.id.recyclerView);
        this.selectAllLayout = v.findViewById(R.id.select_all_layout);
        this.selectAllText = v.findViewById(R.id.select_all_text);
        this.actionLayout = v.findViewById(R.id.actionLayout);
        this.emptyLayout = v.findViewById(R.id.empty_layout);
        this.emptyText = v.findViewById(R.id.empty_text);
        this.restoreView = v.findViewById(R.id.restore_text);
        this.deleteView = v.findViewById(R.id.delete_text);
        this.bottomBar = v.findViewById(R.id.bottomBar);
        this.titleText = v.findViewById(R.id.title_text);

        this.titleText.setText(R.string.sort_shared_default);

        this.adapter = new SharedAdapter();
        this.adapter.selectionListener = new SharedSelectionListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);

        // Switches between all and none depending on the current state, then refreshes the button
        // so its label matches.
        this.selectAllLayout.setOnClickListener(view -> {
            if (this.adapter.areAllSelected()) {
                this.adapter.deselectAll();
            } else {
                this.adapter.selectAll();
            }
            updateSelectAllButton();
        });

        this.restoreView.setOnClickListener(view -> {
            // With nothing selected, a toast is shown. Otherwise the count goes into the
            // confirmation message and the selected list is handed to TrashRestoreDialogListener.
            ArrayList items = this.adapter.getSelectedMetas();
            if (items.isEmpty()) {
                CustomToast.showToastRes(getActivity(), R.string.download_dialog_nothing_selected);
            } else {
                CustomDialog dialog = new CustomDialog(requireActivity());
                dialog.show();
                dialog.setTitleText(getString(R.string.trash_restore_dialog_title));
                dialog.setMessageText(getString(R.string.trash_restore_dialog_message, items.size()));
                dialog.setLeftButtonText(getString(R.string.cancel));
                dialog.setLeftButtonTextColorDefault();
                dialog.setRightButtonText(getString(R.string.trash_restore_dialog_ok));
                dialog.setRightButtonEnabled(true);
                dialog.setClickListener(new TrashRestoreDialogListener(this, items));
                dialog.showDialog();
            }
        });

        this.deleteView.setOnClickListener(view -> {
            // Same flow as restore, but with the permanent-delete strings and
            // TrashDeleteDialogListener.
            ArrayList items = this.adapter.getSelectedMetas();
            if (items.isEmpty()) {
                CustomToast.showToastRes(getActivity(), R.string.download_dialog_nothing_selected);
            } else {
                CustomDialog dialog = new CustomDialog(requireActivity());
                dialog.show();
                dialog.setTitleText(getString(R.string.trash_forever_dialog_title));
                dialog.setMessageText(getString(R.string.trash_forever_dialog_message, items.size()));
                dialog.setLeftButtonText(getString(R.string.cancel));
                dialog.setLeftButtonTextColorDefault();
                dialog.setRightButtonText(getString(R.string.trash_forever_dialog_ok));
                dialog.setRightButtonEnabled(true);
                dialog.setClickListener(new TrashDeleteDialogListener(this, items));
                dialog.showDialog();
            }
        });

        this.emptyText.setOnClickListener(view -> dismissAllowingStateLoss());

        // An empty click listener makes the bottom bar consume taps, so they do not fall through
        // to the views beneath it.
        this.bottomBar.setOnClickListener(view -> {
        });

        // Started last, once the adapter and every view field have been assigned.
        new Thread(new DialogTaskRunnable(this, 5)).start();

        return v;
    }

    @Override
    public final void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Color 0 clears the backgrounds of the Material container views before the sheet is
            // expanded.
            dialog.getWindow().findViewById(R.id.touch_outside).setBackgroundColor(0);
            dialog.getWindow().findViewById(R.id.coordinator).setBackgroundColor(0);
            Common.expandBottomSheet(dialog);
        }
    }
}
