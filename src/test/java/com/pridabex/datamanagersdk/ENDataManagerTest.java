package com.pridabex.datamanagersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalletia.easydown.EasydownApplication;
import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.events.models.ENCustomEvent;
import com.pridabex.datamanagersdk.events.models.ENSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's events, built and handed in as the app's call sites do, reach ENEventManager's queue.
 * No AUID exists here (the SDK's server is not served), so the queue holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ENDataManagerTest {
    @Before
    public void setUp() throws Exception {
        if (ENEventManager.executor == null) {
            ENDataManager.init((EasydownApplication) RuntimeEnvironment.getApplication());
        }
        ENEventManager.context = RuntimeEnvironment.getApplication();
        drainQueue();
        ENEventManager.pendingEvents.clear();
        ENEventManager.retryCount.set(0);
    }

    /** Waits until the executor has queued everything handed in before. */
    private static void drainQueue() throws Exception {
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

        assertEquals(1, ENEventManager.pendingEvents.size());
        EventModel queued = ENEventManager.pendingEvents.get(0);
        assertSame(model, queued);
        assertEquals("00004", queued.data.getString("type"));
        assertEquals("member-42", queued.item.getString("memberId"));
    }

    @Test
    public void downloadCompleteEventCarriesTheVideoId() throws Exception {
        // DownloadCompleteHandler for a finished video (DownloadCompleteHandler is not yet in the
        // build, so its lines are repeated here).
        EventModel enCustomevent = new ENCustomEvent("video_download_complete");
        enCustomevent.b("quality", "1080");
        enCustomevent.b("video_id", "abc123");
        ENDataManager.c().b(enCustomevent);
        drainQueue();

        EventModel queued = ENEventManager.pendingEvents.get(0);
        assertEquals("99999", queued.data.getString("type"));
        assertEquals("video_download_complete", queued.data.getString("eventName"));
        assertEquals("abc123", queued.item.getString("video_id"));
    }

    @Test
    public void tenthEventWithoutAuidStaysQueued() throws Exception {
        for (int i = 0; i < 10; i++) {
            ENDataManager.b(new ENCustomEvent("ad_free_play"));
        }
        drainQueue();
        // flush ran for the tenth but found no AUID: it retries later and sends nothing.
        assertEquals(10, ENEventManager.pendingEvents.size());
        assertEquals(1, ENEventManager.retryCount.get());
    }
}
