/*
 * Runs MainActivity end to end under Robolectric against a local HttpServer. The server serves a
 * one-second clip made by ffmpeg for every path, and a small text file at /notes.txt. The host's
 * yt-dlp reads the links. Tests type or share links and drive the new-download sheet, the download
 * settings screen, the library's rename field and the site's JavaScript download bridge. They then
 * wait on started services, completion broadcasts, files on disk and Room rows. setUp registers a
 * receiver that collects completion intents. Room reads go through one worker via TestApp.query,
 * and tearDown drains that worker before clearing downloads.
 */
package com.dalletia.easydown.service;

import static com.dalletia.easydown.TestApp.query;
import static com.dalletia.easydown.TestApp.url;
import static com.dalletia.easydown.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.TestApp;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.adapter.DownloadCompletedGroupedAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.DownloadNewBottomSheetDialog;
import com.dalletia.easydown.common.YtDlpUpdater;
import com.dalletia.easydown.fragment.DownloadSettingsFragment;
import com.dalletia.easydown.fragment.EzdownFragment;
import com.dalletia.easydown.fragment.OfflineSecondFragment;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadInfo;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.start.AppStartRun;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download choices from MainActivity, on the host's yt-dlp and a clip served on 127.0.0.1:
 * a refused URL and then a valid one, audio only, the saved download settings, a rename in the
 * library, a site's file download and a shared text.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadChoicesTest {
    /**
     * Built once per class by makeClip and served by each test's server for every path except
     * /notes.txt.
     */
    private static byte[] clip;
    private final Application context = RuntimeEnvironment.getApplication();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * A concurrent list, so the waiting loops can read it while the receiver adds intents.
     */
    private final List<Intent> broadcasts = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private MainActivity main;

    /** A one-second clip with a picture and a sound, made by the host's ffmpeg. */
    @BeforeClass
    public static void makeClip() throws Exception {
        // createTempFile gives ffmpeg a path to write to; -y lets it overwrite the empty file.
        File file = File.createTempFile("clip", ".mp4");
        // Two lavfi sources give a 64×64 test picture at 10 frames per second and a sine tone,
        // both one second long; -shortest ends the file with the shorter stream.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=size=64x64:rate=10:duration=1", "-f", "lavfi", "-i", "sine=duration=1",
                "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.getPath()).inheritIO().start();
        // A nonzero exit code fails the whole class before any test runs.
        assertEquals(0, ffmpeg.waitFor());
        clip = Files.readAllBytes(file.toPath());
    }

    @Before
    public void setUp() throws Exception {
        // Bound to the loopback address on a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool serves several requests at once, for example a probe that is still open
        // while the download starts.
        server.setExecutor(Executors.newCachedThreadPool());
        // /notes.txt is a site's file; every other path is the clip.
        server.createContext("/", exchange -> {
            boolean notes = exchange.getRequestURI().getPath().equals("/notes.txt");
            byte[] body = notes ? "notes".getBytes() : clip;
            exchange.getResponseHeaders().set("Content-Type", notes ? "text/plain" : "video/mp4");
            // A HEAD reply sends headers only, and a length of -1 tells HttpServer there is no
            // body; a GET gets a fixed length equal to the body size.
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(body);
            } catch (Exception ignored) {
                // yt-dlp's first look at the URL may go away early
            }
        });
        server.start();
        YtDlpUpdater.updateStarted = true;
        AppStartRun.playPhone(context);
        // Collects the completion broadcasts, so tests can read the success flag and the saved
        // path from them.
        IntentFilter filter = new IntentFilter("com.dalletia.easydown.intent.DOWNLOAD_COMPLETE");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_EXPORTED);
        // setup runs the activity through create, start and resume, so its first fragment is in
        // place.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // An empty job waits for any queued query to finish before the worker is shut down and
        // downloads are cleared.
        worker.submit(() -> null).get();
        worker.shutdown();
        TestApp.clearDownloads();
    }

    private EzdownFragment ezdown() {
        // Idling first runs any pending fragment transactions, so currentFragment is the one just
        // navigated to.
        shadowOf(Looper.getMainLooper()).idle();
        return (EzdownFragment) main.currentFragment;
    }

    /** The library's videos tab, as its drawer entry opens it. */
    private OfflineSecondFragment library() throws Exception {
        main.navigateToMenu(main.binding.libraryMenu);
        // Waits for each link of the nested fragment chain and the binding, since each is set only
        // once its fragment has been created.
        waitUntil("the library", 10, () -> ezdown().downloadFragment != null
                && ezdown().downloadFragment.offlineSecondFragment != null
                && ezdown().downloadFragment.offlineSecondFragment.binding != null);
        return ezdown().downloadFragment.offlineSecondFragment;
    }

    /** A link typed into the library's URL field: yt-dlp reads it, and the download starts. */
    private void typeLink(String videoId) throws Exception {
        OfflineSecondFragment library = library();
        // A path of the form /youtu.be/<id> on the local server gives yt-dlp a link that carries
        // the video id; every such path returns the clip.
        library.binding.searchEdit.setText(url(server, "/youtu.be/" + videoId));
        library.binding.searchButton.performClick();
    }

    private Intent startedDownload() throws Exception {
        // Robolectric records startService calls instead of running them; the wait allows up to 60
        // seconds for yt-dlp to read the link.
        waitUntil("START_DOWNLOAD", 60, () -> shadowOf(context).peekNextStartedService() != null);
        // getNextStartedService consumes the recorded intent, so a later call sees the next one.
        Intent intent = shadowOf(context).getNextStartedService();
        assertEquals("com.dalletia.easydown.action.START_DOWNLOAD", intent.getAction());
        return intent;
    }

    /** The sheet a first download opens to ask for its settings, once shown. */
    private DownloadNewBottomSheetDialog newDownloadSheet() throws Exception {
        // The sheet is found by its fragment tag and only counts as ready once its binding exists.
        waitUntil("the new-download sheet", 60, () -> {
            DownloadNewBottomSheetDialog sheet = (DownloadNewBottomSheetDialog)
                    main.getSupportFragmentManager().findFragmentByTag("newDownloadSheet");
            return sheet != null && sheet.binding != null;
        });
        return (DownloadNewBottomSheetDialog) main.getSupportFragmentManager().findFragmentByTag("newDownloadSheet");
    }

    /**
     * Screen coordinates let views in different parents be compared; index 1 holds y.
     */
    private static int[] onScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void refusedTextIsSeenBelowTheUrlRowUntilTypingAgain() throws Exception {
        OfflineSecondFragment library = library();
        library.binding.searchEdit.setText("this is not a link");
        library.binding.searchButton.performClick();
        // Idling runs the posted status update before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        TextView status = library.binding.searchStatusText;
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(context.getString(R.string.url_error_text), status.getText().toString());
        // A nonzero height shows the text was laid out, not just marked visible.
        assertTrue(status.getHeight() > 0);
        // Below the URL row and above the panel's first row (the list's), so not behind the panel.
        int top = onScreen(status)[1];
        assertTrue(top >= onScreen(library.binding.toolbarLayout)[1] + library.binding.toolbarLayout.getHeight());
        assertTrue(top + status.getHeight() <= onScreen(library.binding.dragArea)[1]);

        library.binding.searchEdit.setText(url(server, "/youtu.be/typed000001"));
        // Typing alone hides the error at once, before any click.
        assertEquals(View.GONE, status.getVisibility());
        library.binding.searchButton.performClick();
        // The valid link now gets as far as the new-download sheet.
        newDownloadSheet();
    }

    @Test
    public void audioOnlyGivesAnAudioFileAndAnAudioRow() throws Exception {
        typeLink("audio000001");
        // A first download asks for the settings: audio only, then start.
        DownloadNewBottomSheetDialog sheet = newDownloadSheet();
        sheet.binding.audioToggle.performClick();
        sheet.binding.startButton.performClick();

        Intent start = startedDownload();
        // Audio only travels in the quality extra.
        assertEquals("AUDIO_ONLY", start.getStringExtra("quality"));
        // The recorded intent is run by hand: buildService creates the service and delivers the
        // intent with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The 90-second wait covers yt-dlp fetching the clip from the local server.
        waitUntil("DOWNLOAD_COMPLETE", 90, () -> !broadcasts.isEmpty());
        Intent done = broadcasts.get(0);
        assertTrue(done.getBooleanExtra("success", false));
        File file = new File(done.getStringExtra("downloadedPath"));
        // The saved name ends with the id in brackets and the m4a extension, as in
        // [audio000001].m4a; the name is used as the assert message if this fails.
        assertTrue(file.getName(), file.getName().endsWith("[audio000001].m4a"));
        assertTrue(file.length() > 0);
        // The row is polled rather than read once, since it is not guaranteed to exist when the
        // broadcast arrives.
        waitUntil("the row", 20, () -> !query(worker, () -> AppDatabase.getInstance(context).downloadDao()
                .getMetasByVideoId("audio000001")).isEmpty());
        assertEquals("AUDIO_ONLY", query(worker, () -> AppDatabase.getInstance(context).downloadDao()
                .getMetasByVideoId("audio000001")).get(0).quality);
    }

    private DownloadSettingsFragment settingsScreen() {
        // The child fragments are scanned because the screen is not kept in a field; the result
        // stays null until the screen is added.
        for (Fragment f : ezdown().getChildFragmentManager().getFragments()) {
            if (f instanceof DownloadSettingsFragment) return (DownloadSettingsFragment) f;
        }
        return null;
    }

    /** The drawer's settings, then its download settings entry; open once the saved values are in. */
    private DownloadSettingsFragment openDownloadSettings() throws Exception {
        main.navigateToMenu(main.binding.settingsMenu);
        waitUntil("the settings", 10, () -> ezdown().settingsFragment != null && ezdown().settingsFragment.binding != null);
        ezdown().settingsFragment.binding.firstItemLayout.performClick();
        // Waiting for ready makes sure the spinners hold the saved values before the test reads or
        // changes them.
        waitUntil("the download settings", 10, () -> settingsScreen() != null && settingsScreen().ready);
        return settingsScreen();
    }

    @Test
    public void savedFormatAndResolutionReachTheNextDownload() throws Exception {
        DownloadSettingsFragment settings = openDownloadSettings();
        // Position 1 of the format list and position 3 of the resolution list, shown below to be
        // webm and 720p.
        settings.binding.formatSpinner.setSelection(1);
        settings.binding.resolutionSpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("webm", settings.binding.formatSpinner.getSelectedItem());
        assertEquals("720p", settings.binding.resolutionSpinner.getSelectedItem());
        // A change away from the saved values enables Save.
        assertTrue(settings.binding.saveButton.isEnabled());
        settings.binding.saveButton.performClick();
        // The save reaches Room under the id default, with 720p stored as 720.
        waitUntil("the saved row", 10, () -> {
            DownloadInfo info = query(worker, () -> AppDatabase.getInstance(context).downloadDao().getDownloadInfoById("default"));
            return info != null && "webm".equals(info.video_format) && "720".equals(info.quality);
        });

        // The screen opens again on what was saved, with nothing to save.
        settings = openDownloadSettings();
        assertEquals("webm", settings.binding.formatSpinner.getSelectedItem());
        assertEquals("720p", settings.binding.resolutionSpinner.getSelectedItem());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.binding.saveButton.isEnabled());

        typeLink("saved000001");
        // The test waits directly for the started service, without the new-download sheet the
        // audio test clicks through.
        Intent start = startedDownload();
        assertEquals("webm", start.getStringExtra("video_format"));
        // The quality extra carries 720, without the p.
        assertEquals("720", start.getStringExtra("quality"));
    }

    @Test
    public void renameRenamesTheRowAndEveryFileOfTheItem() throws Exception {
        // Files are written by hand into the download dir in the Name [id].ext form, together with
        // a subtitle that shares the base name.
        File dir = Common.getDownloadDir(context);
        dir.mkdirs();
        File video = new File(dir, "Old clip [rename00001].mp4");
        File subtitle = new File(dir, "Old clip [rename00001].en.srt");
        Files.write(video.toPath(), clip);
        Files.write(subtitle.toPath(), "1\n".getBytes());
        query(worker, () -> {
            AppDatabase.getInstance(context).downloadDao().insertMeta(new DownloadMeta(video.getAbsolutePath(),
                    "rename00001", "", 1, "Old clip", "Old clip", "", "MP4", "M4A", "720", "en", "", clip.length, "MO",
                    1.7e9, null));
            return null;
        });
        OfflineSecondFragment library = library();
        // Waits until the adapter has its one row and a view holder is bound at position 0.
        waitUntil("the row", 20, () -> library.groupedAdapter.getItemCount() == 1
                && library.binding.completedList.findViewHolderForAdapterPosition(0) != null);
        DownloadCompletedGroupedAdapter.ItemVH row = (DownloadCompletedGroupedAdapter.ItemVH)
                library.binding.completedList.findViewHolderForAdapterPosition(0);

        // The row's title field: an empty name is refused.
        row.binding.searchInput.setText("  ");
        row.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(video.exists());
        assertTrue(subtitle.exists());

        // The holder is looked up again because the list may have rebound the row after the
        // refused edit.
        waitUntil("the row again", 10, () -> library.binding.completedList.findViewHolderForAdapterPosition(0) != null);
        row = (DownloadCompletedGroupedAdapter.ItemVH) library.binding.completedList.findViewHolderForAdapterPosition(0);
        row.binding.searchInput.setText("New clip");
        row.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Both files take the new title and keep the id and extensions: Old clip
        // [rename00001].en.srt becomes New clip [rename00001].en.srt.
        assertFalse(video.exists());
        assertFalse(subtitle.exists());
        assertTrue(new File(dir, "New clip [rename00001].mp4").exists());
        assertTrue(new File(dir, "New clip [rename00001].en.srt").exists());
        // The adapter shows the new title at once; the Room row is polled, as it may lag behind.
        assertEquals("New clip", library.groupedAdapter.rows.get(0).item.title);
        waitUntil("the renamed row", 10, () -> "New clip".equals(query(worker, () -> AppDatabase.getInstance(context)
                .downloadDao().getMetasByVideoId("rename00001")).get(0).title));
    }

    @Test
    public void siteFileGoesToDownloadsAndOpens() throws Exception {
        // The notice screen hosts the WebView that has the JavaScript interface registered as
        // ezlab.
        main.navigateToMenu(main.binding.noticeMenu);
        EzdownFragment ezdown = ezdown();
        EzdownFragment.EzlabJavascriptInterface ezlab = (EzdownFragment.EzlabJavascriptInterface)
                shadowOf(ezdown.binding.webView).getJavascriptInterface("ezlab");
        ezlab.onDownloadFile(url(server, "/notes.txt"), "notes.txt");

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes.txt");
        // Opening the viewer comes last, so waiting for it means the file has been written.
        waitUntil("the opened file", 20, () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("notes", new String(Files.readAllBytes(file.toPath())));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is offered as a content URI through the app's FileProvider, not as a file path.
        assertEquals("content://com.dalletia.easydown.fileprovider/download/notes.txt", view.getDataString());
    }

    @Test
    public void siteFileCutOffMidwayLeavesNoPartFile() throws Exception {
        // The server promises 100 bytes and hangs up after 5.
        server.createContext("/cut.txt", exchange -> {
            exchange.sendResponseHeaders(200, 100);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("notes".getBytes());
                out.flush();
            } catch (Exception ignored) {
                // closing short of the promised length drops the connection
            }
        });
        main.navigateToMenu(main.binding.noticeMenu);
        EzdownFragment ezdown = ezdown();
        EzdownFragment.EzlabJavascriptInterface ezlab = (EzdownFragment.EzlabJavascriptInterface)
                shadowOf(ezdown.binding.webView).getJavascriptInterface("ezlab");
        ezlab.onDownloadFile(url(server, "/cut.txt"), "cut.txt");
        // The overlay is shown at once, while the download is still running.
        assertTrue(ezdown.overlayVisible);

        // A hidden overlay marks the end of the download; the missing file shows none of the 5
        // bytes was left under that name.
        waitUntil("the failed download", 20, () -> !ezdown.overlayVisible);
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "cut.txt").exists());
    }

    @Test
    public void sharedTextWithWordsAroundALinkAddsASharedRow() throws Exception {
        // The link sits between words, so it has to be found inside the shared text.
        main.handleIntent(new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "look at " + url(server, "/youtu.be/shared00001") + " tonight"));
        waitUntil("the shared_meta row", 60, () -> query(worker, () -> AppDatabase.getInstance(context).sharedDao()
                .getByVideoId("shared00001")) != null);
    }

    @Test
    public void sharedLinkIsSavedWhenTheScreenIsLeftWhileItIsRead() throws Exception {
        main.handleIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, url(server, "/youtu.be/shared00002")));
        waitUntil("the shared link being read", 10, () -> ezdown().downloadFragment != null
                && ezdown().downloadFragment.sharedFragment.progressView != null
                && ezdown().downloadFragment.sharedFragment.progressView.getVisibility() == View.VISIBLE);
        // The home tab replaces the library while yt-dlp still reads the link.
        main.binding.homeTab.performClick();
        waitUntil("the shared_meta row", 60, () -> query(worker, () -> AppDatabase.getInstance(context).sharedDao()
                .getByVideoId("shared00002")) != null);
    }
}
