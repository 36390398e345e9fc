/*
 * Wraps a title-less dialog with two buttons, whose texts, visibility, colours and click handlers
 * are set after construction. show() builds the dialog and binds the layout's views. It must run
 * before any setter, since every setter goes through the binding it creates. showDialog() then
 * puts the dialog on screen. Each text setter also makes its view visible. Both buttons share one
 * click listener type, which receives this wrapper and index 0 for left or 1 for right.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.EnCustomDialogBinding;

/**
 * Holds the binding and dialog created in show(). Calling show() again replaces both.
 */
public class CustomDialog {

    // --- Khai báo ViewBinding ---
    public EnCustomDialogBinding binding;

    public final Context context;
    /**
     * Null until show() creates it.
     */
    public Dialog dialog;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public final void show() {
        Context context = this.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the window layout set below decides the dialog's width.
        View view = dialog.getLayoutInflater().inflate(R.layout.en_custom_dialog, null, false);
        // Bind the required child views; the first missing one is reported by its resource name
        int missingId = R.id.left_button;
        TextView leftButton = (TextView) ViewBindings.findChildViewById(view, R.id.left_button);
        if (leftButton != null) {
            missingId = R.id.right_button;
            TextView rightButton = (TextView) ViewBindings.findChildViewById(view, R.id.right_button);
            if (rightButton != null) {
                missingId = R.id.description_text;
                TextView messageText = (TextView) ViewBindings.findChildViewById(view, R.id.description_text);
                if (messageText != null) {
                    missingId = R.id.message_text;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.message_text);
                    if (titleText != null) {
                        missingId = R.id.edit_icon;
                        ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, R.id.edit_icon);
                        if (iconView != null) {
                            // The layout root is cast to LinearLayout, so a different root type
                            // throws ClassCastException.
                            LinearLayout root = (LinearLayout) view;
                            binding = new EnCustomDialogBinding(root, leftButton, rightButton, messageText, titleText,
                                    iconView);
                            dialog.setContentView(root);
                            dialog.setCancelable(true);
                            // A transparent window background lets the layout's own background
                            // show. The width is fixed at 320 dp converted by Common.dpToPx, and
                            // the height wraps the content.
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.getWindow().setLayout((int) Common.dpToPx(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. missingId then names the first view not
        // found, so if right_button is absent the exception names right_button.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void showDialog() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Returns silently for a finishing or destroyed activity. Exceptions from show are
            // logged, not thrown.
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }
        try { dialog.show(); } catch (Exception e) { e.printStackTrace(); }
    }

    // --- Setup Text ---
    public final void setTitleText(String title) {
        binding.titleText.setVisibility(View.VISIBLE);
        binding.titleText.setText(title);
    }

    public final void setTitleTextSizeDefault() {
        // The size goes through Common.dpToPx and is applied in pixel units.
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.dpToPx(context, 16));
    }

    public final void setMessageText(String message) {
        binding.messageText.setVisibility(View.VISIBLE);
        binding.messageText.setText(message);
    }

    public final void setMessageSpannable(SpannableString message) {
        binding.messageText.setVisibility(View.VISIBLE);
        binding.messageText.setText(message);
        // LinkMovementMethod makes clickable spans in the message respond to taps. The transparent
        // highlight hides the tap colour.
        binding.messageText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.messageText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * size is converted by Common.dpToPx and applied as pixels, the same way the title default
     * uses 16.
     */
    public final void setMessageTextSize(float size) {
        binding.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.dpToPx(context, size));
    }

    public final void setLeftButtonText(String text) {
        binding.leftButton.setVisibility(View.VISIBLE);
        binding.leftButton.setText(text);
    }

    public final void setLeftButtonTextColorDefault() {
        binding.leftButton.setTextColor(ContextCompat.getColor(context, R.color.color_200));
    }

    public final void setRightButtonText(String text) {
        binding.rightButton.setVisibility(View.VISIBLE);
        binding.rightButton.setText(text);
    }

    // --- Logic ẩn/hiện ---
    public final void hideLeftButton() {
        // After the left button is hidden, the parent's weight sum is set to 1, so a remaining
        // child with weight 1 can span the whole row.
        binding.leftButton.setVisibility(View.GONE);
        ((LinearLayout) binding.leftButton.getParent()).setWeightSum(1);
    }

    public final void hideMessage() {
        binding.messageText.setVisibility(View.GONE);
    }

    public final void setRightButtonBackground(int backgroundResId) {
        Drawable background = ContextCompat.getDrawable(context, backgroundResId);
        binding.rightButton.setBackground(background);
    }
    /**
     * A disabled right button ignores taps even after setClickListener has run.
     */
    public final void setRightButtonEnabled(boolean isEnable) {
        binding.rightButton.setEnabled(isEnable);
    }
    public final void setRightButtonTextColor(int backgroundResId) {
        binding.rightButton.setTextColor(ContextCompat.getColor(context, backgroundResId));
    }

    // --- Logic Click Listeners ---
    public final void setClickListener(OnDialogClickListener listener) {

        // Index 0 marks the left button and 1 the right. Calling this again replaces both earlier
        // handlers.
        binding.leftButton.setOnClickListener(new CustomDialogButtonClickListener(this, listener, 0));

        binding.rightButton.setOnClickListener(new CustomDialogButtonClickListener(this, listener, 1));
    }

    /**
     * Callbacks for the two buttons, reached through the handlers installed by setClickListener.
     */
    public interface OnDialogClickListener {
        void onLeftClick();
        void onRightClick();
    }
}
