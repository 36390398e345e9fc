package com.dalletia.easydown.fragment;

import static com.dalletia.easydown.TestApp.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.TestApp;
import com.dalletia.easydown.adapter.PlaylistVideoAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.TrashActionRunnable;
import com.dalletia.easydown.common.TrashBottomSheetDialog;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.repository.PlaylistRepository;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PendingPlaylistOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Jobs of the library and settings screens, run through the fragments' own listeners and tasks:
 * a guest's delete to trash and restore, a member's playlist reorder kept for the next sync, the
 * download settings saved and then applied by the download checks.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Each test starts with a database and repository of its own (the singletons outlive tests). */
    @Before
    public void setUp() throws Exception {
        TestApp.resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        worker.shutdown();
        TestApp.resetSingletons();
    }

    /** The app's work threads are plain Threads; the test waits for their result in the database. */
    private <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 200; i++) {
            T value = query(worker, probe);
            if (value != null) return value;
            Thread.sleep(20);
        }
        return null;
    }

    private static DownloadedItem item(String videoId, String title, int mappingId) {
        DownloadedItem item = new DownloadedItem(videoId, title, title, "Channel", "/files/ezDown/" + title + " [" + videoId + "].mp4",
                "", "mp4", "m4a", "1080", 215, "", "Pixel", 4_000_000L, -1, -1.0d, -1, -1.0d, "");
        item.mappingId = mappingId;
        return item;
    }

    @Test
    public void guestDeleteMovesTheVideoToTrashAndRestoreBringsItBack() throws Exception {
        DownloadDao dao = AppDatabase.getInstance(context).downloadDao();
        query(worker, () -> {
            dao.insertMeta(new DownloadMeta("/files/ezDown/Song [abc123].mp4", "abc123", "Channel", 215, "Song",
                    "Song", "", "mp4", "m4a", "1080", "", "Pixel", 4_000_000L, "MO", 1_700_000_000.5d, ""));
            return null;
        });
        ArrayList<DownloadedItem> selected = new ArrayList<>();
        selected.add(item("abc123", "Song", 0));

        // The guest's delete confirmation of the videos tab (confirm button).
        new GuestTrashConfirmListener(new OfflineSecondFragment(), context, selected).onLeftClick();

        assertNotNull(await(() -> dao.getMetaByVideoIdAndTitle("abc123", "Song") == null ? Boolean.TRUE : null));
        assertNotNull(query(worker, () -> dao.getTrashByVideoIdAndTitle("abc123", "Song")));

        // Restore from the trash sheet.
        query(worker, () -> {
            new TrashActionRunnable(new TrashBottomSheetDialog(selected, null, 0), context, selected, 2).run();
            return null;
        });
        assertNotNull(query(worker, () -> dao.getMetaByVideoIdAndTitle("abc123", "Song")));
        assertNull(query(worker, () -> dao.getTrashByVideoIdAndTitle("abc123", "Song")));
    }

    @Test
    public void memberPlaylistReorderIsKeptForTheNextSync() throws Exception {
        // A member: both token expiries lie in the future.
        EzDownPreference.saveAccessTokenExpireDate(context, "29991231");
        EzDownPreference.saveRefreshTokenExpireDate(context, "29991231");
        assertEquals(0, Common.getLoginState(context));

        EzDownPlaylistFragment fragment = new EzDownPlaylistFragment();
        fragment.repository = PlaylistRepository.getInstance(context);
        fragment.downloadId = 42L;
        fragment.videoAdapter = new PlaylistVideoAdapter(context, null);
        fragment.videoAdapter.items.add(item("b", "Second", 7));
        fragment.videoAdapter.items.add(item("a", "First", 5));

        // The end of a drag in the playlist's video list.
        RecyclerView list = new RecyclerView(context);
        RecyclerView.ViewHolder row = new RecyclerView.ViewHolder(new View(context)) { };
        new PlaylistVideoDragCallback(fragment).clearView(list, row);

        PendingPlaylistOrder pending = await(() -> {
            List<PendingPlaylistOrder> all = fragment.repository.pendingOrderDao.getAll();
            return all.isEmpty() ? null : all.get(0);
        });
        assertNotNull(pending);
        assertEquals(42L, pending.folderId);
        // Mapping 7 is now first and mapping 5 second.
        assertTrue(pending.orderJson, pending.orderJson.indexOf("7") < pending.orderJson.indexOf("5"));
    }

    @Test
    public void savedDownloadSettingsAreAppliedByTheDownloadChecks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DownloadSettingsFragment fragment = new DownloadSettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        fragment.binding.wifiOnlyToggle.performClick();
        assertTrue(fragment.binding.wifiOnlyToggle.isSelected());
        // Every toggle shares one label pair, so it names the state and no option.
        assertEquals("On", fragment.binding.wifiOnlyLabel.getText().toString());
        fragment.binding.saveButton.performClick();

        assertTrue(EzDownPreference.getBoolean(context, "KEY_WIFI_ONLY"));
        assertTrue(EzDownPreference.getBoolean(context, "KEY_DOWNLOAD_SETTINGS_SAVED"));

        // Without Wi-Fi, a download asks to wait for it instead of starting.
        YoutubeVideoItem video = new YoutubeVideoItem();
        video.setVideoId("abc123");
        video.setVideoTitle("Song");
        Common.startDownload(activity, video);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());

        // A fresh settings screen shows the saved choice.
        DownloadSettingsFragment again = new DownloadSettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        ShadowLooper.idleMainLooper();
        assertTrue(again.binding.wifiOnlyToggle.isSelected());
    }
}
