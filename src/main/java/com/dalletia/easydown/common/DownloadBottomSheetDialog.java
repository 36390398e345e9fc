/*
 * Material bottom-sheet fragment for download options. onCreate applies BottomSheetDialogTheme.
 * onCreateDialog sets the cancel flags and makes the sheet hideable but not draggable. onStart
 * clears the container and sheet backgrounds to transparent, then passes the dialog to
 * Common.expandBottomSheet.
 */
package com.dalletia.easydown.common;

import com.dalletia.easydown.R;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/** 下载选项弹窗 **/
public class DownloadBottomSheetDialog extends BottomSheetDialogFragment {

    /** 返回结果回调 **/
    public interface OnResultListener {
    }

    public final boolean cancellable;
    public List items = null;

    public DownloadBottomSheetDialog() {
        // The no-argument constructor is the only place this final flag is set.
        cancellable = false;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog here.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        // In the platform Dialog, turning on outside-touch cancelling also makes the dialog
        // cancelable again, so this call's order after setCancelable(false) matters.
        dialog.setCanceledOnTouchOutside(true);
        BottomSheetBehavior<?> behavior = dialog.getBehavior();
        behavior.setDraggable(false);
        // With dragging off, the sheet can still be hidden from code but not swiped away.
        behavior.setHideable(true);
        return dialog;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dismissAllowingStateLoss();
        return new View(requireContext());
    }

    @Override
    public final void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // getDialog can return null, for example after the fragment is torn down, so styling stops
        // early.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // 设置整个 window 背景为透明
        dialog.getWindow().findViewById(com.google.android.material.R.id.container).setBackgroundColor(Color.TRANSPARENT);
        // 设置 bottomSheet 背景为透明
        dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);

        // Expansion runs in onStart, after the sheet's window views exist and their backgrounds
        // are set.
        Common.expandBottomSheet(dialog);
    }
}
