/*
 * Captures an activity, a video item, two strings and an action code, so that a download can be
 * started later by whatever thread or handler runs it. Every action code leads to the same
 * Common.startDownloadTask call, with its final flag set to false.
 */
package com.dalletia.easydown.common;

import android.app.Activity;

import com.dalletia.easydown.model.YoutubeVideoItem;

public final class CommonActionRunnable implements Runnable {
    public final int action;
    public final String firstValue;
    public final String secondValue;
    public final Activity activity;
    public final YoutubeVideoItem item;

    public CommonActionRunnable(Activity activity, YoutubeVideoItem item, String firstValue, String secondValue, int action) {
        this.action = action;
        this.activity = activity;
        this.item = item;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                String value = this.secondValue;
                // firstValue and secondValue go through in that order, as the third and fourth
                // arguments.
                Common.startDownloadTask(this.activity, this.item, this.firstValue, value, false);
                break;
            }
            default: {
                String value = this.secondValue;
                Common.startDownloadTask(this.activity, this.item, this.firstValue, value, false);
                break;
            }
        }
    }
}
