/*
 * Handles the server's answer to one batch of events. The batch is copied from
 * ENEventManager.sendingEvents when the callback is built, so it must be built while that list
 * holds the batch; on failure the batch goes back into pendingEvents for the next flush.
 */
package com.pridabex.datamanagersdk;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiResponseCallback;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.manager.SpManager;

import java.util.ArrayList;

class SendEventsCallback
        implements MobWithApiResponseCallback<String> {
    private final boolean installDetected = ENEventManager.installDetected;
    private final ArrayList<EventModel> sentEvents = new ArrayList<>(ENEventManager.sendingEvents);

    public SendEventsCallback() {
    }

    @Override
    public final void onSuccess(String response) {
        // installDetected is captured when this request is created, so a later flush cannot
        // reset it.
        if (ENEventManager.context != null && installDetected)
            SpManager.putBoolean(ENEventManager.context, "Key.GET_REFERRER", true);
    }

    @Override
    public final void onFailure(Exception e) {
        // This is the lock EnqueueEventRunnable holds while it changes pendingEvents.
        synchronized (ENEventManager.class) {
            ENEventManager.pendingEvents.addAll(sentEvents);
        }
        sentEvents.clear();
        e.printStackTrace();
    }
}
