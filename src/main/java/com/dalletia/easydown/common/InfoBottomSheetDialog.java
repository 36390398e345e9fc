/*
 * Shows the details of one downloaded item in a bottom sheet and lets the user rename it.
 * onCreateView checks that every required child exists, builds the binding and fills the fields
 * from item. It also adds a text watcher that enables confirm only for a changed, non-blank title.
 * The shared clickListener closes the sheet, or on confirm passes the trimmed title to
 * renameListener when it differs from originalTitle. onStart clears the sheet backgrounds and
 * expands it, and onDestroyView drops the binding, so binding is only usable between those two
 * calls.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.DialogInfoBottomSheetBinding;
import com.dalletia.easydown.model.DownloadedItem;

import java.io.File;

public class InfoBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that window.
     */
    public DialogInfoBottomSheetBinding binding;

    /**
     * Optional; when it is null, confirm just closes the sheet and reports no rename.
     */
    public OnTitleChangeListener renameListener;

    /**
     * Snapshot of item.title taken when the view is built; both the text watcher and the confirm
     * handler compare against it.
     */
    public String originalTitle = "";

    /**
     * Must be set before the view is created; a null item makes onCreateView close the dialog.
     */
    public DownloadedItem item;

    public InfoBottomSheetDialog(DownloadedItem item){
        this.item=item;
    }
    /**
     * Leaves item null. The framework recreates fragments through the no-arg constructor, and item
     * is not saved in any state here, so a recreated sheet closes itself in onCreateView.
     */
    public InfoBottomSheetDialog(){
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
        // A touch outside the sheet still closes it, and because dragging is off the sheet cannot
        // be swiped away.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        BottomSheetBehavior<?> behavior =
                dialog.getBehavior();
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
        // With no item there is nothing to show. dismissAllowingStateLoss also works after state
        // has been saved, and an empty placeholder view is returned in place of the layout.
        if(this.item==null){
            dismissAllowingStateLoss();
            return new View(requireContext());
        }
        View root = inflater.inflate(R.layout.dialog_info_bottom_sheet, container, false);

        // Every required child is looked up; the first missing one is reported below
        int missingId;
        // Labeled block: any lookup that returns null breaks out with missingId holding the
        // failing view, and the code after the block turns that into an exception. Views checked
        // only for presence are not kept.
        bind:
        {
            missingId = R.id.bottom_action_layout;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.button_close;
            TextView closeButton = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (closeButton == null) break bind;
            missingId = R.id.button_confirm;
            TextView confirmButton = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (confirmButton == null) break bind;
            missingId = R.id.channel_text;
            TextView channelText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (channelText == null) break bind;
            missingId = R.id.info_view_1;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.date_text;
            TextView dateText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (dateText == null) break bind;
            missingId = R.id.device_text;
            TextView deviceText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (deviceText == null) break bind;
            missingId = R.id.info_view_2;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (subtitleText == null) break bind;
            missingId = R.id.info_view_3;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.title_input;
            EditText titleInput = (EditText) ViewBindings.findChildViewById(root, missingId);
            if (titleInput == null) break bind;
            missingId = R.id.size_text;
            TextView sizeText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (sizeText == null) break bind;
            missingId = R.id.info_view_4;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.origin_name_text;
            TextView originNameText = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (originNameText == null) break bind;
            missingId = R.id.info_view_5;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.message_text;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;
            missingId = R.id.info_view_6;
            if (ViewBindings.findChildViewById(root, missingId) == null) break bind;

            // Only the root and the nine stored widgets go into the binding; the info_view and
            // message_text views were checked for presence only.
            binding = new DialogInfoBottomSheetBinding(
                    (ConstraintLayout) root,
                    closeButton,
                    confirmButton,
                    channelText,
                    dateText,
                    deviceText,
                    subtitleText,
                    titleInput,
                    sizeText,
                    originNameText
            );

            // 원래 제목 저장
            originalTitle = item.title;
            binding.titleInput.setText(item.title);

            // The cursor is moved to the start so a long title shows its beginning. The posted
            // DialogTaskRunnable runs later on the UI thread, after this method has returned.
            binding.titleInput.setSelection(0);
            binding.titleInput.post(new DialogTaskRunnable(this,4));

            binding.originNameText.setText(item.origin_name);

            // Falls back to the file on disk when the stored size is zero or negative. For
            // example, size 0 with a path to a 5,000-byte file shows 5,000 bytes, while a missing
            // file leaves 0 for formatFileSize.
            long fileSize = item.size;
            if (fileSize <= 0 && !TextUtils.isEmpty(item.path)) {
                File downloadedFile =  new File(item.path);
                if(downloadedFile.exists()){
                    fileSize = downloadedFile.length();
                }
            }

            // Starts disabled. The watcher is attached only after setText, so filling in the
            // initial title never enables confirm.
            binding.confirmButton.setEnabled(false);

            binding.sizeText.setText(
                Common.formatFileSize(
                    fileSize
                )
            );


            binding.channelText.setText(
                    item.channel
            );
            binding.deviceText.setText(
                    item.device
            );

            binding.dateText.setText(
                    Common.formatDate(
                            item.mo_created_at
                    )
            );

            // A null or empty subtitle_lang shows the no_subtitles string instead of a blank
            // field.
            if (TextUtils.isEmpty(item.subtitle_lang)) {
                binding.subtitleText.setText(R.string.no_subtitles);
            }else{
                binding.subtitleText.setText(item.subtitle_lang);
            }




            // Both buttons share one listener, which branches on the clicked view's id.
            binding.closeButton.setOnClickListener(clickListener);
            binding.confirmButton.setOnClickListener(clickListener);


            binding.titleInput.setHint(R.string.info_title_hint);
            binding.titleInput.setHintTextColor(Color.parseColor("#8b8b8b"));
            binding.titleInput.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(Editable s) {

                    String currentText = s.toString();
                    // 원래 제목과 다르고, 빈 문자열이 아닐 때만 활성화
                    if (!originalTitle.equals(currentText) && !currentText.trim().isEmpty()) {
                        binding.confirmButton.setEnabled(true);
                    } else {
                        binding.confirmButton.setEnabled(false);
                    }
                }
            });

            return binding.getRoot();
        }
        // Reached only through break bind; getResourceName turns the numeric id into a readable
        // resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the view references once the view is gone; nothing may touch binding after this
        // point.
        binding = null;
    }


    /**
     * A field initializer runs at construction, so the listener already exists when onCreateView
     * attaches it. Clicks from any other view id are ignored.
     */
    public final View.OnClickListener clickListener = v -> {

        int id = v.getId();

        if (id == R.id.button_close) {
            dismiss();
        } else if (id == R.id.button_confirm) {
            // The watcher compares the raw text, but this handler trims it. With original "abc",
            // typing "abc " enables confirm, yet the trimmed value equals the original, so the
            // sheet closes with no rename reported.
            String newTitle = binding.titleInput.getText().toString().trim();
            if (renameListener != null && !newTitle.equals(originalTitle)) {
                renameListener.OnTitleChange(item, newTitle);
            }
            dismiss();
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog =
                (BottomSheetDialog) getDialog();

        if (dialog != null && dialog.getWindow() != null) {
            // 0 is a fully transparent color; both the container and the touch_outside area lose
            // their default backgrounds.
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

            // Called from onStart because the dialog and its window exist by then.
            Common.expandBottomSheet(
                    dialog);
        }
    }

    /**
     * Callback for a confirmed rename; it receives the item as passed in plus the trimmed new
     * title.
     */
    public interface OnTitleChangeListener {
        void OnTitleChange(DownloadedItem item, String newTitle);
    }

}
