/*
 * Has two constructors, each fixing the action. The events constructor posts a batch of event
 * records to a logging endpoint. The activity constructor reads the saved download quality on the
 * calling thread and passes it, with a text and a TextView, to a DownloadCheckRunnable posted to
 * the UI thread.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.EventRequest;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

public final class EventLogTask implements Runnable {
    public final int action;
    public final Object extra;
    public final Context context;
    public final boolean enabled;
    /**
     * Holds the event list for action 0 or the text for action 1; extra holds the matching
     * callback or TextView.
     */
    public final Serializable payload;

    public EventLogTask(Activity activity, boolean enabled, String text, TextView textView) {
        this.action = 1;
        this.context = activity;
        this.enabled = enabled;
        this.payload = text;
        this.extra = textView;
    }

    public EventLogTask(Context context, ArrayList events, boolean enabled, Common.EventSuccessCallback eventSuccessCallback) {
        this.action = 0;
        this.context = context;
        this.payload = events;
        this.enabled = enabled;
        this.extra = eventSuccessCallback;
    }

    @Override
    public final void run() {
        int action = this.action;
        Object extra = this.extra;
        Serializable payload = this.payload;
        Context context = this.context;
        switch (action) {
            case 0: {
                ArrayList events = (ArrayList) payload;
                Common.EventSuccessCallback eventSuccessCallback = (Common.EventSuccessCallback) extra;
                Set set = Common.inProgressIds;
                EventRequest eventRequest = new EventRequest();
                eventRequest.events = events;
                // When enabled is false, the send callback gets null in place of
                // eventSuccessCallback, so the post still happens but no success callback is
                // passed on.
                new ApiManager(context).sendPost("https://api.service.example/v2/clients/log/events", eventRequest, new Common.EventSendCallback(context, events, this.enabled ? eventSuccessCallback : null));
                break;
            }
            default: {
                Activity activity = (Activity) context;
                String text = (String) payload;
                TextView textView = (TextView) extra;
                Set set = Common.inProgressIds;
                // Quality defaults to "1080p"; a saved row with quality 720 gives "720p". A
                // missing row or a null quality keeps the default.
                String quality = "1080p";
                DownloadInfo downloadInfoById = AppDatabase.getInstance(activity.getApplicationContext()).downloadDao().getDownloadInfoById("default");
                if (downloadInfoById != null && downloadInfoById.quality != null) {
                    quality = downloadInfoById.quality + "p";
                }
                activity.runOnUiThread(new DownloadCheckRunnable(this.enabled, text, quality, textView, activity));
                break;
            }
        }
    }
}
