package com.pridabex.datamanagersdk;

import com.pridabex.datamanagersdk.events.EventModel;

import java.util.ArrayList;

class EnqueueEventRunnable implements Runnable {

    public final EventModel model;

    public final boolean forceFlush;

    public EnqueueEventRunnable(EventModel model, boolean forceFlush) {
        this.model = model;
        this.forceFlush = forceFlush;
    }

    /**
     * Runs on the executor. Queues the event, then flushes once 10 are pending or immediately when
     * forceFlush is set. For example, the tenth event triggers a flush.
     */
    @Override
    public final void run() {
        // pendingEvents is not final and is recreated here if null. It is changed under the lock
        // that flush holds, as flush also runs on the main looper and a failed send re-adds events.
        synchronized (ENEventManager.class) {
            if (ENEventManager.pendingEvents == null)
                ENEventManager.pendingEvents = new ArrayList<EventModel>();

            ENEventManager.pendingEvents.add(model);

            int n = ENEventManager.pendingEvents.size();
            if (n < 10 && !forceFlush) return;
        }
        ENEventManager.flush();
    }
}
