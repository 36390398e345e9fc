/*
 * Shows a loading dialog whose progress bar creeps forward by itself and stops at 90%.
 * onCreateView inflates the layout, picks a message TextView, attaches the cancel button's
 * listener and posts a self-rescheduling runnable on a main-looper Handler. onDestroyView removes
 * that runnable so it stops touching the destroyed views. onStart sets the window width once the
 * dialog's window exists.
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

import com.dalletia.easydown.R;
import com.dalletia.easydown.fragment.OfflineListener;

import java.util.Random;

public class UrlSnifferLoadingDialog extends DialogFragment {

    public interface OnCancelListener {

    }

    public ProgressBar progressBar;
    public TextView cancelButton; public TextView messageView;
    @Nullable public OfflineListener callback;

    /**
     * Bound to the main looper so the runnable can update the progress bar directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random(); public Runnable progressRunnable;
    public int progress = 0;
    public boolean cancelled = false;

    public UrlSnifferLoadingDialog(){}

    public UrlSnifferLoadingDialog(OfflineListener callback){
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Turns off cancelling, so back presses and outside touches do not dismiss it.
        super.onCreate(savedInstanceState); setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState); dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_loading_progress_dialog, container, false);

        progressBar = view.findViewById(R.id.progressBar);
        cancelButton = view.findViewById(R.id.cancelButton);

        progressBar.setProgressDrawable(requireContext().getDrawable(R.drawable.progress_bar_download_spotify));
        progressBar.setMax(100); progressBar.setProgress(0);

        ViewGroup viewGroup = (ViewGroup) view;
        // Scans only the root's direct children and takes the first TextView that is not the
        // cancel button; if none matches, messageView stays null and no message is set.
        for(int i = 0; i < viewGroup.getChildCount(); i++){
            View child = viewGroup.getChildAt(i);
            if(child instanceof TextView && child.getId() != R.id.cancelButton && child != cancelButton){
                messageView = (TextView) child;
                break;
            }
        }
        if(messageView != null){
            messageView.setText(R.string.dialog_loading_message);
        }

        cancelButton.setOnClickListener(new DialogDismissClickListener(this, 6));

        // Advances the bar in random steps that shrink towards 90%
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if(cancelled || progress >= 90){
                    return;
                }
                // Steps shrink as the bar nears 90. At 0, remaining is 90 and a step is 1 to 18.
                // From 85 up, maxStep is 1, and the Math.max keeps nextInt from getting 0 when
                // remaining is under 5.
                int remaining = 90 - progress; int maxStep = Math.max(1, remaining / 5);
                int step = random.nextInt(maxStep) + 1;
                progress = Math.min(90, progress + step); progressBar.setProgress(progress);

                // Waits a random 200 to 599 ms before the next step.
                int delay = 200 + random.nextInt(400);
                handler.postDelayed(this, delay);
            }
        };
        handler.post(progressRunnable);
        return view;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();

        if(progressRunnable != null){
            // Cancels pending steps so none runs against the destroyed progressBar; the progress
            // field itself is not reset.
            handler.removeCallbacks(progressRunnable); progressRunnable = null;
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        // Returns early when the dialog, its window or the activity is absent, since the width is
        // computed from the activity by Common.dpToPx.
        if(getDialog() == null || getDialog().getWindow() == null || getActivity() == null){
            return;
        }
        int width = (int) Common.dpToPx(getActivity(), 320);
        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
