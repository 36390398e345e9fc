/*
 * Offers delete, info and add-to-playlist actions for one downloaded item as a single-choice list
 * in a bottom sheet. The caller sets activity, listener and item before the view is built; without
 * activity or listener the sheet closes at once. onCreateView fills a CustomRadioGroup with the
 * three entries. Picking one reports its index and item to the listener and dismisses the sheet.
 * onStart clears backgrounds and expands the sheet, and onDestroyView drops the binding.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.DialogMoreBottomSheetBinding;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.RadioItem;

import java.util.Arrays;
import java.util.List;

public class MoreBottomSheetDialog extends BottomSheetDialogFragment {

    public interface OnResultListener {
        void onResult(int pos, DownloadedItem item);
    }

    public DialogMoreBottomSheetBinding binding;

    public OnResultListener listener;

    /**
     * Passed to the listener unchanged; it is null if never set.
     */
    public DownloadedItem item;

    /**
     * Used only to convert the item spacing from dp, and it must be set before the view is
     * created.
     */
    public FragmentActivity activity;

    /**
     * The same instance as binding.group, kept for direct access.
     */
    public CustomRadioGroup radioGroup;

    public MoreBottomSheetDialog() {
    }

    /**
     * The int argument is ignored, so this behaves like the no-arg constructor.
     */
    public MoreBottomSheetDialog(int i) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(BottomSheetDialogFragment.STYLE_NORMAL,
                R.style.BottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog =
                (BottomSheetDialog) super.onCreateDialog(
                        savedInstanceState
                );
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        BottomSheetBehavior<?> behavior =
                dialog.getBehavior();
        // With dragging off, the sheet cannot be swiped away; an outside touch still closes it.
        behavior.setDraggable(false);
        behavior.setHideable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Both fields are read later, for the spacing and the result callback. Without them the
        // sheet dismisses itself and returns a placeholder view.
        if (activity == null || listener == null) {
            dismissAllowingStateLoss();
            return new View(requireContext());
        }

        View root = inflater.inflate(R.layout.dialog_more_bottom_sheet, container, false);
        // The group is the only required child; if it is missing, it is reported by resource name.
        CustomRadioGroup group = (CustomRadioGroup) ViewBindings.findChildViewById(root, R.id.group);
        if (group == null) {
            String resourceName = root.getResources().getResourceName(R.id.group);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new DialogMoreBottomSheetBinding((ConstraintLayout) root, group);

        radioGroup = group;

        // List order sets the index reported to the listener: delete is 0, info is 1 and add to
        // playlist is 2.
        List<RadioItem> items = Arrays.asList(
                new RadioItem(
                        getResources().getString(
                                R.string.more_delete
                        ),""
                ),
                new RadioItem(
                        getResources().getString(
                                R.string.more_info
                        ),""
                ),
                 new RadioItem(
                        getResources().getString(
                                R.string.more_add_to_playlist
                        ),""
                )
        );

        radioGroup.setItems(items);

        radioGroup.setItemSpacing(
                (int) Common.dpToPx(
                        activity,
                        8.0F
                )
        );

        // The icon resources are assigned first so that updateSelectionIcons applies them to the
        // entries already set.
        radioGroup.checkedIconRes = R.drawable.ic_radio_checked;
        radioGroup.uncheckedIconRes = R.drawable.ic_radio_unchecked;

        radioGroup.updateSelectionIcons();

        radioGroup.setLayoutMode(CustomRadioGroup.LayoutMode.NONE);

        // Maps indexes 0 to 2 one-to-one onto onResult, so tapping info calls onResult(1, item).
        // Any other index reports nothing, but the sheet is dismissed in every case.
        radioGroup.setOnSelectedListener(new CustomRadioGroup.OnSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int i =
                        index;
                DownloadedItem item = MoreBottomSheetDialog.this.item;
                OnResultListener listener = MoreBottomSheetDialog.this.listener;
                if (0 == i) {
                    listener.onResult(
                            0,
                            item
                    );
                } else if (1 == i) {
                    listener.onResult(
                            1,
                            item
                    );
                } else if (2 == i) {
                    listener.onResult(
                            2,
                            item
                    );
                }
                dismiss();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is usable only between onCreateView and this call.
        binding = null;
    }


    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog =
                (BottomSheetDialog) getDialog();

        if (dialog != null && dialog.getWindow() != null) {
            // 0 is a fully transparent color, applied to both the container and the touch_outside
            // areas.
            dialog.getWindow()
                    .findViewById(
                            R.id.container
                    )
                    .setBackgroundColor(
                            0
                    );
            dialog.getWindow()
                    .findViewById(
                            R.id.touch_outside
                    )
                    .setBackgroundColor(
                            0
                    );

            // Called from onStart because the dialog window exists by then.
            Common.expandBottomSheet(
                    dialog);
        }
    }


}
