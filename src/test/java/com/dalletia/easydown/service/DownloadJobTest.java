/*
 * Runs the download job end to end against a loopback HTTP server that the test starts itself,
 * which serves one random 64 KiB payload quickly, slowly, or refuses it with a 403. Each test
 * passes a start intent built by the app's own code to a Robolectric-built DownloadService through
 * deliverStartedService. It then polls until the expected end state appears in the broadcasts the
 * receiver collects, in the download directory and in the database rows. Database reads go through
 * TestApp.query with the single worker executor. tearDown destroys the service, stops the server,
 * clears the static cancelled-key set and waits for the worker before removing downloaded files.
 */
package com.dalletia.easydown.service;

import static com.dalletia.easydown.TestApp.query;
import static com.dalletia.easydown.TestApp.url;
import static com.dalletia.easydown.TestApp.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.TestApp;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.SharedMetaExtractor;
import com.dalletia.easydown.common.StartDownloadRunnable;
import com.dalletia.easydown.fragment.OfflineSecondFragment;
import com.dalletia.easydown.fragment.SharedMetaTask;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.room.ActiveDownload;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.start.AppStartRun;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download job on the host's yt-dlp, against media this test serves on 127.0.0.1: from
 * OfflineSecondFragment's URL field to the file in ezDown and the guest row in download_meta, and
 * DownloadService's queue, cancel and error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ExecutorService serverThreads = Executors.newCachedThreadPool();
    /**
     * The payload that every request which is not refused serves, in whole or repeated; setUp
     * fills it, and the tests compare the downloaded file against it byte for byte.
     */
    private final byte[] media = new byte[64 * 1024];
    /**
     * Copy-on-write, so complete() and the stream check can iterate a snapshot without a
     * ConcurrentModificationException while onReceive keeps adding.
     */
    private final List<Intent> broadcasts = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /**
     * Created by the first delivered start intent and reused for later ones, so queued and cancel
     * intents reach the same DownloadService instance; it stays null until then, which tearDown
     * checks.
     */
    private ServiceController<DownloadService> service;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            broadcasts.add(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The fixed seed 7 gives the same payload bytes on every run.
        new Random(7).nextBytes(media);
        // Port 0 lets the system choose a free loopback port, so parallel runs do not collide.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool lets the four slow transfers of the queue test, plus any probing requests,
        // be served at the same time instead of one after another.
        server.setExecutor(serverThreads);
        // /clip.mp4 in half a second; /slow/<n>.mp4 trickles for about a minute; /gone.mp4 is refused.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (path.equals("/gone.mp4")) {
                // A length of -1 sends the 403 with no body; the refused-URL test expects this to
                // end as error_http_403.
                exchange.sendResponseHeaders(403, -1);
                exchange.close();
                return;
            }
            boolean slow = path.startsWith("/slow/");
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            // HEAD gets headers only (-1). The declared length matches what the loop writes: 16
            // chunks of 4096 bytes is 65536 for a clip, and 960 chunks is 60 times that for a slow
            // file.
            exchange.sendResponseHeaders(200, head ? -1 : (slow ? 60 * media.length : media.length));
            try (OutputStream out = exchange.getResponseBody()) {
                // Both come in 4 KiB pieces, so yt-dlp reports progress while the download runs.
                for (int i = 0; !head && i < (slow ? 60 * 16 : 16); i++) {
                    // i % 16 wraps the offset around the payload, so a slow file is the payload
                    // repeated 60 times.
                    out.write(media, (i % 16) * 4096, 4096);
                    out.flush();
                    // 16 × 30 ms is about 0.5 s for a clip and 960 × 60 ms is about 58 s for a
                    // slow file, so the queue test's downloads are still running when it cancels
                    // one.
                    Thread.sleep(slow ? 60 : 30);
                }
            } catch (Exception ignored) {
                // the client went away (a cancel, or yt-dlp's first look at the URL)
            }
        });
        server.start();
        // A guest (no tokens) with the download settings saved, online.
        EzDownPreference.putBoolean(context, "KEY_DOWNLOAD_SETTINGS_SAVED", true);
        AppStartRun.playPhone(context);
        IntentFilter filter = new IntentFilter("com.dalletia.easydown.intent.DOWNLOAD_PROGRESS");
        filter.addAction("com.dalletia.easydown.intent.DOWNLOAD_COMPLETE");
        // Exported, so broadcasts for these two actions reach the receiver; every test reads its
        // outcome from what the receiver collects.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    @After
    public void tearDown() throws Exception {
        // Only set when a test delivered a start intent through deliverStartedService.
        if (service != null) service.destroy();
        server.stop(0);
        serverThreads.shutdownNow();
        // cancelledKeys is static, so without this clear a cancel from one test would carry over
        // into the next.
        DownloadService.cancelledKeys.clear();
        // Waiting on an empty task lets any database query already submitted to the worker finish
        // before shutdown.
        worker.submit(() -> null).get();
        worker.shutdown();
        TestApp.clearDownloads();
    }

    /**
     * Returns the first DOWNLOAD_COMPLETE broadcast whose videoId extra matches, or null if none
     * has arrived yet, so it serves both as a wait condition and as the way to fetch the intent.
     */
    private Intent complete(String videoId) {
        for (Intent intent : broadcasts) {
            if ("com.dalletia.easydown.intent.DOWNLOAD_COMPLETE".equals(intent.getAction())
                    && videoId.equals(intent.getStringExtra("videoId"))) {
                return intent;
            }
        }
        return null;
    }

    /** Hands the START_DOWNLOAD intent that StartDownloadRunnable sent to the service, as Android would. */
    private DownloadService deliverStartedService() {
        // Takes the oldest started-service intent that Robolectric recorded; null means
        // StartDownloadRunnable did not start the service.
        Intent intent = shadowOf(context).getNextStartedService();
        assertNotNull("no service was started", intent);
        // The first intent creates the service; later ones go to the same running instance as
        // further startCommand calls.
        if (service == null) {
            service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        } else {
            service.withIntent(intent).startCommand(0, 1);
        }
        return service.get();
    }

    /** START_DOWNLOAD for one URL, built by the app's StartDownloadRunnable as DownloadCheckRunnable does. */
    private DownloadService startDownload(Activity activity, String videoId, String url) {
        YoutubeVideoItem item = new YoutubeVideoItem();
        item.setVideoId(videoId);
        item.setVideoTitle(videoId);
        item.setSourceUrl(url);
        // The video id is also used as the title, so files are named like "v2 [v2]", the form the
        // cancel test looks for.
        new StartDownloadRunnable(activity, item, videoId, "720",
                Common.getDownloadDir(context).getAbsolutePath(), "mp4", "m4a", "").run();
        return deliverStartedService();
    }

    @Test
    public void guestDownloadFromAnyUrlEndsWithFileAndRow() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OfflineSecondFragment fragment = new OfflineSecondFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        String url = url(server, "/clip.mp4");

        // The user types a link into the videos tab and taps the search button.
        fragment.binding.searchEdit.setText(url);
        fragment.binding.searchButton.performClick();
        // Not a YouTube link: the page is sniffed; Robolectric's WebView loads nothing, so the
        // sniffer reports after its 20 s limit and the page URL itself is downloaded.
        waitUntil("the sniffer", 10, () -> fragment.urlSniffer != null);
        // Advances the main looper's clock past the sniffer's 20 s limit without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitUntil("the service start", 20, () -> !shadowOf(context).getAllStartedServices().isEmpty());
        DownloadService downloads = deliverStartedService();

        // The test expects the id of a non-YouTube link to be the absolute value of the URL's
        // hashCode; for example, a hash of -123 gives "123".
        String videoId = String.valueOf(Math.abs(url.hashCode()));
        waitUntil("DOWNLOAD_COMPLETE", 60, () -> complete(videoId) != null);
        Intent done = complete(videoId);
        assertTrue(done.getBooleanExtra("success", false));
        File file = new File(done.getStringExtra("downloadedPath"));
        assertEquals(Common.getDownloadDir(context), file.getParentFile());
        // Named after the page title the sniffer saw, with the id in brackets.
        assertTrue(file.getName(), file.getName().endsWith("clip.mp4 [" + videoId + "].mp4"));
        // A byte-for-byte match with the served payload shows nothing was truncated or changed on
        // the way.
        assertArrayEquals(media, Files.readAllBytes(file.toPath()));
        assertTrue(broadcasts.stream().anyMatch(i -> "com.dalletia.easydown.intent.DOWNLOAD_PROGRESS".equals(i.getAction())
                && i.getIntExtra("progress", -1) == 100));

        // Polled rather than read once, since the complete broadcast alone does not show that the
        // row already exists.
        waitUntil("the guest row", 20, () -> !query(worker, () -> AppDatabase.getInstance(context).downloadDao()
                .getMetasByVideoId(videoId)).isEmpty());
        DownloadMeta meta = query(worker, () -> AppDatabase.getInstance(context).downloadDao().getMetasByVideoId(videoId)).get(0);
        assertEquals(url, meta.sourceUrl);
        assertEquals(media.length, meta.size);
        // A guest has no tokens, so the row is left unsynced.
        assertFalse(meta.isSynced);
        assertTrue(downloads.isIdle());
    }

    @Test
    public void threeRunAtOnceTheFourthWaitsAndACancelStartsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadService downloads = null;
        // All four starts reach the same service instance through deliverStartedService.
        for (int n = 1; n <= 4; n++) {
            downloads = startDownload(activity, "v" + n, url(server, "/slow/" + n + ".mp4"));
        }
        // Three running downloads fill the service; the fourth waits in the queue but already
        // counts as an active video.
        assertEquals(3, downloads.disposables.size());
        assertEquals(1, downloads.waitingQueue.size());
        assertEquals("v4", downloads.waitingQueue.peek().videoId);
        assertTrue(DownloadService.isActiveVideo("v4"));

        // The notification's cancel action for v2, once its file has started.
        File dir = Common.getDownloadDir(context);
        // Waiting for v2's partial file means the cancel hits a transfer in progress, whose file
        // the later check expects to be gone.
        waitUntil("v2's partial file", 30, () -> DownloadService.hasFileStarting(dir, "v2 [v2]"));
        Intent cancel = new Intent(context, DownloadService.class)
                .setAction("com.dalletia.easydown.action.CANCEL_DOWNLOAD")
                .putExtra("videoId", "v2").putExtra("title", "v2 [v2]");
        // Sent as another start command to the running service, as the notification action would
        // send it.
        service.withIntent(cancel).startCommand(0, 5);

        assertEquals(3, downloads.disposables.size());
        // Keys have the form videoId|title; freeing v2's slot moves v4 from the queue into the
        // running set, so the count stays at three.
        assertTrue(downloads.disposables.containsKey("v4|v4 [v4]"));
        assertFalse(downloads.disposables.containsKey("v2|v2 [v2]"));
        assertTrue(downloads.waitingQueue.isEmpty());
        // The cancelled download leaves no file, no row in download_meta and no DOWNLOAD_COMPLETE.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DownloadService.hasFileStarting(dir, "v2 [v2]"));
        assertTrue(query(worker, () -> AppDatabase.getInstance(context).downloadDao().getMetasByVideoId("v2")).isEmpty());
        assertNull(complete("v2"));
        ActiveDownload row = query(worker, () -> AppDatabase.getInstance(context).downloadDao().getActiveDownloadByVideoId("v2"));
        // The active-download row is kept and marked STOPPED instead of being removed.
        assertEquals("STOPPED", row.status);
    }

    @Test
    public void refusedUrlEndsInTheMappedErrorState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        startDownload(activity, "bad", url(server, "/gone.mp4"));

        waitUntil("DOWNLOAD_COMPLETE", 60, () -> complete("bad") != null);
        Intent done = complete("bad");
        assertFalse(done.getBooleanExtra("success", true));
        // The server's 403 maps to this reason key in the broadcast, and the stored row below
        // carries the same key.
        assertEquals("error_http_403", done.getStringExtra("errorReason"));
        waitUntil("the failed row", 20, () -> {
            ActiveDownload row = query(worker, () -> AppDatabase.getInstance(context).downloadDao().getActiveDownloadByVideoId("bad"));
            return row != null && "FAILED".equals(row.status);
        });
        assertEquals("error_http_403",
                query(worker, () -> AppDatabase.getInstance(context).downloadDao().getActiveDownloadByVideoId("bad")).errorReason);
        // A failed download leaves no download_meta row.
        assertTrue(query(worker, () -> AppDatabase.getInstance(context).downloadDao().getMetasByVideoId("bad")).isEmpty());
    }

    @Test
    public void sharedLinkIsDescribedByYtDlpsSingleJson() throws Exception {
        // OfflineSecondFragment.handleSharedUrl runs this for a link with a video id.
        String[] got = new String[2];
        // Called with run() on the test thread; the asserts rely on the callback having fired
        // before run() returns.
        new SharedMetaTask("abcdefghijk", context, url(server, "/clip.mp4"), null, new SharedMetaExtractor.Callback() {
            @Override
            public void onStart() {
                got[0] = "start";
            }

            @Override
            public void onError() {
                got[0] = "error";
            }

            @Override
            public void onSuccess(String videoId, String title, String thumbnail, String channel, int duration,
                    boolean isShorts, long size) {
                got[0] = videoId;
                got[1] = title;
            }
        }, false).run();
        assertEquals("abcdefghijk", got[0]);
        // The title comes from yt-dlp's JSON for the served URL: the file name without its
        // extension.
        assertEquals("clip", got[1]);
    }
}
