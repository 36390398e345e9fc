/*
 * Lets the keyboard start a search on the offline screen by passing the editor action on to the
 * search button's click handler.
 */
package com.dalletia.easydown.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Objects;

public final class OfflineSecondEditorActionListener implements TextView.OnEditorActionListener {
    public final OfflineSecondFragment fragment;

    public OfflineSecondEditorActionListener(OfflineSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        OfflineSecondFragment fragment = this.fragment;
        Objects.toString(keyEvent);
        // Search on the IME search action or on an Enter key press
        if (i != 4 && (keyEvent == null || keyEvent.getKeyCode() != 66 || keyEvent.getAction() != 0)) {
            return false;
        }
        // performClick runs the button's own listener, so keyboard and tap searches go through the
        // same code.
        fragment.binding.searchButton.performClick();
        return true;
    }
}
