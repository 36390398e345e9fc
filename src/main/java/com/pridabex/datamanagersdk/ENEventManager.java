/*
 * Queues tracking events and sends them in batches. enqueue hands each event to the shared
 * executor, so executor must be set before use. flush, synchronized on the class, waits until an
 * AUID is stored and settings exist, posting a retry runnable on the main looper with a growing
 * delay. Once both are present, it moves every pending event into sendingEvents, serializes each
 * to JSON, and posts the array through MWRequestSendTrackingData. The static lists, payload, flag
 * and retry counter are shared by all callers, and context must be set before flush runs.
 */
package com.pridabex.datamanagersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pridabex.datamanagersdk.api.MWRequestSendTrackingData;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.manager.SpManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

class ENEventManager {
    public static ArrayList<EventModel> pendingEvents = new ArrayList<>();
    public static final AtomicInteger retryCount = new AtomicInteger(0);
    public static final ArrayList<EventModel> sendingEvents = new ArrayList<>();
    public static boolean installDetected;
    public static JSONArray pendingPayload;

    public static ExecutorService executor;

    public static volatile Context context;

    public static void enqueue(EventModel model, boolean forceFlush) {
        executor.submit(new EnqueueEventRunnable(model, forceFlush));
    }

    public static synchronized void flush() {
        installDetected = false;
        String auid = SpManager.getString2(context, "Key.AUID");
        if (TextUtils.isEmpty(auid)) {
            auid = "";
        }
        // The retry counter is shared by both waits; once it passes ten, it resets to zero and
        // this flush gives up without sending anything.
        if (retryCount.get() > 10) {
            retryCount.set(0);
            return;
        }
        if (TextUtils.isEmpty(auid)) {
            // Delay grows by one second per retry: the first wait is 1000 ms, the second 2000 ms,
            // and the tenth 10000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new AuidRetryRunnable(), retryCount.incrementAndGet() * 1000L);
            return;
        }

        ENDataManagerInfos manager = ENDataManagerInfos.getInstance();

        if (manager.settings == null) {
            new Handler(Looper.getMainLooper()).postDelayed(new SettingsRetryRunnable(), retryCount.incrementAndGet() * 1000L);
            return;
        }

        // Both prerequisites are present, so the next wait starts counting from one second again.
        retryCount.set(0);
        if (pendingEvents == null || pendingEvents.isEmpty())
            return;

        // Events are copied out and the pending list is emptied, so events enqueued after this
        // point form the next batch.
        sendingEvents.clear();
        pendingPayload = new JSONArray();
        sendingEvents.addAll(pendingEvents);
        pendingEvents.clear();

        for (int i = 0; i < sendingEvents.size(); i++) {
            EventModel event = sendingEvents.get(i);
            JSONObject json = event.toJson(context);
            pendingPayload.put(json);
        }

        // True if the word install appears anywhere in the serialized batch, including inside
        // event values.
        installDetected = pendingPayload.toString().contains("install");
        String log_s = pendingPayload.toString();

        if (pendingPayload.length() == 0) {
            if (context != null && installDetected)
                SpManager.putBoolean(context, "Key.GET_REFERRER", true);
            return;
        }

        MWRequestSendTrackingData.sendTrackingData(context, pendingPayload, new SendEventsCallback());
    }

}
