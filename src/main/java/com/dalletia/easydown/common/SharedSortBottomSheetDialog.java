/*
 * Shows a bottom sheet with one radio row per given item; tapping the title reports the chosen
 * index to the listener and dismisses the sheet. Only the four-argument constructor supplies the
 * context, items, initial index and listener that onCreateView needs. A sheet built through the
 * empty constructor, as the system does when it recreates a fragment, has none of them and closes
 * itself at once.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.DialogSortBottomSheetBinding;

import java.util.ArrayList;

public class SharedSortBottomSheetDialog extends BottomSheetDialogFragment {

    public interface OnResultListener {
        void onIndexSelected(int idx);
    }

    public DialogSortBottomSheetBinding binding;
    public CustomRadioGroup radioGroup;
    public Context context;
    public ArrayList items;
    public int selectedIndex;
    public OnResultListener listener;

    public SharedSortBottomSheetDialog() {
    }

    public SharedSortBottomSheetDialog(Context context, ArrayList items, int selectedIndex, OnResultListener listener) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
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
        // hideable still lets the behavior reach the hidden state.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getBehavior().setDraggable(false);
        dialog.getBehavior().setHideable(true);
        return dialog;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.context == null || this.listener == null) {
            dismissAllowingStateLoss();
            return new View(requireContext());
        }

        this.binding = DialogSortBottomSheetBinding.inflate(inflater, container);
        this.radioGroup = this.binding.radioGroup;

        // The items go in before the selection, so setSelectedIndex has rows to mark. The icon
        // resources are plain field writes, and updateSelectionIcons applies them afterwards.
        this.radioGroup.setItems(this.items);
        this.radioGroup.setItemSpacing((int) Common.dpToPx(this.context, 8));

        this.radioGroup.checkedIconRes = R.drawable.ic_radio_checked;
        this.radioGroup.uncheckedIconRes = R.drawable.ic_radio_unchecked;
        this.radioGroup.updateSelectionIcons();

        this.radioGroup.setSelectedIndex(this.selectedIndex);

        // Only a tap on the title reports a result; dismissing the sheet by tapping outside never
        // calls the listener.
        this.binding.titleText.setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onIndexSelected(this.radioGroup.getSelectedIndex());
            }
            dismissAllowingStateLoss();
        });

        return this.binding.rootLayout;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The binding is released because the fragment can outlive its view.
        this.binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Color 0 is fully transparent; it clears the backgrounds of the Material bottom sheet
            // container views before the sheet is expanded.
            dialog.getWindow().findViewById(R.id.touch_outside).setBackgroundColor(0);
            dialog.getWindow().findViewById(R.id.coordinator).setBackgroundColor(0);
            Common.expandBottomSheet(dialog);
        }
    }
}
