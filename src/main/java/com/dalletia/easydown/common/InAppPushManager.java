/*
 * Slides a message banner down over the top of an activity's content view and schedules its
 * dismissal. showInAppPush adds the banner, animates it in and posts a dismiss runnable to the
 * main thread five seconds later. The banner's click listener gets that handler and runnable along
 * with the caller's tap action. slideOutAndRemove animates the banner back up and queues a
 * follow-up task for when the slide ends.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dalletia.easydown.R;

public class InAppPushManager {

    public static void showInAppPush(Activity activity, String message, Runnable onClickListener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        if (container == null) return;

        View pushView = LayoutInflater.from(activity).inflate(R.layout.in_app_push_banner, container, false);
        TextView titleView = pushView.findViewById(R.id.push_title);
        titleView.setText(message);

        int statusBarHeight = 0;
        // Uses the platform status_bar_height dimension when it exists; otherwise it assumes 24dp,
        // which is 72 pixels at density 3.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = (int) (24 * activity.getResources().getDisplayMetrics().density);
        }

        // The margin is changed before addView so the banner lays out below the status bar; the
        // change only applies when the layout params support margins.
        if (pushView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) pushView.getLayoutParams()).topMargin += statusBarHeight;
        }

        container.addView(pushView);
        // The slide distance is 60dp plus the status bar. At density 3 with a 72-pixel bar that is
        // 180 + 72 = 252 pixels, so the banner starts that far above its resting place.
        int pushHeight = (int) (60 * activity.getResources().getDisplayMetrics().density) + statusBarHeight;

        Animation slideDown = new TranslateAnimation(0, 0, -pushHeight, 0);
        slideDown.setDuration(300);
        // setFillAfter keeps the banner at the end position of the animation.
        slideDown.setFillAfter(true);
        pushView.startAnimation(slideDown);

        Handler handler = new Handler(Looper.getMainLooper());

        Runnable dismissRunnable = new MultiActionRunnable(container, pushView, pushHeight, 5);

        pushView.setOnClickListener(new TimeoutDismissClickListener(handler, dismissRunnable, container, pushView, pushHeight, onClickListener));

        handler.postDelayed(dismissRunnable, 5000);
    }

    public static void slideOutAndRemove(int pushHeight, View pushView, ViewGroup container) {
        // Returns at once when the banner is no longer attached to a parent.
        if (pushView.getParent() == null) return;
        Animation slideUp = new TranslateAnimation(0, 0, 0, -pushHeight);
        slideUp.setDuration(300);
        slideUp.setFillAfter(true);
        pushView.startAnimation(slideUp);
        Handler delayHandler = new Handler(Looper.getMainLooper());
        // The 300 ms delay matches the slide-up's duration, so the task runs once the animation
        // has ended.
        delayHandler.postDelayed(new DeferredTaskRunnable(3, container, pushView), 300);
    }
}
