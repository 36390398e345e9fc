/*
 * Checks that app events end up in ENEventManager's static pending queue, which is read through
 * the SDK's executor. setUp initialises the SDK only while the executor is still null, points the
 * static context at the current Robolectric application, then waits for the executor and empties
 * the queue and the retry counter so each test starts from zero. Tests call drainQueue after
 * handing events in, so the events are queued before the asserts read them.
 */
package com.pridabex.datamanagersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalletia.easydown.EasydownApplication;
import com.dalletia.easydown.TestApp;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.StartDownloadRunnable;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.service.DownloadService;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.events.models.ENCustomEvent;
import com.pridabex.datamanagersdk.events.models.ENSignIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's events reach ENEventManager's queue: the download-complete event from a download run
 * through DownloadService, the sign-in event as FragmentActionTask builds it. No AUID exists here
 * (the SDK's server is not served), so the queue holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ENDataManagerTest {
    @Before
    public void setUp() throws Exception {
        // ENEventManager's fields are static and survive from one test to the next, so init runs
        // only while the executor is still null.
        if (ENEventManager.executor == null) {
            ENDataManager.init((EasydownApplication) RuntimeEnvironment.getApplication());
        }
        // Each test gets a fresh Robolectric application, so the static context is reset to it.
        ENEventManager.context = RuntimeEnvironment.getApplication();
        // Waits for work left over from an earlier test before clearing, so nothing is added after
        // the clear.
        drainQueue();
        ENEventManager.pendingEvents.clear();
        ENEventManager.retryCount.set(0);
    }

    /** Waits until the executor has queued everything handed in before. */
    private static void drainQueue() throws Exception {
        // Blocks on an empty task; the tests rely on everything submitted earlier having run by
        // the time it completes.
        ENEventManager.executor.submit(() -> { }).get();
    }

    @Test
    public void signInEventCarriesTheMemberId() throws Exception {
        // FragmentActionTask after a login.
        EventModel model = new ENSignIn("00004", "00002");
        model.b("memberId", "member-42");
        model.b("signin_method", "kakao");
        ENDataManager.c().getClass();
        ENDataManager.b(model);
        drainQueue();

        // With no AUID nothing is sent, so the event is still the only one queued.
        assertEquals(1, ENEventManager.pendingEvents.size());
        EventModel queued = ENEventManager.pendingEvents.get(0);
        // The same instance that was handed in, not a copy.
        assertSame(model, queued);
        assertEquals("00004", queued.data.getString("type"));
        assertEquals("member-42", queued.item.getString("memberId"));
    }

    /** Events queued so far, read on the SDK's executor that owns the queue. */
    private static List<EventModel> queued() throws Exception {
        // Copied on the executor, so the caller iterates a snapshot instead of the live list.
        return ENEventManager.executor.submit(() -> new ArrayList<>(ENEventManager.pendingEvents)).get();
    }

    private static EventModel queuedEvent(String name) throws Exception {
        for (EventModel event : queued()) {
            // Matches on the eventName in the event's data bundle; returns null when no such event
            // is queued.
            if (name.equals(event.data.getString("eventName"))) return event;
        }
        return null;
    }

    @Test
    public void downloadCompleteEventCarriesTheVideoId() throws Exception {
        // A guest downloads a file served on this machine; DownloadService hands yt-dlp's result
        // to DownloadCompleteHandler, which sends the event.
        HttpServer server = TestApp.serveClip(new byte[32 * 1024]);
        Application context = RuntimeEnvironment.getApplication();
        ServiceController<DownloadService> service = null;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            YoutubeVideoItem item = new YoutubeVideoItem();
            item.setVideoId("abc123");
            item.setVideoTitle("clip");
            item.setSourceUrl(TestApp.url(server, "/clip.mp4"));
            new StartDownloadRunnable(activity, item, "clip", "720",
                    Common.getDownloadDir(context).getAbsolutePath(), "mp4", "m4a", "").run();
            Intent start = shadowOf(context).getNextStartedService();
            service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

            // Polls for up to 60 s and idles the main looper on each pass, so the service's
            // main-thread callbacks get to run.
            long end = System.currentTimeMillis() + 60_000;
            while (queuedEvent("video_download_complete") == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            EventModel event = queuedEvent("video_download_complete");
            assertNotNull("no download-complete event", event);
            assertEquals("99999", event.data.getString("type"));
            assertEquals("abc123", event.item.getString("video_id"));
            // The quality is the "720" passed to StartDownloadRunnable.
            assertEquals("720", event.item.getString("quality"));
        } finally {
            // Runs even when the wait times out or an assert fails, so the server and downloaded
            // files do not carry over into later tests.
            if (service != null) service.destroy();
            server.stop(0);
            TestApp.clearDownloads();
        }
    }

    @Test
    public void tenthEventWithoutAuidStaysQueued() throws Exception {
        for (int i = 0; i < 10; i++) {
            ENDataManager.b(new ENCustomEvent("ad_free_play"));
        }
        drainQueue();
        // flush ran for the tenth but found no AUID: it retries later and sends nothing.
        assertEquals(10, ENEventManager.pendingEvents.size());
        // setUp reset retryCount to 0, so a count of 1 means exactly one retry was scheduled.
        assertEquals(1, ENEventManager.retryCount.get());
    }
}
