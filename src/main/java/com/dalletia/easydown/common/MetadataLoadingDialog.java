/*
 * Non-cancelable dialog with a transparent, title-less window that dismisses itself as soon as its
 * view is requested. onStart sizes the window to 320 dp wide when the dialog, window and activity
 * all exist. onDestroyView removes any Runnable stored in pendingTask from the main-thread handler
 * so it cannot run after the view is gone.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Random;

public class MetadataLoadingDialog extends DialogFragment {

    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Whatever is stored here is removed from the handler and cleared in onDestroyView.
     */
    public Runnable pendingTask;

    public MetadataLoadingDialog() {
        new Random();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 사용자 터치로 닫기 방지
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature has to be called before content is set, which is why it runs while
        // the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // 빈 뷰로 즉시 닫기
        dismissAllowingStateLoss();
        return new View(requireContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // 320 dp is converted with Common.dpToPx against the activity; the height wraps the
            // content.
            getDialog().getWindow().setLayout(
                    (int) Common.dpToPx(getActivity(), 320.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pendingTask != null) {
            handler.removeCallbacks(
                    pendingTask
            );
            pendingTask = null;
        }
    }



    /**
     * Declares no methods.
     */
    public interface OnMetadataLoadingListener {
    }

}
