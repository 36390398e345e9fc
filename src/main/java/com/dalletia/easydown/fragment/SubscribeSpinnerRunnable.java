package com.dalletia.easydown.fragment;

import android.view.View;
import android.widget.Spinner;

/**
 * Posted runnable for the spinner of SubscribeSecondFragment: either places its dropdown right
 * below it, or clears the sort lock and shows the spinner again.
 */
public final class SubscribeSpinnerRunnable implements Runnable {

    private static final int ACTION_DROPDOWN_OFFSET = 0;
    private static final int ACTION_SORT_LOCK_CLEAR = 1;

    public final int action;
    public final SubscribeSecondFragment fragment;

    public SubscribeSpinnerRunnable(SubscribeSecondFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            // This runs posted so the spinner is laid out. Before layout getHeight() is 0 and the
            // dropdown would cover the spinner.
            case ACTION_DROPDOWN_OFFSET: {
                Spinner spinner = fragment.spinner;
                if (spinner != null) {
                    spinner.setDropDownVerticalOffset(spinner.getHeight());
                }
                break;
            }
            // Every value other than 0 clears the lock and shows the spinner.
            case ACTION_SORT_LOCK_CLEAR:
            default:
                fragment.sortLocked = false;
                fragment.spinner.setVisibility(View.VISIBLE);
                break;
        }
    }
}
