/*
 * Gives live feedback on the new-folder name field after each edit: a counter out of 200 with its
 * color, a clear icon while any text exists, and a save button enabled only for non-blank names.
 */
package com.dalletia.easydown.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NewFolderNameWatcher implements TextWatcher {
    public final EzDownPlaylistFragment fragment;
    public final TextView tvCount;
    public final ImageView ivClearName;
    public final TextView tvSave;

    public NewFolderNameWatcher(EzDownPlaylistFragment fragment, TextView tvCount, ImageView ivClearName, TextView tvSave) {
        this.fragment = fragment;
        this.tvCount = tvCount;
        this.ivClearName = ivClearName;
        this.tvSave = tvSave;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        // The raw length counts spaces too; for example, 12 characters show "12/200".
        tvCount.setText(len + "/200");
        fragment.setCountColor(tvCount, len);
        ivClearName.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
        // The save button uses trimmed text, so a name of three spaces (length 3) shows the clear
        // icon but leaves save disabled.
        EzDownPlaylistFragment.setButtonEnabled(tvSave, s.toString().trim().length() > 0);
    }
}
