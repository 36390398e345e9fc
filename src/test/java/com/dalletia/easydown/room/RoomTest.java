/*
 * Exercises the app's Room database through its DAOs, in the sequences the app's tasks use. A
 * guest download is moved to the trash and restored. A playlist folder is filled, reordered and
 * deleted. A shared link is stored only once, and old shared trash is purged. An older database
 * file is upgraded with its rows kept. Every step runs on one worker through onWorker, and
 * tearDown closes the shared instance so the next test opens its own file.
 */
package com.dalletia.easydown.room;

import static com.dalletia.easydown.TestApp.closeDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's database as AppDatabase.getInstance builds it, used through the DAOs in the order the
 * app's tasks call them. Room refuses the main thread, so each step runs on a worker, as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Blocks until the job ends; an assertion that fails inside the job comes back from get as an
     * ExecutionException, so the test still fails.
     */
    private <T> T onWorker(Callable<T> job) throws Exception {
        return worker.submit(job).get();
    }

    /**
     * Always goes through getInstance, so the schema and migrations are the ones the app builds.
     */
    private AppDatabase db() {
        return AppDatabase.getInstance(context);
    }

    /** getInstance keeps one database per process; each test starts from its own file. */
    @After
    public void tearDown() throws Exception {
        // closeDatabase is also called in the middle of the migration test, to free the file for
        // raw SQLite.
        closeDatabase();
        worker.shutdown();
    }

    /**
     * One guest row shared by the trash test and the migration test; video id abc123 and title
     * Song are the keys it is looked up by.
     */
    private static DownloadMeta guestDownload() {
        return new DownloadMeta("/files/ezDown/Song [abc123].mp4", "abc123", "Channel", 215, "Song",
                "Song", "https://img.youtube.com/vi/abc123/hqdefault.jpg", "mp4", "m4a", "1080", "",
                "Pixel", 4_000_000L, "MO", 1_700_000_000.5d, "");
    }

    @Test
    public void guestDownloadMovesToTrashAndBack() throws Exception {
        onWorker(() -> {
            DownloadDao dao = db().downloadDao();
            // DownloadCompleteHandler → MetaInsertAction: the finished guest download.
            dao.insertMeta(guestDownload());

            // OfflineSecondFragment's delete (TaskRunnable case MoveToTrash).
            DownloadMeta meta = dao.getMetaByVideoIdAndTitle("abc123", "Song");
            // The trash row copies every field of the meta and adds a deletion time of
            // 1_700_000_100, which is 99.5 seconds after createdAt.
            DownloadMetaTrash trash = new DownloadMetaTrash(meta.filePath, meta.videoId, meta.channel, meta.duration, meta.title, meta.originTitle, meta.thumbnailPath, meta.videoFormat, meta.audioFormat, meta.quality, meta.subtitleLang, meta.device, meta.size, meta.type, meta.createdAt, 1_700_000_100d, meta.series_name);
            // The trash row is inserted before the meta is deleted, so a failed insert still
            // leaves the meta in place.
            dao.insertTrash(trash);
            dao.deleteMeta(meta.videoId, meta.title);
            assertTrue(dao.getAllMetas().isEmpty());
            assertEquals(1, dao.getAllTrash().size());

            // TrashBottomSheetDialog's restore (TrashActionRunnable).
            DownloadMetaTrash t = dao.getTrashByVideoIdAndTitle("abc123", "Song");
            // Restoring rebuilds a DownloadMeta from the trash row's fields, leaving out only the
            // deletion time.
            DownloadMeta restored = new DownloadMeta(t.filePath, t.videoId, t.channel, t.duration, t.title, t.originTitle, t.thumbnailPath, t.videoFormat, t.audioFormat, t.quality, t.subtitleLang, t.device, t.size, t.type, t.createdAt, t.series_name);
            dao.insertMeta(restored);
            dao.deleteTrash(t.videoId, t.title);

            List<DownloadMeta> metas = dao.getAllMetas();
            assertEquals(1, metas.size());
            // The size and the fractional createdAt survive both copies unchanged; the double is
            // compared with zero tolerance.
            assertEquals(4_000_000L, metas.get(0).size);
            assertEquals(1_700_000_000.5d, metas.get(0).createdAt, 0d);
            assertTrue(dao.getAllTrash().isEmpty());
            // The restored row is the single row getUnsyncedMetas reports.
            assertEquals(1, dao.getUnsyncedMetas().size());
            return null;
        });
    }

    @Test
    public void playlistFolderTakesVideosAndANewOrder() throws Exception {
        onWorker(() -> {
            PlaylistDao dao = db().playlistDao();
            // PlaylistFolderCreator: the folder, then a mapping per chosen video.
            PlaylistFolder folder = new PlaylistFolder();
            folder.folderName = "Road trip";
            folder.createdAt = 1000L;
            folder.updatedAt = 1000L;
            // insertFolder returns the new row id, which is positive when the insert succeeds.
            long folderId = dao.insertFolder(folder);
            assertTrue(folderId > 0);
            for (String videoId : new String[] {"v1", "v2"}) {
                PlaylistVideoMapping mapping = new PlaylistVideoMapping();
                mapping.folderId = folderId;
                mapping.videoId = videoId;
                mapping.repeatCount = 1;
                // v1 gets 2000 and v2 gets 3000, so addedAt rises in insertion order.
                mapping.addedAt = videoId.equals("v1") ? 2000L : 3000L;
                assertTrue(dao.insertMapping(mapping) > 0);
            }
            // PlaylistVideoUpdater adds a video; the same one again is ignored.
            PlaylistVideoMapping third = new PlaylistVideoMapping();
            third.folderId = folderId;
            third.videoId = "v3";
            third.repeatCount = 1;
            third.addedAt = 4000L;
            dao.insertMapping(third);
            // A second insert of the same folder and video is ignored and returns -1 rather than
            // throwing.
            assertEquals(-1L, dao.insertMapping(third));
            assertEquals(3, dao.getVideoCountByFolder(folderId));
            // Returns v3, the mapping with the largest addedAt (4000), rather than v1, the first
            // one inserted.
            assertEquals("v3", dao.getFirstVideoId(folderId));

            // PlaylistOrderTask case 1: each video's new 1-based position.
            String[] newOrder = {"v2", "v3", "v1"};
            for (int j = 0; j < newOrder.length; j++) {
                // j + 1 makes the positions 1-based: v2 gets 1, v3 gets 2 and v1 gets 3.
                dao.updateSortOrder(folderId, newOrder[j], j + 1);
            }
            List<PlaylistVideoMapping> ordered = dao.getVideosByFolderCustomOrder(folderId);
            assertEquals("v2", ordered.get(0).videoId);
            assertEquals("v3", ordered.get(1).videoId);
            assertEquals("v1", ordered.get(2).videoId);
            // All three mappings now carry a custom sort order, and the highest value is 3.
            assertEquals(3, dao.countCustomSorted(folderId));
            assertEquals(3, dao.getMaxSortOrder(folderId));

            // Deleting the folder removes its mappings through the foreign key.
            dao.deleteFolder(folderId);
            assertNull(dao.getFolderById(folderId));
            assertEquals(0, dao.getUniqueVideoCount());
            return null;
        });
    }

    @Test
    public void sharedLinkIsStoredOnceAndExpiredTrashIsPurged() throws Exception {
        onWorker(() -> {
            SharedDao dao = db().sharedDao();
            // A fixed time in seconds keeps the 31-day and 30-day cutoffs below deterministic.
            double now = 1_700_000_000d;
            SharedMeta meta = new SharedMeta("xyz789", "https://youtu.be/xyz789", "Clip", "Clip", "Uploader", "https://img.youtube.com/vi/xyz789/hqdefault.jpg", 42, true, 1_234_567L, now);
            // -1 marks an insert that hit an existing row, so any other value means the row was
            // written.
            assertTrue(dao.insertShared(meta) != -1);
            // TaskRunnable case 4 reads -1 as "already stored".
            assertEquals(-1L, dao.insertShared(meta));
            assertEquals(1, dao.getAllShared().size());
            assertEquals(1_234_567L, dao.getByVideoId("xyz789").fileSize);

            // FragmentTaskRunnable case 21: to the trash, 31 days ago, next to a fresh one.
            dao.insertSharedTrash(new SharedMetaTrash(meta.videoId, meta.url, meta.title, meta.originTitle, meta.channel, meta.thumbnailUrl, meta.duration, meta.isShorts, meta.fileSize, meta.createdAt, now - 31 * 86400d));
            dao.deleteShared(meta.videoId);
            // A second trash row deleted one day ago, well inside the 30-day window.
            dao.insertSharedTrash(new SharedMetaTrash("fresh01", "https://youtu.be/fresh01", "Fresh", "Fresh", "Uploader", null, 10, false, 100L, now, now - 86400d));
            assertNull(dao.getByVideoId("xyz789"));

            // SharedTrashBottomSheetDialog (DialogTaskRunnable): purge what is older than 30 days.
            dao.deleteExpiredSharedTrash(now - 2592000.0d);
            List<SharedMetaTrash> left = dao.getAllSharedTrash();
            assertEquals(1, left.size());
            assertEquals("fresh01", left.get(0).videoId);
            return null;
        });
    }

    @Test
    public void migrationFrom18To19KeepsTheRows() throws Exception {
        // A version-19 file with one download and one pending play...
        onWorker(() -> {
            // Written through Room, so the file is at the current schema before it is edited by
            // hand.
            db().downloadDao().insertMeta(guestDownload());
            return null;
        });
        // Room must let go of the file before raw SQLite reopens it.
        closeDatabase();

        // ...turned back into version 18: pending_play_download as MIGRATION_9_10 made it,
        // without intendedOrder.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("easy_down_db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Rebuilding the table without intendedOrder gives it the shape it had before the newest
        // column was added.
        raw.execSQL("DROP TABLE pending_play_download");
        raw.execSQL("CREATE TABLE IF NOT EXISTS `pending_play_download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` TEXT, `title` TEXT, `originName` TEXT, `channel` TEXT, `thumbnailPath` TEXT, `videoFormat` TEXT, `audioFormat` TEXT, `quality` TEXT, `duration` INTEGER NOT NULL DEFAULT 0, `subtitleLang` TEXT, `device` TEXT, `size` INTEGER NOT NULL DEFAULT 0, `moDownloadId` INTEGER NOT NULL DEFAULT 0, `moCreatedAt` REAL NOT NULL DEFAULT 0, `seriesName` TEXT, `userCancelled` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL DEFAULT 0)");
        // Only a few columns are set; the rest take their declared defaults or null.
        raw.execSQL("INSERT INTO pending_play_download (videoId, title, moDownloadId) VALUES ('pp1', 'Pending', 77)");
        // With the user version set to 18, Room's next open runs its 18-to-19 migration on this
        // file.
        raw.setVersion(18);
        // Closed so that Room opens the file fresh on the worker below.
        raw.close();

        onWorker(() -> {
            DownloadDao dao = db().downloadDao();
            List<PendingPlayDownload> pending = dao.getActivePendingPlays();
            assertEquals(1, pending.size());
            assertEquals("pp1", pending.get(0).videoId);
            assertEquals(77, pending.get(0).moDownloadId);
            // The migration gives intendedOrder the value -1 on rows that existed before it.
            assertEquals(-1, pending.get(0).intendedOrder);
            // The downloads table was left alone by the rebuild, so its row must survive the
            // upgrade unchanged.
            DownloadMeta kept = dao.getMetaByVideoIdAndTitle("abc123", "Song");
            assertNotNull(kept);
            assertEquals("/files/ezDown/Song [abc123].mp4", kept.filePath);
            return null;
        });
    }
}
