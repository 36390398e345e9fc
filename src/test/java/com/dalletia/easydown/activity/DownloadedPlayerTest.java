/*
 * Before each test, setUp renders two one-second MPEG-4 clips with an external ffmpeg process into
 * the app's download folder and records each as a download row in Room. The tests then open the
 * library from MainActivity's drawer and drive its select-all and play buttons, the player's rows
 * and the playlist dialogs with performClick. Because Room and the player work on their own
 * threads, results are awaited by polling the main looper. tearDown resets statics and closes the
 * database, so each test builds its own.
 */
package com.dalletia.easydown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.TestApp;
import com.dalletia.easydown.adapter.DownloadCompletedGroupedAdapter;
import com.dalletia.easydown.adapter.DownloadedListAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.common.YtDlpUpdater;
import com.dalletia.easydown.fragment.EzdownFragment;
import com.dalletia.easydown.fragment.OfflineSecondFragment;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PlaylistDao;
import com.dalletia.easydown.room.PlaylistFolder;
import com.dalletia.easydown.service.FloatingPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The downloaded-files player opened from the library (tab 2) on two files made by ffmpeg: it
 * plays the first to READY and moves on to the second, its mini-player button hands playback
 * to the floating player, and a row's folder icon leads to a new playlist holding that row. The
 * library's series header opens and closes its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadedPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File[] clips = new File[2];

    @Before
    public void setUp() throws Exception {
        YtDlpUpdater.updateStarted = true;
        File dir = Common.getDownloadDir(context);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // The files are "Clip 0 [clip000].mp4" and "Clip 1 [clip001].mp4"; the bracketed part
        // equals each row's second field.
        for (int i = 0; i < 2; i++) {
            clips[i] = new File(dir, "Clip " + i + " [clip00" + i + "].mp4");
            // testsrc draws a 320×180 pattern at 10 fps for 1 s, encoded as mpeg4. -y overwrites
            // files left by an earlier run, and -v error keeps the merged output small, since it
            // is never read.
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                    "testsrc=size=320x180:rate=10:duration=1", "-c:v", "mpeg4", clips[i].getPath())
                    .redirectErrorStream(true).start();
            // Any exit code other than 0 fails setUp before the clip's rows are written.
            assertEquals(0, ffmpeg.waitFor());
            // Robolectric's retriever reads no file; it is told the size a phone would read.
            ShadowMediaMetadataRetriever.addMetadata(clips[i].getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(clips[i].getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
            // A guest's download row, as the download service writes it.
            DownloadMeta meta = new DownloadMeta(clips[i].getName(), "clip00" + i, "Channel", 1, "Clip " + i,
                    "Clip " + i, "", "mp4", "m4a", "180", "", "Pixel", clips[i].length(), "MO", 1_700_000_000d + i, "");
            // Room refuses the main thread, so each insert runs on the worker, and get() waits
            // until both rows exist before any test opens the library.
            worker.submit(() -> AppDatabase.getInstance(context).downloadDao().insertMeta(meta)).get();
        }
        // Every job has already finished through get(), so shutdown only lets the worker thread
        // end.
        worker.shutdown();
    }

    @After
    public void tearDown() throws Exception {
        // The player hands its queue and PiP state to statics that outlive a test.
        PlayerController.playlist = null;
        DownloadedVideoPlayerActivity.inPictureInPicture = false;
        TestApp.resetSingletons();
    }

    /** Runs the main looper (and so the clock the player's thread reads) until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        // Gives up after about 1500 rounds, each running 10 ms of looper time and sleeping 5 ms:
        // roughly 15 s of fake time and at least 7.5 s of real time.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1500) fail("timed out waiting for " + what);
            // Advancing the fake clock runs due work on the main thread, and the sleep lets the
            // player's and Room's threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    DownloadedVideoPlayerActivity openPlayerFromLibrary() throws Exception {
        // Builds a fresh MainActivity and returns the player activity, already set up through
        // create, start and resume.
        return openPlayerFromLibrary(Robolectric.buildActivity(MainActivity.class).setup().get()).get();
    }

    /** Tab 2 → library → Select all → Play, as a user does; returns the player it opened. */
    ActivityController<DownloadedVideoPlayerActivity> openPlayerFromLibrary(MainActivity main) throws Exception {
        main.navigateToMenu(main.binding.libraryMenu);
        shadowOf(Looper.getMainLooper()).idle();
        OfflineSecondFragment library = (OfflineSecondFragment) ((EzdownFragment) main.currentFragment).downloadFragment.currentFragment;
        // Rows load asynchronously; 2 is the number of clips that setUp inserted.
        waitUntil("the library rows", () -> library.groupedAdapter.getAllItems().size() == 2);
        library.binding.selectAllButton.performClick();
        library.binding.playButton.performClick();
        // Robolectric records a started activity instead of launching it, so the test builds the
        // player itself from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadedVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadedVideoPlayerActivity.class, intent).setup();
    }

    private static boolean readyOn(DownloadedVideoPlayerActivity player, File clip) {
        // READY alone is not enough: the current item's uri must also be this clip's file uri, so
        // READY on the first file is told apart from READY on the second.
        return player.player.getPlaybackState() == Player.STATE_READY
                && Uri.fromFile(clip).equals(player.player.getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void playerPlaysTheFirstFileAndMovesToTheNext() throws Exception {
        DownloadedVideoPlayerActivity player = openPlayerFromLibrary();
        // The files are taken from the player's own playlist, so the test does not depend on the
        // order in which the library listed the clips.
        File first = new File(player.playlist.get(0).path);
        File second = new File(player.playlist.get(1).path);

        waitUntil("READY on the first file", () -> readyOn(player, first));
        assertEquals(0, player.currentIndex);
        // The one-second clip ends and the player goes on to the next item.
        waitUntil("READY on the second file", () -> readyOn(player, second));
        // currentIndex goes from 0 to 1, and the shown title follows the new item.
        assertEquals(1, player.currentIndex);
        assertEquals(player.playlist.get(1).title, player.binding.titleText.getText().toString());
    }

    @Test
    public void playingTheLibraryAgainAfterAPauseRaisesEachRepeatCountOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uses the overload that takes a MainActivity, because the same library screen is used
        // again after the player opens.
        ActivityController<DownloadedVideoPlayerActivity> controller = openPlayerFromLibrary(main);
        // The screen goes off and on again.
        controller.pause().resume();

        OfflineSecondFragment library = (OfflineSecondFragment) ((EzdownFragment) main.currentFragment).downloadFragment.currentFragment;
        library.binding.selectAllButton.performClick();
        library.binding.playButton.performClick();
        // Both are queued already: the dialog's "add all" raises their repeat counts.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // Runs the work posted by the dialog click before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<DownloadedItem> playlist = controller.get().playlist;
        // The queue still has two items, and each count ends at 2, raised once despite the pause
        // and resume in between.
        assertEquals(2, playlist.size());
        assertEquals(2, playlist.get(0).repeatCount);
        assertEquals(2, playlist.get(1).repeatCount);
    }

    @Test
    public void miniPlayerButtonWithOverlayPermissionStartsTheFloatingPlayer() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        DownloadedVideoPlayerActivity player = openPlayerFromLibrary();
        waitUntil("READY", () -> player.player.getPlaybackState() == Player.STATE_READY);

        player.binding.selectButton.performClick();

        Intent intent;
        // Other services may start first, so started-service intents are taken in order until the
        // floating player's appears; running out yields null and fails the assertNotNull.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(intent);
        } while (!FloatingPlayerService.class.getName().equals(intent.getComponent().getClassName()));
        assertEquals("com.dalletia.easydown.FLOATING_START_PIP", intent.getAction());
        // startCommand runs the service's start path, and the shadow records the notification id
        // passed to startForeground.
        FloatingPlayerService service = Robolectric.buildService(FloatingPlayerService.class, intent).create().startCommand(0, 1).get();
        assertEquals(9001, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(service.player);
    }

    @Test
    public void folderIconPickerLeftButtonMakesANewPlaylistWithTheVideo() throws Exception {
        DownloadedVideoPlayerActivity player = openPlayerFromLibrary();
        DownloadedItem item = player.playlist.get(0);
        // The recycler lays out its rows through the looper, so the first row's holder is awaited
        // before its icon is tapped.
        waitUntil("the player's first row", () -> player.binding.playlistRecycler.findViewHolderForAdapterPosition(0) != null);
        ((DownloadedListAdapter.ViewHolder) player.binding.playlistRecycler.findViewHolderForAdapterPosition(0)).binding.playlistIcon.performClick();
        waitUntil("the playlist picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel) != null);
        TextView newPlaylist = ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel);
        // The view with the btnCancel id is the button that reads "New playlist".
        assertEquals("New playlist", newPlaylist.getText().toString());

        newPlaylist.performClick();
        // The naming dialog opened by that click is now the latest dialog.
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.downloaded_video_player_input)).setText("Road trip");
        naming.findViewById(R.id.save_button).performClick();

        ExecutorService worker = Executors.newSingleThreadExecutor();
        PlaylistDao playlists = AppDatabase.getInstance(context).playlistDao();
        // Saving finishes off the main thread, so the folder list is polled through the worker,
        // since Room refuses main-thread queries.
        waitUntil("the saved playlist", () -> !TestApp.query(worker, playlists::getAllFolders).isEmpty());
        List<PlaylistFolder> folders = TestApp.query(worker, playlists::getAllFolders);
        assertEquals(1, folders.size());
        assertEquals("Road trip", folders.get(0).folderName);
        // The new folder is the only one whose contents include the video's id.
        assertEquals(List.of(folders.get(0).id), TestApp.query(worker, () -> playlists.getFolderIdsContaining(item.videoId)));
        worker.shutdown();
    }

    @Test
    public void onlyTheSelectedVideoIsMarkedAsInAPlaylist() throws Exception {
        DownloadedVideoPlayerActivity player = openPlayerFromLibrary();
        // First into a new playlist, then into that playlist again from the picker.
        for (int round = 0; round < 2; round++) {
            // Select all, then the second row is tapped off: only the first video is sent.
            player.binding.selectAllButton.performClick();
            // Waits for row 1's holder, then taps its content to deselect it, leaving only row 0
            // selected.
            waitUntil("the player's rows", () -> player.binding.playlistRecycler.findViewHolderForAdapterPosition(1) != null);
            ((DownloadedListAdapter.ViewHolder) player.binding.playlistRecycler.findViewHolderForAdapterPosition(1)).binding.contentLayout.performClick();
            player.binding.selectionRemoveButton.performClick();
            // isShowing is checked as well, because in the second round the latest dialog could
            // still be the dismissed naming dialog from the first round.
            waitUntil("the playlist picker", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
            Dialog picker = ShadowDialog.getLatestDialog();
            // Round 0 creates "Road trip" through the naming dialog; round 1 picks that folder,
            // which is row 0 of the picker, and confirms with btnOk.
            if (round == 0) {
                picker.findViewById(R.id.btnCancel).performClick();
                Dialog naming = ShadowDialog.getLatestDialog();
                ((EditText) naming.findViewById(R.id.downloaded_video_player_input)).setText("Road trip");
                naming.findViewById(R.id.save_button).performClick();
            } else {
                RecyclerView folders = picker.findViewById(R.id.recyclerView);
                waitUntil("the picker's row", () -> folders.findViewHolderForAdapterPosition(0) != null);
                folders.findViewHolderForAdapterPosition(0).itemView.performClick();
                picker.findViewById(R.id.btnOk).performClick();
            }
            // The flags are read once selection mode ends; the deselected second row must stay
            // unmarked in both rounds, including when the folder already exists.
            waitUntil("the end of selection mode", () -> !player.selectionMode);
            assertTrue(player.playlist.get(0).isInPlaylistGroup);
            assertFalse(player.playlist.get(1).isInPlaylistGroup);
        }
    }

    @Test
    public void seriesHeaderOpensAndClosesItsRowsAndKeepsTheOthers() throws Exception {
        // A third file, copied from the first clip, whose row carries "Series" in the last field,
        // where both clips have an empty string.
        File episode = new File(Common.getDownloadDir(context), "Episode [ep0001].mp4");
        Files.copy(clips[0].toPath(), episode.toPath());
        DownloadMeta meta = new DownloadMeta(episode.getName(), "ep0001", "Channel", 1, "Episode",
                "Episode", "", "mp4", "m4a", "180", "", "Pixel", episode.length(), "MO", 1_700_000_002d, "Series");
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.submit(() -> AppDatabase.getInstance(context).downloadDao().insertMeta(meta)).get();
        worker.shutdown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigateToMenu(main.binding.libraryMenu);
        shadowOf(Looper.getMainLooper()).idle();
        OfflineSecondFragment library = (OfflineSecondFragment) ((EzdownFragment) main.currentFragment).downloadFragment.currentFragment;
        DownloadCompletedGroupedAdapter adapter = library.groupedAdapter;
        // Three rows with the series closed: the two clips plus one header, so closed lists every
        // title except the episode's.
        waitUntil("the library rows", () -> adapter.getItemCount() == 3);
        String closed = titles(adapter);

        tapHeader(library);
        // Opening must add exactly the episode at the end, and closing must restore the same
        // string, so the other rows keep their order.
        assertEquals(closed + ", Episode", titles(adapter));
        tapHeader(library);
        assertEquals(closed, titles(adapter));
    }

    private static String titles(DownloadCompletedGroupedAdapter adapter) {
        // Header rows, with type 1, give their series name and other rows give their item title,
        // joined with ", ".
        return adapter.rows.stream().map(row -> row.type == 1 ? row.seriesName : row.item.title).collect(Collectors.joining(", "));
    }

    private static void tapHeader(OfflineSecondFragment library) throws Exception {
        // Index of the first header row; get() throws if the library shows none.
        int header = library.groupedAdapter.rows.indexOf(library.groupedAdapter.rows.stream().filter(row -> row.type == 1).findFirst().get());
        // Scrolling there first gives the header a bound holder to click.
        library.binding.completedList.scrollToPosition(header);
        waitUntil("the header row", () -> library.binding.completedList.findViewHolderForAdapterPosition(header) != null);
        ((DownloadCompletedGroupedAdapter.HeaderVH) library.binding.completedList.findViewHolderForAdapterPosition(header)).binding.rootView.performClick();
        // Runs the work the click posted, so the adapter's rows are updated before the titles are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
