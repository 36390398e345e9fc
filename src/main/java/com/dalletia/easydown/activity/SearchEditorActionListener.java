package com.dalletia.easydown.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Starts a search from the keyboard action or the Enter key.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchInputActivity activity;

    public SearchEditorActionListener(SearchInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // Search on the IME search action or an Enter key press.
        if (actionId != 3) {
            // 3 is IME_ACTION_SEARCH, 66 is KEYCODE_ENTER and 0 is ACTION_DOWN. Other keys return
            // false so they are handled normally.
            if (keyevent == null || keyevent.getKeyCode() != 66 || keyevent.getAction() != 0) {
                return false;
            }
        }
        String s = activity.binding.etChannelUrl.getText().toString().trim();
        if (!s.isEmpty()) {
            activity.returnKeyword(s);
        }
        // The action is consumed even when the trimmed text is empty, so whitespace alone starts
        // no search.
        return true;
    }
}
