/*
 * Builds and shows a dialog that lists failed downloads, with retry and close buttons.
 * showFailures stores the items and listener, looks up the layout's views, fills one row per item
 * and wires both buttons. show then displays the result, so showFailures must run first. With more
 * than five items, the list is trimmed to five rows' height once layout has measured them, and the
 * rest scroll.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.DialogRedownloadFailureBinding;
import com.dalletia.easydown.model.PlayDownloadSession.Item;

import java.util.List;

public class RedownloadFailureDialog {

    public final Context context;
    public Dialog dialog;
    public Runnable dismissRunnable;

    public List<Item> failedSessions;
    public OnDialogActionListener listener;

    public RedownloadFailureDialog(Context context) {
        this.context = context;
    }

    /**
     * Throws NullPointerException naming the first layout id it cannot find; nothing appears on
     * screen until show() is called.
     */
    public final void showFailures(List<Item> failed, OnDialogActionListener listener) {
        this.failedSessions = failed;
        this.listener = listener;

        int sessionSize = failed.size();

        Context context = this.context;
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout params are dropped; the window size is set
        // explicitly below.
        View root = this.dialog.getLayoutInflater().inflate(R.layout.dialog_redownload_failure, null, false);

        // Each required view is looked up in turn; the first missing id is reported below
        int missingId = R.id.left_button;
        TextView tvConfirm = (TextView) ViewBindings.findChildViewById(root, R.id.left_button);
        if (tvConfirm != null) {
            missingId = R.id.right_button;
            TextView tvCancel = (TextView) ViewBindings.findChildViewById(root, R.id.right_button);
            if (tvCancel != null) {
                missingId = R.id.linear_layout;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.linear_layout);
                if (linearLayout != null) {
                    missingId = R.id.redownload_failure_scroll_view;
                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(root, R.id.redownload_failure_scroll_view);
                    if (scrollView != null) {
                        missingId = R.id.message_text;
                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, R.id.message_text);
                        if (tvTitle != null) {
                            LinearLayout rootLayout = (LinearLayout) root;
                            DialogRedownloadFailureBinding binding = new DialogRedownloadFailureBinding(rootLayout,
                                    tvConfirm, tvCancel, linearLayout, scrollView, tvTitle);
                            this.dialog.setContentView(rootLayout);
                            // Back and outside touches do not dismiss it.
                            this.dialog.setCancelable(false);

                            if (this.dialog.getWindow() != null) {
                                this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                // 320 dp converted to pixels (at density 2.75 that is 880 px
                                // wide), with the height following the content.
                                int widthMax = (int) (320 * context.getResources().getDisplayMetrics().density);
                                this.dialog.getWindow().setLayout(widthMax, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }

                            // The title is formatted with the number of failed items, for example
                            // 3 for three items.
                            tvTitle.setText(context.getString(R.string.redownload_failed_title, sessionSize));

                            LayoutInflater inflater = LayoutInflater.from(context);
                            for (Item item : failed) {
                                View view = inflater.inflate(R.layout.item_redownload_error, linearLayout, false);

                                TextView tvItemTitle = (TextView) view.findViewById(R.id.tv_title);
                                TextView tvError = (TextView) view.findViewById(R.id.tvError);

                                // A null title gives an empty line instead of a bullet followed by
                                // null.
                                tvItemTitle.setText(item.title != null ? "\u2022 " + item.title : "");
                                String errorCode = item.errorCode;
                                String errorMessage;
                                // A real error code is looked up as a string resource of the same
                                // name. If one exists its text is shown; otherwise the generic
                                // message is filled with the raw code. A null code or unknown
                                // fills the generic message with YouTube instead.
                                if (errorCode != null && !"unknown".equals(errorCode)) {
                                    int identifier = context.getResources()
                                            .getIdentifier(errorCode, "string", context.getPackageName());
                                    errorMessage = identifier != 0
                                            ? context.getString(identifier)
                                            : context.getString(R.string.download_error_with_code, errorCode);
                                } else {
                                    errorMessage = context.getString(R.string.download_error_with_code, "YouTube");
                                }

                                tvError.setText(": " + errorMessage);
                                // Rows are inflated against linearLayout for its layout params but
                                // attached here, one per item in list order.
                                linearLayout.addView(view);
                            }

                            // Limit the list height to five rows
                            if (sessionSize > 5) {
                                // Row height is known only after layout, so this waits for the
                                // first global layout and removes itself at once to run a single
                                // time. It assumes every row has the first row's height: 48 px
                                // rows with 8 px top and bottom padding give 48*5+8+8 = 256 px.
                                binding.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public final void onGlobalLayout() {
                                        binding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        if (binding.linearLayout.getChildCount() > 0) {
                                            int itemHeight = binding.linearLayout.getChildAt(0).getHeight();

                                            int h1 = itemHeight * 5;
                                            int h2 = h1 + binding.linearLayout.getPaddingTop();
                                            int h3 = h2 + binding.linearLayout.getPaddingBottom();

                                            ViewGroup.LayoutParams params = binding.scrollView.getLayoutParams();
                                            params.height = h3;
                                            binding.scrollView.setLayoutParams(params);
                                        }
                                    }
                                });
                            }

                            tvConfirm.setText(R.string.redownload_retry);
                            tvCancel.setText(R.string.redownload_close);

                            // The last argument tells the shared click-listener class which button
                            // was pressed; both get the same listener and list.
                            tvConfirm.setOnClickListener(new RedownloadDialogClickListener(this, listener, failed, 1));
                            tvCancel.setOnClickListener(new RedownloadDialogClickListener(this, listener, failed, 0));
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Callbacks for the two buttons, each given the failed list.
     */
    public interface OnDialogActionListener {
        void onRetry(List<Item> failedSessions);
        void onCancel(List<Item> failedSessions);
    }

    public final void show() {
        Context context = this.context;
        // A finishing or destroyed activity has no usable window, so showing is skipped; other
        // contexts go straight to show.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed())
                return;
        }

        // Any exception from showing is printed and swallowed, so a failed show leaves no dialog
        // and does not crash.
        try {
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
