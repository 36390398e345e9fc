/*
 * Sets up a Material bottom sheet fragment. onCreate applies the sheet theme, and onCreateDialog
 * turns dragging off while keeping the sheet hideable. onStart clears the backgrounds of the
 * sheet's container and coordinator views, then asks Common to expand it.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;

public class PermissionBottomSheetDialog extends BottomSheetDialogFragment {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set here, before onCreateDialog builds the dialog from it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);

        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        // With dragging off the sheet cannot be swiped down; hideable stays true so it can still
        // be hidden.
        behavior.setDraggable(false);
        behavior.setHideable(true);

        return dialog;
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dismissAllowingStateLoss();
        return new View(requireContext());
    }

    @Override
    public final void onStart() {
        super.onStart();

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Clears the backgrounds that Material's bottom-sheet layout gives its container and
            // coordinator views, so only the content's own background shows.
            dialog.getWindow().findViewById(R.id.container).setBackgroundColor(Color.TRANSPARENT);
            dialog.getWindow().findViewById(R.id.coordinator).setBackgroundColor(Color.TRANSPARENT);

            Common.expandBottomSheet(dialog);
        }
    }

    public interface OnResultListener {
    }
}
