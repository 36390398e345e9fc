/*
 * Keeps the new-folder name dialog in step with its field after each edit. It shows a length count
 * out of 200 with a colour per range. The clear icon shows only when there is text. Save is
 * enabled only when the trimmed text is non-empty.
 */
package com.dalletia.easydown.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalletia.easydown.R;

class SelectionNewFolderNameWatcher implements TextWatcher {
    public final DownloadedVideoPlayerActivity activity;
        public final TextView counterView;
        public final ImageView clearIcon;
        public final TextView saveButton;

        public SelectionNewFolderNameWatcher(DownloadedVideoPlayerActivity activity, TextView counterView, ImageView clearIcon, TextView saveButton) {
            this.activity = activity;
            this.counterView = counterView;
            this.clearIcon = clearIcon;
            this.saveButton = saveButton;
        }

        @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public final void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override public final void afterTextChanged(Editable s) {
            // Colour ranges: 0 is gray_400, 1 to 199 gray_cod, 200 and above error_red; e.g. 200
            // characters show "200/200" in red.
            int len = s.length();
            counterView.setText(len + "/200");
            if (len == 0) {
                counterView.setTextColor(ContextCompat.getColor(activity, R.color.gray_400));
            } else if (len >= 200) {
                counterView.setTextColor(ContextCompat.getColor(activity, R.color.error_red));
            } else {
                counterView.setTextColor(ContextCompat.getColor(activity, R.color.gray_cod));
            }
            // Any character, spaces included, shows the clear icon.
            clearIcon.setVisibility(len > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
            // Trimmed, so "   " shows a count of 3 and the clear icon while save stays disabled.
            DownloadedVideoPlayerActivity.setButtonEnabled(saveButton, s.toString().trim().length() > 0);
        }
}
