package com.dalletia.easydown.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the counter, clear button and save button of the rename sheet in step with the name field.
 */
class FolderRenameWatcher implements TextWatcher {
    public final EzDownPlaylistFragment this$0;
    public final TextView val$counterView;
    public final ImageView val$clearButton;
    public final TextView val$saveButton;
    public final String val$originalName;
    
    public FolderRenameWatcher(final EzDownPlaylistFragment this$0, final TextView val$counterView, final ImageView val$clearButton, final TextView val$saveButton, final String val$originalName) {
        this.this$0 = this$0;
        this.val$counterView = val$counterView;
        this.val$clearButton = val$clearButton;
        this.val$saveButton = val$saveButton;
        this.val$originalName = val$originalName;
    }
    
    @Override
    public void afterTextChanged(final Editable editable) {
        final int length = editable.length();
        // Shows the raw, untrimmed length, for example "12/200"; setCountColor gets the same
        // value.
        this.val$counterView.setText((CharSequence)(length + "/200"));
        this.this$0.setCountColor(this.val$counterView, length);
        this.val$clearButton.setVisibility((length > 0) ? View.VISIBLE : View.GONE);
        // Save is enabled only for a non-blank trimmed name that differs from the original, so "
        // Mix " against "Mix" stays disabled.
        final String trim = editable.toString().trim();
        EzDownPlaylistFragment.setButtonEnabled(this.val$saveButton, !trim.isEmpty() && !trim.equals(this.val$originalName));
    }
    
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
