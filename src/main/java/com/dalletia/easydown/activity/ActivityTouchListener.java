package com.dalletia.easydown.activity;

import android.view.MotionEvent;
import android.view.View;

// Touch listener shared by AllSubscribeActivity and SearchInputActivity; the action selects the branch.
public final class ActivityTouchListener implements View.OnTouchListener {

    /**
     * Action 0 requires an AllSubscribeActivity and any other value a SearchInputActivity. A
     * mismatch throws on the cast.
     */
    public final int action;
    public final EnActivity activity;

    public ActivityTouchListener(EnActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (action) {

            case 0: {
                ((AllSubscribeActivity) activity).sortChangeRequested = true;
                break;
            }

            default: {
                // Show the cursor once the search input is touched.
                SearchInputActivity host = (SearchInputActivity) activity;
                if (!host.binding.etChannelUrl.isCursorVisible()) {
                    host.binding.etChannelUrl.setCursorVisible(true);
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
