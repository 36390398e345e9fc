/*
 * Two click behaviours, chosen by action. Action 0 toggles a view between VISIBLE and GONE and,
 * when showing it, posts a DeferredTaskRunnable on another view. Any other action closes a dialog
 * and hands an int array to a repeat-setting confirm listener. owner, firstArg and secondArg are
 * cast to the types each branch needs.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

public final class ToggleOrConfirmClickListener implements View.OnClickListener {
    public final int action;
    public final Object firstArg;
    public final Object secondArg;
    public final KeyEvent.Callback owner;

    public ToggleOrConfirmClickListener(KeyEvent.Callback owner, Object firstArg, Object secondArg, int action) {
        this.action = action;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                View toggledView = (View) this.owner;
                View postTarget = (View) this.firstArg;
                View otherView = (View) this.secondArg;
                if (toggledView.getVisibility() == View.VISIBLE) {
                    toggledView.setVisibility(View.GONE);
                } else {
                    toggledView.setVisibility(View.VISIBLE);
                    // Posting defers the work to postTarget's message queue until after this click
                    // returns; hiding the view posts nothing.
                    postTarget.post(new DeferredTaskRunnable(5, otherView, postTarget));
                }
                break;
            }
            default: {
                Dialog dialog = (Dialog) this.owner;
                RepeatSettingDialog.OnConfirmListener onConfirmListener = (RepeatSettingDialog.OnConfirmListener) this.firstArg;
                int[] values = (int[]) this.secondArg;
                // The dialog closes before onConfirm receives the array, so the listener runs with
                // the dialog already dismissed.
                dialog.dismiss();
                onConfirmListener.onConfirm(values);
                break;
            }
        }
    }
}
