/*
 * Empties the bound text field on every click, whatever action it was built with.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.widget.EditText;

/**
 * Click listener that clears the given text field; every action does the same.
 */
public final class ClearTextClickListener implements View.OnClickListener {

    public static final int ACTION_URL     = 0;
    public static final int ACTION_KEYWORD = 1;
    public static final int ACTION_SKETCH  = 2;

    public final int action;
    public final EditText editText;

    public ClearTextClickListener(EditText editText, int action) {
        this.action   = action;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // All three named actions and default reach the same statement, so action only records
        // where the listener is used.
        switch (action) {
            case ACTION_URL:
            case ACTION_KEYWORD:
            case ACTION_SKETCH:
            default:
                editText.setText("");
                break;
        }
    }
}
