/*
 * Handles a click on an in-app push view. It removes the pending timeout task from the handler,
 * slides the view out of its container through InAppPushManager, and then runs the supplied
 * action. Removing the timeout first means that runnable, if it was posted on this handler, will
 * not also run later for a view that is already gone.
 */
package com.dalletia.easydown.common;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public final class TimeoutDismissClickListener implements View.OnClickListener {
    public final int pushType;
    public final Runnable timeoutTask;
    public final ViewGroup container;
    public final Runnable action;
    public final View view;
    public final Handler handler;

    public TimeoutDismissClickListener(Handler handler,
                                       Runnable timeoutTask,
                                       ViewGroup container, View view, int pushType,
                                       Runnable action) {
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.container = container;
        this.view = view;
        this.pushType = pushType;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        this.handler.removeCallbacks(this.timeoutTask);
        InAppPushManager.slideOutAndRemove(this.pushType, this.view, container);
        // The action runs on every click, after the slide-out call has been made.
        this.action.run();
    }
}
