/*
 * Declares the app's Room database (schema version 19 over sixteen entity tables) and hands out
 * one shared instance of it. getInstance builds it lazily with double-checked locking on the
 * volatile INSTANCE field, so every caller and thread gets the same object over the easy_down_db
 * file. Each Migration below carries the schema one step from version N to N+1; Room chains them
 * by their version numbers, so a database at version 7 runs all twelve steps in turn to reach 19.
 * Opening a database with no migration path to 19 drops and recreates every table, so its stored
 * rows are lost.
 */
package com.dalletia.easydown.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalletia.easydown.room.partner.PartnerInfo;
import com.dalletia.easydown.room.partner.PartnerInfoDao;
import com.dalletia.easydown.room.searchHistory.SearchHistory;
import com.dalletia.easydown.room.searchHistory.SearchHistoryDao;

/**
 * With exportSchema false no schema JSON is written, so raising version needs a matching Migration
 * added to the builder, or existing data is wiped by the destructive fallback.
 */
@Database(entities = {
        DownloadInfo.class,
        DownloadMeta.class,
        DownloadMetaTrash.class,
        SearchHistory.class,
        PartnerInfo.class,
        InstallState.class,
        SharedMeta.class,
        SharedMetaTrash.class,
        ImportedMeta.class,
        MemberDownloadCache.class,
        PendingPlayDownload.class,
        ActiveDownload.class,
        MemberDownloadList.class,
        PlaylistFolder.class,
        PlaylistVideoMapping.class,
        PendingPlaylistOrder.class
}, exportSchema = false, version = 19)
public abstract class AppDatabase extends RoomDatabase {
    // volatile makes a thread that reads INSTANCE outside the lock see a fully built database, not
    // a half-initialised reference.
    private static volatile AppDatabase INSTANCE;

    // Room generates the subclass that implements these accessors; each returns the DAO bound to
    // this database.
    public abstract DownloadDao downloadDao();
    public abstract SearchHistoryDao searchHistoryDao();
    public abstract PartnerInfoDao partnerInfoDao();
    public abstract InstallStateDao installStateDao();
    public abstract SharedDao sharedDao();
    public abstract ImportedDao importedDao();
    public abstract PlaylistDao playlistDao();
    public abstract PendingPlaylistOrderDao pendingPlaylistOrderDao();

