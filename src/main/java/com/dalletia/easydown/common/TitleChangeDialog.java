/*
 * Builds a dialog for editing a DownloadedItem's title. show() inflates the layout, binds its four
 * views by hand, pre-fills the input with the item's title and attaches a text watcher. Each edit
 * then refreshes the length readout through updateCounter and turns the binding's cancelButton on
 * or off. The starting title is kept in originalTitle so an unchanged entry can be told apart.
 * binding and dialog stay null until show() has run, so updateCounter must not be called before
 * it.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.TitleChangeDialogBinding;
import com.dalletia.easydown.model.DownloadedItem;

public class TitleChangeDialog {
    public final Context context;
    public Dialog dialog; public TitleChangeDialogBinding binding;

    public String originalTitle = "";

    /**
     * Keeps the activity only as a Context; item may be null, which show() treats as an empty
     * title.
     */
    public TitleChangeDialog(FragmentActivity context, DownloadedItem item){
        this.context = context;
        this.item = item;
    }

    public final DownloadedItem item;

    public void show(){

        dialog = new Dialog(context);  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = dialog.getLayoutInflater().inflate(R.layout.title_change_dialog, null, false);

        // Binds the layout's views by hand; the first missing view ends up in the exception below
        int missingId = R.id.left_button;
        bind: {
            TextView firstButton = (TextView) ViewBindings.findChildViewById(root, R.id.left_button);
            if (firstButton == null) break bind;
            missingId = R.id.right_button;
            TextView secondButton = (TextView) ViewBindings.findChildViewById(root, R.id.right_button);
            if (secondButton == null) break bind;
            missingId = R.id.input;
            EditText input = (EditText) ViewBindings.findChildViewById(root, R.id.input);
            if (input == null) break bind;
            missingId = R.id.counter;
            TextView counter = (TextView) ViewBindings.findChildViewById(root, R.id.counter);
            if (counter == null) break bind;

            LinearLayout rootLayout = (LinearLayout) root;
            binding = new TitleChangeDialogBinding(rootLayout, firstButton, secondButton, input, counter);
            dialog.setContentView(rootLayout); dialog.setCancelable(true);

            // With no item or no title, originalTitle stays empty and the input starts blank;
            // setSelection puts the cursor after the last character.
            if(item != null && item.title != null) {
                originalTitle = item.title;
                binding.titleInput.setText(item.title);
                binding.titleInput.setSelection(item.title.length());
            }
            updateCounter(item != null && item.title != null ? item.title.length() : 0);

            if(dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int width = (int) Common.dpToPx(context, 320);
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            binding.cancelButton.setBackgroundResource(R.drawable.button_background);
            // Starts disabled because the input still matches originalTitle; only the watcher
            // below turns it on.
            binding.cancelButton.setTextColor(ContextCompat.getColor(context, R.color.text_main_2));  binding.cancelButton.setEnabled(false);
            binding.titleInput.setHint(R.string.dialog_custom_title_hint); binding.titleInput.setHintTextColor(Color.parseColor("#8b8b8b"));

            binding.titleInput.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    String title = s.toString();
                    // length counts UTF-16 chars, so an emoji adds 2 to the readout.
                    int length = title.length();
                    updateCounter(length);

                    // Blank or whitespace-only text keeps the button off, and so does text equal
                    // to the starting title; the match is exact, so adding a trailing space to the
                    // title turns it on.
                    if(title.equals(originalTitle) || title.trim().isEmpty()){
                        binding.cancelButton.setEnabled(false);
                    }else{
                        binding.cancelButton.setEnabled(true);

                    }
                }
            });
            return;
        }
        // getResourceName returns the id's full package:type/entry name, which goes into the
        // message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Writes the length as "n/200" into the binding's confirmButton and colours it by threshold:
     * 150 keeps the primary colour, 185 turns orange, and 200 or more turns red.
     */
    public void updateCounter(int length) {
        binding.confirmButton.setText(length + "/200");
        if (length >= 200) {
            binding.confirmButton.setTextColor(Color.parseColor("#FF4444"));
        } else if (length >= 180) {
            binding.confirmButton.setTextColor(Color.parseColor("#FF8800")); 
        } else {
            binding.confirmButton.setTextColor(ContextCompat.getColor(context, R.color.primary));
        }
    }

    /**
     * Callback shape for receiving the edited item together with its new title.
     */
    public interface OnDialogClickListener {
        void onTitleChanged(DownloadedItem item, String title);
    }
}
