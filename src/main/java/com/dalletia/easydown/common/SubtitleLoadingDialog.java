/*
 * Non-cancelable, untitled loading dialog whose progress fields are driven by
 * SubtitleProgressRunnable and SubtitleFinishRunnable. Those runnables read and write progress,
 * paused, animating and startTime on this object and post themselves to handler. handler runs on
 * the main looper, so every update reaches the progress bar on the UI thread. When tickRunnable is
 * set, onDestroyView removes it, so no tick runs after the view is gone.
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
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Random;

public class SubtitleLoadingDialog extends DialogFragment {
    public interface OnSubtitleLoadingListener {
    }

    public ProgressBar progressBar;
    public TextView messageText;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();
    public final boolean fastForward = false;
    public long startTime;
    /**
     * When paused or animating is set, SubtitleProgressRunnable returns on its next run without
     * rescheduling.
     */
    public boolean paused = false;
    public boolean animating = false;
    /**
     * Percent shown on the bar, from 0 to 100. The random climb stops at 80, and the finish
     * animation takes it the rest of the way.
     */
    public int progress = 0;
    public Runnable tickRunnable;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater i, @Nullable ViewGroup c, @Nullable Bundle s) {
        dismissAllowingStateLoss();
        return new View(requireContext());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
            tickRunnable = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null || getActivity() == null) {
            return;
        }
        // Fixes the width at 320 dp and lets the height wrap; this is skipped when the dialog, its
        // window or the activity is null.
        getDialog().getWindow().setLayout((int) Common.dpToPx(getActivity(), 320), WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
