package com.dalletia.easydown.activity;

import android.view.View;

/**
 * Hides the cursor when the search field loses focus. Gaining focus does not show it again here.
 */
public final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final SearchInputActivity activity;

    public SearchFocusChangeListener(SearchInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            activity.binding.etChannelUrl.setCursorVisible(false);
        }
    }
}
