/*
 * Bottom sheet that offers three sort choices, date, title and size at indexes 0, 1 and 2, with
 * the current one marked from selectedIndex. Neither constructor sets the public activity,
 * listener and selectedIndex fields, so callers set them before showing the sheet. onCreateView
 * dismisses at once when activity or listener is null. Taps on the title go to
 * DialogDismissClickListener with 2, the only click handler this sheet installs.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.DialogSortBottomSheetBinding;
import com.dalletia.easydown.model.RadioItem;

import java.util.Arrays;
import java.util.List;

public class SortBottomSheetDialog extends BottomSheetDialogFragment {

    public interface OnResultListener {
        void onValueSelected(String value);
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public DialogSortBottomSheetBinding binding;
    public FragmentActivity activity;
    public CustomRadioGroup radioGroup;
    /**
     * Index into the three rows built in onCreateView; 0 marks date.
     */
    public int selectedIndex = 0;
    public OnResultListener listener;

    public SortBottomSheetDialog() {
    }

    public SortBottomSheetDialog(int i) {
    }

    // ===== лифецикл =====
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
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the caller assigns these fields. A sheet that the system recreates through the
        // empty constructor has neither of them, so it closes and returns a blank view.
        if (this.activity == null || this.listener == null) {
            dismissAllowingStateLoss();
            return new View(requireContext());
        }

        this.binding = DialogSortBottomSheetBinding.inflate(inflater, container);
        this.radioGroup = this.binding.radioGroup;

        // Each RadioItem pairs a localized label with an empty second string. The order of this
        // list decides which index means which sort.
        List<RadioItem> list = Arrays.asList(
                new RadioItem(getResources().getString(R.string.sort_by_date), ""),
                new RadioItem(getResources().getString(R.string.sort_by_title), ""),
                new RadioItem(getResources().getString(R.string.sort_by_size), "")
        );
        this.radioGroup.setItems(list);

        // Дистанция между позициями
        this.radioGroup.setItemSpacing((int) Common.dpToPx(this.activity, 8));

        // Иконки состояний
        this.radioGroup.checkedIconRes = R.drawable.ic_radio_checked;
        this.radioGroup.uncheckedIconRes = R.drawable.ic_radio_unchecked;
        // The icon resources are plain field writes, so this call applies them before the
        // selection is set.
        this.radioGroup.updateSelectionIcons();

        // Выбор по индексу
        this.radioGroup.setSelectedIndex(this.selectedIndex);

        this.binding.titleText.setOnClickListener(new DialogDismissClickListener(this, 2));

        return this.binding.rootLayout;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Released because the fragment can outlive its view.
        this.binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().findViewById(R.id.touch_outside)
                    .setBackgroundColor(Color.TRANSPARENT);
            dialog.getWindow().findViewById(R.id.coordinator)
                    .setBackgroundColor(Color.TRANSPARENT);
            Common.expandBottomSheet(dialog);
        }
    }
}
