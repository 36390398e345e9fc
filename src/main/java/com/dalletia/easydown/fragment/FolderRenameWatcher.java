/*
 * Keeps the rename dialog's controls in step with its text. After each edit it updates the length
 * counter and its color and shows the clear button only when there is text. Save is enabled only
 * for a non-blank trimmed name that differs from originalName.
 */
package com.dalletia.easydown.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FolderRenameWatcher implements TextWatcher {
    public final EzDownPlaylistFragment fragment;
    public final TextView counterView;
    public final ImageView clearButton;
    public final TextView saveButton;
    /**
     * FolderEditResultListener passes an empty string here for a null folder name, so originalName
     * is never null.
     */
    public final String originalName;
    
    public FolderRenameWatcher(final EzDownPlaylistFragment fragment, final TextView counterView, final ImageView clearButton, final TextView saveButton, final String originalName) {
        this.fragment = fragment;
        this.counterView = counterView;
        this.clearButton = clearButton;
        this.saveButton = saveButton;
        this.originalName = originalName;
    }
    
    @Override
    public void afterTextChanged(final Editable editable) {
        final int length = editable.length();
        // The counter uses the raw length, spaces included, while the save check trims; for
        // example, "  Music " with original "Music" shows 8/200 but keeps save disabled.
        this.counterView.setText(length + "/200");
        this.fragment.setCountColor(this.counterView, length);
        this.clearButton.setVisibility((length > 0) ? View.VISIBLE : View.GONE);
        final String trim = editable.toString().trim();
        EzDownPlaylistFragment.setButtonEnabled(this.saveButton, !trim.isEmpty() && !trim.equals(this.originalName));
    }
    
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
