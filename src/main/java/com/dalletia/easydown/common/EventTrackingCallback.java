package com.dalletia.easydown.common;

import android.content.Context;

import com.google.gson.Gson;
import com.dalletia.easydown.model.EventItem;

import java.util.List;

/**
 * Result of sending the event log queue. An event that could not be sent goes back into the
 * stored queue, so the next send retries it.
 */
public final class EventTrackingCallback implements Common.EventSuccessCallback {
    public final Context context;
    public final EventItem eventItem;

    public EventTrackingCallback(Context context, EventItem eventItem) {
        this.context = context;
        this.eventItem = eventItem;
    }

    public final void onSuccess() {
    }

    public final void onFailure(EventItem item) {
        synchronized (EventTrackingCallback.class) {
            List<EventItem> queue = EzDownPreference.getEventLogQueue(this.context);
            queue.add(item);
            EzDownPreference.putString(this.context, "KEY_EVENT_LOG_QUEUE", new Gson().toJson(queue));
        }
    }

    /**
     * A batch result: failure re-queues the event this callback was made for.
     */
    @Override
    public final void onResult(boolean isSuccess) {
        if (isSuccess) {
            onSuccess();
        } else {
            onFailure(this.eventItem);
        }
    }
}
