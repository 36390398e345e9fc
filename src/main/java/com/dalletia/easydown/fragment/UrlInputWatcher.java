package com.dalletia.easydown.fragment;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalletia.easydown.R;

/**
 * Editing the URL field clears the error state that showErrorState set (strike-through, error
 * colour and message) and shows the clear button only while there is text.
 */
class UrlInputWatcher implements TextWatcher {
    public final OfflineSecondFragment fragment;

    public UrlInputWatcher(OfflineSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.binding == null || !fragment.isAdded()) return;
        fragment.binding.searchEdit.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.text_color));
        fragment.binding.searchEdit.setPaintFlags(fragment.binding.searchEdit.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        fragment.binding.searchStatusText.setVisibility(View.GONE);
        fragment.binding.searchClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
