/*
 * Delivers recognised speech to a search screen. Kind 0 writes the text into SearchActivity's
 * given TextView and searches. Any other kind treats view as an EditText of SearchInputActivity,
 * fills it, and returns a keyword when etChannelUrl holds text.
 */
package com.dalletia.easydown.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.dalletia.easydown.view.VoiceDialog;

public final class VoiceResultListener implements VoiceDialog.OnVoiceResultListener {

    public final int kind;
    public final EnActivity activity;
    public final TextView view;

    public VoiceResultListener(EnActivity enActivity, TextView textView, int i) {
        this.kind = i;
        this.activity = enActivity;
        this.view = textView;
    }

    @Override
    public final void onResult(String text) {
        switch (this.kind) {
            case 0: {
                SearchActivity searchActivity = (SearchActivity) this.activity;
                searchActivity.getClass();
                this.view.setText(text);
                searchActivity.performSearch();
                break;
            }
            default: {
                SearchInputActivity searchInputActivity = (SearchInputActivity) this.activity;
                // Non-zero kinds require view to be an EditText, otherwise this cast throws.
                EditText editText = (EditText) this.view;
                int i2 = SearchInputActivity.DUMMY_INDEX;
                editText.setText(text);
                // The keyword is read back from etChannelUrl rather than from text. An empty value
                // returns nothing.
                String string = searchInputActivity.binding.etChannelUrl.getText().toString();
                if (!string.isEmpty()) {
                    searchInputActivity.returnKeyword(string);
                }
                break;
            }
        }
    }
}
