/*
 * Click handler on SearchActivity. Kind 0 opens SearchInputActivity and passes the current search
 * text as the keyword extra when it is non-empty. Any other kind closes the activity.
 */
package com.dalletia.easydown.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

public final class SearchClickListener implements View.OnClickListener {

    public final int kind;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity searchActivity, int i) {
        this.kind = i;
        this.activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                String string = this.activity.binding.idSearch.getText().toString();
                Intent intent = new Intent(this.activity, SearchInputActivity.class);
                // An empty field sends no keyword extra at all rather than an empty string.
                if (!TextUtils.isEmpty(string)) {
                    intent.putExtra("keyword", string);
                }
                // Going through startActivityLauncher routes the result to the callback registered
                // with that launcher.
                this.activity.startActivityLauncher.launch(intent);
                break;
            default:
                this.activity.finish();
                break;
        }
    }
}
