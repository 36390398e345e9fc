/*
 * Builds a cancelable stop-downloading dialog for one activity and shows it when asked. showDialog
 * must run first: it creates the Dialog, binds the three text views into a
 * StopDownloadingDialogBinding, sizes the window and styles the cancel button as enabled.
 * showDialogSafely then displays that same dialog unless the activity is finishing or destroyed.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.StopDownloadingDialogBinding;

public class DownloadingStop1Dialog {

      public final Context context;
    public StopDownloadingDialogBinding binding;
    public Dialog dialog;

    public DownloadingStop1Dialog(FragmentActivity fragmentActivity) {
        this.context = fragmentActivity;
    }

    /**
     * Skips showing when the host activity is finishing or destroyed. Any exception from show is
     * printed and dropped. Expects showDialog to have assigned dialog already.
     */
    public final void showDialogSafely() {
        if ((context instanceof Activity) && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) return;
        try { dialog.show(); } catch (Exception e) { e.printStackTrace(); }
    }

    public final void showDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        View view = dialog.getLayoutInflater().inflate(R.layout.stop_downloading_dialog, null, false);
        // Views are bound by hand; the id of the first missing one is reported below
        int missingId = R.id.left_button;
        TextView firstTextView = (TextView) ViewBindings.findChildViewById(view, R.id.left_button);
        if (firstTextView != null) {
            // missingId is moved on before each lookup, so a failed lookup leaves it naming that
            // view; if right_button is absent, the exception reports right_button.
            missingId = R.id.right_button;
            TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, R.id.right_button);
            if (secondTextView != null) {
                missingId = R.id.message_text;
                TextView thirdTextView = (TextView) ViewBindings.findChildViewById(view, R.id.message_text);
                if (thirdTextView != null) {
                    // The inflated root is cast to LinearLayout, so the layout's top-level view
                    // has to be one.
                    LinearLayout root = (LinearLayout) view;
                    binding = new StopDownloadingDialogBinding(root, firstTextView, secondTextView, thirdTextView);
                    dialog.setContentView(root);
                    dialog.setCancelable(true);
                    if (dialog.getWindow() != null) {
                        // Colour 0 gives a fully transparent window background, so only the
                        // inflated layout paints behind the content.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        // Width is fixed at 320dp, converted to pixels by Common.dpToPx; height
                        // wraps the content.
                        dialog.getWindow().setLayout((int) Common.dpToPx(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    binding.cancelButton.setBackgroundResource(R.drawable.custom_enabled_button);
                    binding.cancelButton.setTextColor(ContextCompat.getColor(context, R.color.whiteTextColor));
                    binding.cancelButton.setEnabled(true);
                    return;
                }
            }
        }
        // Reached only when one of the three lookups returned null. The resource name of missingId
        // goes into the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public interface OnDialogClickListener {
        void onDialogClick();
    }
}
