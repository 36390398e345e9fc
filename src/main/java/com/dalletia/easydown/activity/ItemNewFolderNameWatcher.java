package com.dalletia.easydown.activity;

import com.dalletia.easydown.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

class ItemNewFolderNameWatcher implements TextWatcher {
    public final DownloadedVideoPlayerActivity activity;
    public final TextView counter;
    public final ImageView clearButton;
    public final TextView saveButton;

    public ItemNewFolderNameWatcher(DownloadedVideoPlayerActivity activity, TextView counter, ImageView clearButton, TextView saveButton) {
        this.activity = activity;
        this.counter = counter;
        this.clearButton = clearButton;
        this.saveButton = saveButton;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // len counts every character, spaces included. 200 is the limit shown in the counter.
        int len = s.length();
        counter.setText(len + "/200");

        // Màu counter theo ngưỡng (rỗng, bình thường, đạt giới hạn 200)
        // (counter color by threshold)
        if (len == 0)
            counter.setTextColor(ContextCompat.getColor(activity, R.color.counter_empty));
        else if (len >= 200)
            counter.setTextColor(ContextCompat.getColor(activity, R.color.counter_limit));
        else
            counter.setTextColor(ContextCompat.getColor(activity, R.color.counter_normal));

        // Hiện nút xóa khi có chữ, đổi trạng thái nút save theo nội dung
        // (show clear button when there is text, toggle save button state)
        clearButton.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
        // Save needs non-blank text. For example, three spaces show the clear button and 3/200 but
        // leave save off.
        boolean hasText = s.toString().trim().length() > 0;
        DownloadedVideoPlayerActivity.setButtonEnabled(saveButton, hasText);
    }
}
