package com.dalletia.easydown.activity;

import android.view.View;

/**
 * Kind 0 clears the search field; every other kind closes the screen.
 */
public final class SearchInputClickListener implements View.OnClickListener {
    public final int kind;
    public final SearchInputActivity activity;

    public SearchInputClickListener(SearchInputActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.binding.etChannelUrl.setText("");
                return;
            default:
                activity.finish();
                return;
        }
    }
}