    // Callers may pass any Context; only its application context is kept, so no Activity is held
    // by the singleton.
    public static AppDatabase getInstance(Context context) {
        // This first check lets every call after initialisation skip the lock entirely.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                // Re-checked inside the lock because two threads can both pass the outer check;
                // without this the second would build a second database over the same file.
                if (INSTANCE == null) {
                    // Renaming easy_down_db would open a new, empty file rather than the existing
                    // one.
                    INSTANCE = Room.databaseBuilder(
                                    context.getApplicationContext(),
                                    AppDatabase.class,
                                    "easy_down_db")
                            .addMigrations(MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10,
                                    MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                                    MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        // Returns the same instance on every call once built.
        return INSTANCE;
    }

    // v13 → v14: member_download_list 신규 테이블 + active_download.status 컬럼
    static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        // Room runs migrate inside the upgrade transaction, so an exception from any statement
        // here fails the database open instead of leaving a half-applied schema.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `member_download_list` (" +
                            "`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`videoId` TEXT NOT NULL, " +
                            "`title` TEXT, " +
                            "`sourceUrl` TEXT, " +
                            "`moDownloadId` INTEGER NOT NULL DEFAULT 0, " +
                            "`moCreatedAt` REAL NOT NULL DEFAULT 0, " +
                            "`updatedAt` INTEGER NOT NULL DEFAULT 0)");
            // The index name follows Room's index_<table>_<columns> pattern so it matches what the
            // entity declares; it lets only one row exist per (videoId, moDownloadId) pair, which
            // DownloadDao's REPLACE insert then uses as the key.
            database.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_member_download_list_videoId_moDownloadId` " +
                            "ON `member_download_list` (`videoId`, `moDownloadId`)");
            // The column stays nullable; rows that existed before the upgrade read 'DOWNLOADING'
            // from the default.
            database.execSQL(
                    "ALTER TABLE active_download ADD COLUMN status TEXT DEFAULT 'DOWNLOADING'");
        }
    };

    // v14 → v15: active_download.errorReason 컬럼 추가 (null 허용 — 기본값 없이)
    static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Rows from before the upgrade read NULL here.
            database.execSQL("ALTER TABLE active_download ADD COLUMN errorReason TEXT");
        }
    };

    // v15 → v16: 재생목록 폴더 + 매핑 테이블 신규 2개
    static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Table for folders; the mapping table below refers to its id.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `playlist_folder` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`folderName` TEXT NOT NULL, " +
                            "`createdAt` INTEGER NOT NULL DEFAULT 0, " +
                            "`updatedAt` INTEGER NOT NULL DEFAULT 0)");
            // ON DELETE CASCADE ties mapping rows to their folder, so deleting a folder row also
            // deletes the mappings that point to it.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `playlist_video_mapping` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`folderId` INTEGER NOT NULL DEFAULT 0, " +
                            "`videoId` TEXT NOT NULL, " +
                            "`repeatCount` INTEGER NOT NULL DEFAULT 0, " +
                            "`addedAt` INTEGER NOT NULL DEFAULT 0, " +
                            "FOREIGN KEY(`folderId`) REFERENCES `playlist_folder`(`id`) ON DELETE CASCADE)");
            // A video may sit in many folders but only once within a single folder.
            database.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_playlist_video_mapping_folderId_videoId` " +
                            "ON `playlist_video_mapping` (`folderId`, `videoId`)");
        }
    };

    // v18 → v19: pending_play_download.intendedOrder 컬럼 추가 (기본값 -1)
    static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        // Declared before MIGRATION_17_18, yet Room orders steps by their version numbers, not by
        // field order, so 17→18 still runs first.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite only accepts ADD COLUMN with NOT NULL when a default is given; existing rows
            // all receive -1.
            database.execSQL(
                    "ALTER TABLE pending_play_download ADD COLUMN intendedOrder INTEGER NOT NULL DEFAULT -1");
        }
    };

    // v17 → v18: pending_playlist_order 신규 테이블(폴더별 대기 순서)
    static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // orderJson is nullable TEXT, unlike the NOT NULL numeric columns.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `pending_playlist_order` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`folderId` INTEGER NOT NULL DEFAULT 0, " +
                            "`orderJson` TEXT, " +
                            "`createdAt` INTEGER NOT NULL DEFAULT 0)");
            // A unique folderId allows at most one pending order row per folder.
            database.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_playlist_order_folderId` " +
                            "ON `pending_playlist_order` (`folderId`)");
        }
    };

    // v16 → v17: playlist_video_mapping.sortOrder 정렬 위치 컬럼 추가
    static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Every existing mapping gets sortOrder 0, so their relative order ties until the
            // column is written.
            database.execSQL(
                    "ALTER TABLE playlist_video_mapping ADD COLUMN sortOrder INTEGER NOT NULL DEFAULT 0");
        }
    };

    // v12 → v13: download_meta / download_meta_trash에 sourceUrl 컬럼 추가 (null 허용)
    static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Both tables gain the same nullable column, keeping download_meta and
            // download_meta_trash in step; existing rows read NULL.
            database.execSQL("ALTER TABLE download_meta ADD COLUMN sourceUrl TEXT");
            database.execSQL("ALTER TABLE download_meta_trash ADD COLUMN sourceUrl TEXT");
        }
    };

    // v11 → v12: active_download 테이블 추가
    static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // videoId is nullable here, matching the non-@NonNull field in ActiveDownload.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `active_download` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`videoId` TEXT, `title` TEXT, `thumbnailUrl` TEXT, " +
                "`videoFormat` TEXT, `audioFormat` TEXT, `quality` TEXT, " +
                "`channel` TEXT, `duration` INTEGER NOT NULL DEFAULT 0, " +
                "`subtitleLang` TEXT, `originName` TEXT, " +
                "`moDownloadId` INTEGER NOT NULL DEFAULT 0, " +
                "`seriesName` TEXT, `sourceUrl` TEXT, " +
                "`createdAt` INTEGER NOT NULL DEFAULT 0)"
            );
            // Enforces one active_download row per videoId, which insertActiveDownload's REPLACE
            // relies on.
            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_active_download_videoId` " +
                "ON `active_download` (`videoId`)"
            );
        }
    };

    // v10 → v11: imported_meta에 MediaStore 관련 컬럼 추가
    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing imports get mediaStoreId 0 and an empty mediaType until
            // updateMediaStoreInfo sets real values.
            database.execSQL("ALTER TABLE imported_meta ADD COLUMN mediaStoreId INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE imported_meta ADD COLUMN mediaType TEXT NOT NULL DEFAULT ''");
        }
    };

    // v9 → v10: pending_play_download 테이블 추가
    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // userCancelled holds a 0/1 flag that getActivePendingPlays filters on.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `pending_play_download` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`videoId` TEXT, `title` TEXT, `originName` TEXT, `channel` TEXT, " +
                "`thumbnailPath` TEXT, `videoFormat` TEXT, `audioFormat` TEXT, " +
                "`quality` TEXT, `duration` INTEGER NOT NULL DEFAULT 0, " +
                "`subtitleLang` TEXT, `device` TEXT, `size` INTEGER NOT NULL DEFAULT 0, " +
                "`moDownloadId` INTEGER NOT NULL DEFAULT 0, " +
                "`moCreatedAt` REAL NOT NULL DEFAULT 0, `seriesName` TEXT, " +
                "`userCancelled` INTEGER NOT NULL DEFAULT 0, " +
                "`createdAt` INTEGER NOT NULL DEFAULT 0)"
            );
        }
    };

    // v8 → v9: member_download_cache 테이블 추가
    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // pc* and mo* id/timestamp pairs sit side by side in one row; moCreatedAt is REAL,
            // read back as double.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `member_download_cache` (" +
                "`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`videoId` TEXT NOT NULL, `title` TEXT, `originName` TEXT, " +
                "`channel` TEXT, `thumbnailPath` TEXT, `videoFormat` TEXT, " +
                "`audioFormat` TEXT, `quality` TEXT, " +
                "`duration` INTEGER NOT NULL DEFAULT 0, " +
                "`subtitleLang` TEXT, `device` TEXT, `size` INTEGER NOT NULL DEFAULT 0, " +
                "`pcDownloadId` INTEGER NOT NULL DEFAULT 0, `pcCreatedAt` REAL NOT NULL DEFAULT 0, " +
                "`moDownloadId` INTEGER NOT NULL DEFAULT 0, `moCreatedAt` REAL NOT NULL DEFAULT 0, " +
                "`groupTitle` TEXT, `cachedAt` INTEGER NOT NULL DEFAULT 0)"
            );
            // Same (videoId, moDownloadId) uniqueness as member_download_list, so a REPLACE insert
            // of a pair overwrites the earlier row.
            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_member_download_cache_videoId_moDownloadId` " +
                "ON `member_download_cache` (`videoId`, `moDownloadId`)"
            );
        }
    };

    // v7 → v8: imported_meta 테이블 추가
    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // safUri is NOT NULL and is the column every ImportedDao lookup and update uses.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `imported_meta` (" +
                "`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`safUri` TEXT NOT NULL, `title` TEXT, `thumbnailPath` TEXT, " +
                "`duration` INTEGER NOT NULL DEFAULT 0, " +
                "`createdAt` INTEGER NOT NULL DEFAULT 0)"
            );
            // A unique safUri makes insertImported's IGNORE skip an already imported file.
            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_imported_meta_safUri` " +
                "ON `imported_meta` (`safUri`)"
            );
        }
    };
}
