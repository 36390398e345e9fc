/*
 * Drives the app's confirm, failure and message dialogs from a real MainActivity while Room is
 * read and written on a single worker thread. The until helper alternates draining the main looper
 * with a probe run on that worker, so UI callbacks and background database work both advance
 * before each check. Each trash test seeds a row, opens the sheet, selects everything and takes
 * the confirm dialog. It first cancels and checks that nothing changed, then confirms and checks
 * the change. The database singleton is closed before and after each test, so every test starts
 * from an empty database.
 */
package com.dalletia.easydown.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.TestApp;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.activity.PermissionActivity;
import com.dalletia.easydown.fragment.EzdownFragment;
import com.dalletia.easydown.fragment.FragmentTaskRunnable;
import com.dalletia.easydown.fragment.OfflineSecondFragment;
import com.dalletia.easydown.model.PlayDownloadSession;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.retrofit.BackendHosts;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.DownloadMetaTrash;
import com.dalletia.easydown.room.SharedDao;
import com.dalletia.easydown.room.SharedMetaTrash;
import com.dalletia.easydown.start.AppStartRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import backend.BackendServer;

/**
 * The app's dialogs as a guest meets them from MainActivity: the trash sheets' confirm dialogs,
 * the permission explanation and the messages that tell what happened. (The start's update
 * prompt is driven in IntroActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * There is only one worker, so seeding inserts and probes run one after another in submission
     * order, never on the main thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private MainActivity main;
    private DownloadDao dao;
    private SharedDao shared;

    /** The database singleton outlives a test; each test starts with its own. */
    @Before
    public void setUp() throws Exception {
        TestApp.closeDatabase();
        // This is set before MainActivity is built, so the activity sees the yt-dlp update as
        // already started.
        YtDlpUpdater.updateStarted = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dao = AppDatabase.getInstance(main).downloadDao();
        shared = AppDatabase.getInstance(main).sharedDao();
    }

    @After
    public void tearDown() throws Exception {
        worker.shutdown();
        TestApp.closeDatabase();
    }

    /** Runs the main looper until probe (run off it, as Room wants) holds. */
    private boolean until(Callable<Boolean> probe) throws Exception {
        // There are up to 250 rounds of idle, probe and a 20 ms sleep, which is roughly 5 s of
        // waiting plus the probe time. The main looper is drained before each probe so callbacks
        // posted by background work have landed. A probe that throws surfaces through get() as an
        // ExecutionException.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (worker.submit(probe).get()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private void on(Runnable job) throws Exception {
        // The call blocks until the job has finished on the worker, so the inserted rows exist
        // before the UI is driven. A failing job rethrows here.
        worker.submit(job).get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String toast() {
        View toast = CustomToast.currentToast;
        // An empty string, instead of null, when no toast has been shown lets callers compare with
        // equals without a null check.
        return toast == null ? "" : ((TextView) toast.findViewById(R.id.toast_message)).getText().toString();
    }

    /** The latest dialog once a tap has opened a new one. */
    private Dialog nextDialog(View button) throws Exception {
        // The new dialog is recognised by identity against the one that was latest before the tap,
        // so an older dialog still on record is not mistaken for it.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != before));
        return ShadowDialog.getLatestDialog();
    }

    private <T extends Fragment> T latest(Class<T> type, java.util.List<Fragment> fragments) {
        T found = null;
        // The loop keeps overwriting found, so the result is the last matching fragment in list
        // order, or null when none matches.
        for (Fragment fragment : fragments) if (type.isInstance(fragment)) found = type.cast(fragment);
        return found;
    }

    private EzdownFragment library() {
        main.navigateToMenu(main.binding.libraryMenu);
        // Idling commits the menu's fragment transaction before currentFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (EzdownFragment) main.currentFragment;
    }

    private void trash(String videoId) throws Exception {
        // The trash row's path embeds the video id, and its trash time is the current epoch in
        // seconds as a double.
        on(() -> dao.insertTrash(new DownloadMetaTrash("/files/ezDown/Song [" + videoId + "].mp4", videoId, "Channel", 215,
                "Song", "Song", "", "mp4", "m4a", "1080", "", "Pixel", 4_000_000L, "MO", 1_700_000_000d,
                System.currentTimeMillis() / 1000d, "")));
    }

    /** Opens the library's trash sheet, selects everything and taps the delete or restore button. */
    private Dialog libraryTrashAction(OfflineSecondFragment videos, int button) throws Exception {
        // The sheet on record before the tap is remembered, so a second call waits for a freshly
        // opened sheet rather than reusing the one from the previous round.
        TrashBottomSheetDialog before = latest(TrashBottomSheetDialog.class, main.getSupportFragmentManager().getFragments());
        videos.getView().findViewById(R.id.trash_button).performClick();
        assertTrue(until(() -> {
            TrashBottomSheetDialog sheet = latest(TrashBottomSheetDialog.class, main.getSupportFragmentManager().getFragments());
            // The wait holds until the new sheet's adapter exists and has rows, so the select-all
            // below has something to select.
            return sheet != before && sheet.adapter != null && sheet.adapter.getItemCount() > 0;
        }));
        TrashBottomSheetDialog sheet = latest(TrashBottomSheetDialog.class, main.getSupportFragmentManager().getFragments());
        sheet.binding.checkAllButton.performClick();
        return nextDialog(sheet.getView().findViewById(button));
    }

    @Test
    public void libraryTrashConfirmDeletesOrRestoresAndCancelDoesNothing() throws Exception {
        trash("t1");
        OfflineSecondFragment videos = library().downloadFragment.offlineSecondFragment;

        Dialog delete = libraryTrashAction(videos, R.id.invalid_detail_filter_delete);
        // The left button is the cancel side: it must dismiss the dialog without touching the row.
        delete.findViewById(R.id.left_button).performClick();
        assertFalse(delete.isShowing());
        // The 200 ms pause gives any wrongly started delete time to run before the row is checked
        // to still be there.
        Thread.sleep(200);
        assertTrue(worker.submit(() -> dao.getTrashByVideoIdAndTitle("t1", "Song") != null).get());
        delete = libraryTrashAction(videos, R.id.invalid_detail_filter_delete);
        assertEquals("OK", text(delete, R.id.right_button));
        delete.findViewById(R.id.right_button).performClick();
        // After OK, the trash row disappears asynchronously, so the check polls instead of reading
        // once.
        assertTrue(until(() -> dao.getTrashByVideoIdAndTitle("t1", "Song") == null));

        trash("t2");
        Dialog restore = libraryTrashAction(videos, R.id.invalid_detail_filter_download);
        restore.findViewById(R.id.left_button).performClick();
        Thread.sleep(200);
        // After cancel, no restored row may appear among the downloads.
        assertTrue(worker.submit(() -> dao.getMetaByVideoIdAndTitle("t2", "Song") == null).get());
        restore = libraryTrashAction(videos, R.id.invalid_detail_filter_download);
        assertEquals("Restore", text(restore, R.id.right_button));
        restore.findViewById(R.id.right_button).performClick();
        // A restore must both create the download row and remove it from the trash.
        assertTrue(until(() -> dao.getMetaByVideoIdAndTitle("t2", "Song") != null
                && dao.getTrashByVideoIdAndTitle("t2", "Song") == null));
    }

    private void sharedTrash() throws Exception {
        on(() -> shared.insertSharedTrash(new SharedMetaTrash("s1", "https://youtu.be/s1", "Clip", "Clip", "Channel", "",
                60, false, 1_000L, 1_700_000_000d, System.currentTimeMillis() / 1000d)));
    }

    /** Opens the shared tab's trash sheet, selects everything and taps restore or delete. */
    private Dialog sharedTrashAction(Fragment sharedTab, int button) throws Exception {
        // The shared tab hosts its trash sheet in its child fragment manager, not in the
        // activity's.
        SharedTrashBottomSheetDialog before = latest(SharedTrashBottomSheetDialog.class, sharedTab.getChildFragmentManager().getFragments());
        sharedTab.getView().findViewById(R.id.btn_delete).performClick();
        assertTrue(until(() -> {
            SharedTrashBottomSheetDialog sheet = latest(SharedTrashBottomSheetDialog.class, sharedTab.getChildFragmentManager().getFragments());
            return sheet != before && sheet.adapter != null && sheet.adapter.getItemCount() > 0;
        }));
        SharedTrashBottomSheetDialog sheet = latest(SharedTrashBottomSheetDialog.class, sharedTab.getChildFragmentManager().getFragments());
        sheet.selectAllLayout.performClick();
        return nextDialog(sheet.getView().findViewById(button));
    }

    @Test
    public void sharedTrashConfirmRestoresOrDeletesAndCancelDoesNothing() throws Exception {
        sharedTrash();
        Fragment sharedTab = library().downloadFragment.sharedFragment;

        Dialog restore = sharedTrashAction(sharedTab, R.id.restore_text);
        restore.findViewById(R.id.left_button).performClick();
        Thread.sleep(200);
        // A cancelled restore must leave the shared list empty.
        assertTrue(worker.submit(() -> shared.getAllShared().isEmpty()).get());
        restore = sharedTrashAction(sharedTab, R.id.restore_text);
        assertEquals("Restore", text(restore, R.id.right_button));
        restore.findViewById(R.id.right_button).performClick();
        assertTrue(until(() -> shared.getAllSharedTrash().isEmpty() && shared.getAllShared().size() == 1));

        sharedTrash();
        Dialog delete = sharedTrashAction(sharedTab, R.id.delete_text);
        delete.findViewById(R.id.left_button).performClick();
        Thread.sleep(200);
        // A cancelled delete must leave the shared trash row in place.
        assertFalse(worker.submit(() -> shared.getAllSharedTrash().isEmpty()).get());
        delete = sharedTrashAction(sharedTab, R.id.delete_text);
        assertEquals("Delete", text(delete, R.id.right_button));
        delete.findViewById(R.id.right_button).performClick();
        assertTrue(until(() -> shared.getAllSharedTrash().isEmpty()));
    }

    @Test
    public void permissionDialogShowsTheExplanation() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        // Back from the overlay setting, the explanation comes up.
        controller.get().awaitingOverlayPermission = true;
        // The pause and resume stand in for coming back from the overlay setting with the flag
        // raised.
        controller.pause().resume();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView description = dialog.findViewById(R.id.custom_dialog_description);
        assertEquals(View.VISIBLE, description.getVisibility());
        assertTrue(description.getText().toString().startsWith("EasyDown needs these permissions"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.right_button).getVisibility());
    }

    @Test
    public void messagesNameWhatHappened() throws Exception {
        // A video the guest already has is refused as such.
        File file = new File(Common.getDownloadDir(main), "Song [d1].mp4");
        // A real file and a matching download row together make the video count as already
        // downloaded.
        assertTrue(file.createNewFile());
        on(() -> dao.insertMeta(new DownloadMeta(file.getAbsolutePath(), "d1", "Channel", 215, "Song",
                "Song", "", "mp4", "m4a", "1080", "", "Pixel", 4_000_000L, "MO", 1_700_000_000.5d, "")));
        YoutubeVideoItem video = new YoutubeVideoItem();
        video.setVideoId("d1");
        // The check runs on its own thread and posts its toast to the main thread, which until
        // drains.
        new Thread(new DownloadCheckRunnable(main, video, "Song", "1080", false)).start();
        assertTrue(until(() -> toast().equals("This video is already downloaded or downloading")));

        // A site's file download names the file it downloads.
        EzdownFragment ezdown = library();
        // The runnable is run directly on the test thread, so its toast is already set when run()
        // returns.
        new FragmentTaskRunnable(11, ezdown, "notice.pdf").run();
        assertEquals("Downloading notice.pdf", toast());

        // The library's delete: with nothing selected, then over the selection.
        OfflineSecondFragment videos = ezdown.downloadFragment.offlineSecondFragment;
        // The wait holds until the seeded video shows up in the library list, so select-all below
        // picks exactly one item.
        assertTrue(until(() -> videos.groupedAdapter.getAllItems().size() == 1));
        videos.getView().findViewById(R.id.left_button).performClick();
        // With no selection, the delete button gives a toast instead of a dialog.
        assertEquals("There are no videos to delete", toast());
        videos.getView().findViewById(R.id.select_all_button).performClick();
        Dialog delete = nextDialog(videos.getView().findViewById(R.id.left_button));
        assertEquals("Delete 1 videos?", text(delete, R.id.message_text));
        assertEquals("OK", text(delete, R.id.right_button));

        // The version screen when a newer version is offered.
        BackendServer server = BackendServer.start(0);
        // A latest version of 9.0.0 is offered so the version screen reports a newer one.
        server.config.update.latest_version = "9.0.0";
        AppStartRun.useBackend(server);
        try {
            main.navigateToMenu(main.binding.pricingMenu);
            // The screen's binding may not exist yet after navigation, so it is null-checked
            // inside the poll.
            assertTrue(until(() -> ezdown.versionInfoFragment.binding != null
                    && ezdown.versionInfoFragment.binding.statusText.getText().toString().equals("A newer version is available")));
        } finally {
            System.clearProperty(BackendHosts.PROPERTY);
            server.stop();
        }
    }

    @Test
    public void redownloadFailureCloseKeepsTheVideo() throws Exception {
        File file = new File(Common.getDownloadDir(main), "Song [r1].mp4");
        assertTrue(file.createNewFile());
        // This seeds the same file-plus-row pair as the message test, here for video r1.
        on(() -> dao.insertMeta(new DownloadMeta(file.getAbsolutePath(), "r1", "Channel", 215, "Song",
                "Song", "", "mp4", "m4a", "1080", "", "Pixel", 4_000_000L, "MO", 1_700_000_000.5d, "")));
        // The redownload of the video fails as the download service reports it; its push opens the
        // failure dialog.
        PlayDownloadSessionManager.instance.context = main.getApplicationContext();
        PlayDownloadSession session = new PlayDownloadSession(System.currentTimeMillis());
        session.addItem(7, "r1", "Song");
        PlayDownloadSessionManager.instance.activeSessions.add(session);
        // Item 7 is marked errored before finishing, which makes the session end with a failure
        // push.
        session.markErrored(7, "unavailable");
        PlayDownloadSessionManager.instance.finishSession(session);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The push is taken as the content view's last child, the view most recently added over
        // the screen.
        View push = content.getChildAt(content.getChildCount() - 1);
        assertNotNull(push.findViewById(R.id.push_title));
        Dialog failure = nextDialog(push);

        assertEquals("Close", text(failure, R.id.right_button));
        failure.findViewById(R.id.right_button).performClick();
        // Closing must only dismiss; the file and its single row must survive.
        assertFalse(failure.isShowing());
        // The sleep and idle let any deletion wrongly queued by Close run before the file and row
        // are checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        assertEquals(1, (int) worker.submit(() -> dao.getMetasByVideoId("r1").size()).get());
    }
}
