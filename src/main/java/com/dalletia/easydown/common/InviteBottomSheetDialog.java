/*
 * Shows an invite offer in a draggable, cancelable bottom sheet with a reward amount and a partly
 * highlighted message. onCreateView checks the required children, builds the binding, formats
 * points, colors the highlight substring and wires the two buttons. onStart clears the
 * backgrounds, slides the touch_outside view up from below the screen and expands the sheet.
 * Cancel and dismiss report onDismissed to the listener unless rewarded is true.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.DialogInviteBottomSheetBinding;

import java.text.NumberFormat;
import java.util.Locale;

public class InviteBottomSheetDialog extends BottomSheetDialogFragment {
    public DialogInviteBottomSheetBinding binding;

    public interface OnInviteActionListener {

        void onDismissed();

        void onConfirm();
    }

    public OnInviteActionListener listener;

    /**
     * The reward amount shown in the sheet. It is read only in onCreateView, so it must be set
     * before the view is created.
     */
    public int points = 2000;

    /**
     * While this is true, cancelling or dismissing no longer reports onDismissed.
     */
    public boolean rewarded = false;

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
        // Unlike the info and more sheets, this one can be dragged, cancelled or closed by an
        // outside touch.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        BottomSheetBehavior<?> behavior =
                dialog.getBehavior();
        behavior.setDraggable(true);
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

        View root = inflater.inflate(R.layout.dialog_invite_bottom_sheet, container, false);

        // Every required child is looked up; the first missing one is reported below
        int missingId;
        // Labeled block: a null lookup breaks out with missingId naming the absent view for the
        // exception below. Views checked only for presence are not kept in the binding.
        bind:
        {
            missingId = R.id.invite_view_1;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.invite_view_2;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.invite_view_3;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.points_text_view;
            TextView pointsTextView = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (pointsTextView == null) break bind;
            missingId = R.id.close_button;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (closeButton == null) break bind;
            missingId = R.id.confirm_button;
            TextView confirmButton = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (confirmButton == null) break bind;
            missingId = R.id.invite_message_text;
            TextView messageText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (messageText == null) break bind;
            missingId = R.id.invite_view_4;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.invite_view_5;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.invite_view_6;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.bottom_divider;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;

            binding = new DialogInviteBottomSheetBinding(
                    (FrameLayout) root,
                    pointsTextView,
                    closeButton,
                    confirmButton,
                    messageText
            );

            // Locale.US fixes the grouping separator whatever the device language, so 2000 becomes
            // "+ 2,000P".
            String pointsText =
                    "+ " + NumberFormat.getNumberInstance(
                            Locale.US
                    ).format(
                            points
                    ) + "P";


            binding.pointsText.setText(
                    pointsText
            );

            String fullMessage =
                    getString(R.string.invite_message);

            String highlightPart =
                    getString(R.string.invite_message_highlight);

            // indexOf returns -1 when the highlight string does not occur in the message, and in
            // that case messageText is left untouched.
            int startIndex =
                    fullMessage.indexOf(
                            highlightPart
                    );

            if (startIndex >= 0) {

                SpannableString spannable =
                        new SpannableString(
                                fullMessage
                        );

                // The span covers exactly the highlight: if it starts at index 10 and is 5
                // characters long, characters 10 to 14 are colored. EXCLUSIVE_EXCLUSIVE stops the
                // span from growing when text is inserted at its edges.
                spannable.setSpan(
                        new ForegroundColorSpan(
                                Color.parseColor(
                                        "#FC3220"
                                )
                        ),
                        startIndex,
                        startIndex + highlightPart.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                binding.messageText.setText(
                        spannable
                );
            }

            // Close and confirm use the same listener class, told apart by the int passed along
            // with the fragment.
            binding.closeButton.setOnClickListener(
                    new InviteActionClickListener(this,0)
            );

            binding.confirmButton.setOnClickListener(
                    new InviteActionClickListener(this,1)
            );

            return binding.getRoot();
        }
        // Reached only through break bind.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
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
        hashCode();

        BottomSheetDialog dialog =
                (BottomSheetDialog) getDialog();
        if (dialog != null && dialog.getWindow() != null) {

            dialog.getWindow()
                    .findViewById(R.id.container)
                    .setBackgroundColor(Color.TRANSPARENT);

            View touchOutside = dialog.getWindow()
                    .findViewById(R.id.touch_outside);
            if (touchOutside != null) {

                touchOutside.setBackgroundColor(Color.TRANSPARENT);

                // Moves the view one full display height below its place, for example 2,400 pixels
                // on a 2,400-pixel-tall screen. It then animates back to 0 over 500 ms, and
                // DecelerateInterpolator(1.5f) slows it sharply near the end.
                DisplayMetrics metrics = touchOutside.getResources().getDisplayMetrics();
                touchOutside.setTranslationY(metrics.heightPixels);

                touchOutside.animate()
                        .translationY(0f)
                        .setDuration(500)
                        .setInterpolator(new DecelerateInterpolator(1.5f))
                        .start();
            }

            // Called after the window views are adjusted, while the dialog is starting.
            Common.expandBottomSheet(dialog);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        hashCode();

        // A sheet that has granted the reward stays silent here.
        if (!rewarded && listener != null) {

            listener.onDismissed();
        }
    }

    @Override
    public void onDismiss(
            @NonNull DialogInterface dialog
    ) {
        // Runs for every dismissal, including one that follows a cancel, so the same rewarded
        // check guards it.
        super.onDismiss(dialog);
        hashCode();


        if (!rewarded && listener != null) {

            listener.onDismissed();
        }

    }

}
