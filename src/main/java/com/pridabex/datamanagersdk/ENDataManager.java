package com.pridabex.datamanagersdk;

import com.dalletia.easydown.EasydownApplication;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.manager.CommonUtils;

import java.util.concurrent.Executors;

/**
 * The SDK's entry point. init must run once, in the Application's onCreate, before any event is
 * queued: ENEventManager needs its executor and context.
 */
public class ENDataManager {
    private static final ENDataManager instance = new ENDataManager();

    public static ENDataManager getInstance() {
        return instance;
    }

    /**
     * The app's name for getInstance.
     */
    public static ENDataManager c() {
        return getInstance();
    }

    /**
     * Sets up the event queue, turns activity lifecycle callbacks into visit, out and pageview
     * events, and starts the SDK-info, ADID and tracking-settings fetches.
     */
    public static void init(EasydownApplication application) {
        ENEventManager.context = application;
        // One thread, so events are queued in the order they were handed in.
        ENEventManager.executor = Executors.newSingleThreadExecutor();

        ENLifeCycleCallback lifeCycleCallback = new ENLifeCycleCallback();
        lifeCycleCallback.context = application;
        application.registerActivityLifecycleCallbacks(lifeCycleCallback);

        CommonUtils.refreshSdkInfo(application);
        ENEventManager.executor.execute(new TrackingSettingFetchRunnable(application));
    }

    /**
     * Queues an event of the app. The queue is sent once 10 events wait, or with the next visit,
     * out or pageview event.
     */
    public static void b(EventModel model) {
        ENEventManager.enqueue(model, false);
    }

    /**
     * Called when an AUID request has ended; the queue may now be sent.
     */
    public static void onAuidRequestFinished() {
        ENEventManager.flush();
    }
}
