/*
 * Describes the version-19 schema to Room and gives out the data access objects that work on it.
 * Room calls createOpenHelper once; the RoomOpenHelper it builds invokes the delegate's hooks as
 * the database file is opened. A new file gets createAllTables, and an older version gets
 * migrations followed by onValidateSchema. Every connection then passes through onOpen, which
 * turns on foreign keys and starts change tracking. The eight DAO fields are filled lazily and
 * shared by all threads. clearAllTables empties the same sixteen tables that the create, drop,
 * validate and tracker code all list, so a table added in one place has to be added in each of
 * them.
 */
package com.dalletia.easydown.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalletia.easydown.room.partner.PartnerInfoDao;
import com.dalletia.easydown.room.partner.PartnerInfoDao_Impl;
import com.dalletia.easydown.room.searchHistory.SearchHistoryDao;
import com.dalletia.easydown.room.searchHistory.SearchHistoryDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The schema of version 19 as the entities declare it. createAllTables builds it on a fresh
 * install; after the migrations run, onValidateSchema compares every table with it, and Room
 * refuses to open a database that differs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Holds the one DownloadDao built by downloadDao(); it stays null until the first call. The
  // volatile write lets a thread that skips the lock still see a fully built object, and the other
  // seven DAO fields below follow the same rule.
  private volatile DownloadDao _downloadDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile PartnerInfoDao _partnerInfoDao;

  private volatile InstallStateDao _installStateDao;

  private volatile SharedDao _sharedDao;

  private volatile ImportedDao _importedDao;

  private volatile PlaylistDao _playlistDao;

  private volatile PendingPlaylistOrderDao _pendingPlaylistOrderDao;

  // Builds the SQLite open helper. The open helper does not touch the database file here; the
  // delegate's hooks run when the first readable or writable database is requested.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 19. The same string is passed as both the identity hash
    // and the legacy hash. On open, the value stored in room_master_table must match it, so a
    // schema change that updates one of these strings but not the other stops the database from
    // opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(19) {
      // Runs only on a fresh file, inside the helper's create step. IF NOT EXISTS keeps a repeated
      // run from failing on tables that already exist, but it does not change a table whose shape
      // has drifted; only validation catches that.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // A text primary key, so each id has at most one row, and every column rejects NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `download_info` (`id` TEXT NOT NULL, `video_format` TEXT NOT NULL, `audio_format` TEXT NOT NULL, `quality` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT means a localId is never handed out twice, even after its row is deleted:
        // SQLite keeps the highest id in sqlite_sequence and counts on from there. createdAt is
        // stored as REAL here and must stay REAL, or validation fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `download_meta` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` TEXT NOT NULL, `serverId` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `title` TEXT, `origin_name` TEXT, `channel` TEXT, `thumbnailPath` TEXT, `videoFormat` TEXT, `audioFormat` TEXT, `quality` TEXT, `subtitleLang` TEXT, `device` TEXT, `size` INTEGER NOT NULL, `type` TEXT, `duration` INTEGER NOT NULL, `createdAt` REAL NOT NULL, `originTitle` TEXT, `series_name` TEXT, `isSynced` INTEGER NOT NULL, `sourceUrl` TEXT)");
        // The unique pair blocks a second row with the same videoId and the same non-null title.
        // Because title is nullable and SQLite treats NULLs as distinct, two rows ("a", NULL) and
        // ("a", NULL) both go in, while two rows ("a", "T") do not.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_download_meta_videoId_title` ON `download_meta` (`videoId`, `title`)");
        // Mirrors download_meta without serverId and isSynced and adds the NOT NULL REAL
        // trashedAt. Rows copied back and forth between the two tables must therefore supply or
        // drop those columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `download_meta_trash` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` TEXT NOT NULL, `filePath` TEXT NOT NULL, `title` TEXT, `origin_name` TEXT, `channel` TEXT, `thumbnailPath` TEXT, `videoFormat` TEXT, `audioFormat` TEXT, `quality` TEXT, `subtitleLang` TEXT, `device` TEXT, `size` INTEGER NOT NULL, `type` TEXT, `duration` INTEGER NOT NULL, `createdAt` REAL NOT NULL, `trashedAt` REAL NOT NULL, `originTitle` TEXT, `series_name` TEXT, `sourceUrl` TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_download_meta_trash_videoId_title` ON `download_meta_trash` (`videoId`, `title`)");
        // searchedAt is INTEGER while several other tables keep their timestamps as REAL, and each
        // table must keep the type declared here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchKeyword` TEXT NOT NULL, `searchedAt` INTEGER NOT NULL)");
        // At most one row per keyword. A second insert of the same text violates this index unless
        // the statement names a conflict strategy.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history_searchKeyword` ON `search_history` (`searchKeyword`)");
        // partner_info and install_state below each key on a text id, and every other column is
        // nullable except isInstalled, which is stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `partner_info` (`id` TEXT NOT NULL, `partnerCode` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `install_state` (`id` TEXT NOT NULL, `isInstalled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // videoId is the primary key, so each video has at most one row here; createdAt is REAL
        // and the flag isShorts is stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `shared_meta` (`videoId` TEXT NOT NULL, `url` TEXT, `title` TEXT, `originTitle` TEXT, `channel` TEXT, `thumbnailUrl` TEXT, `duration` INTEGER NOT NULL, `isShorts` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `createdAt` REAL NOT NULL, PRIMARY KEY(`videoId`))");
        // Same columns as shared_meta plus a NOT NULL REAL trashedAt, keyed on videoId, so one
        // trashed copy per video.
        db.execSQL("CREATE TABLE IF NOT EXISTS `shared_meta_trash` (`videoId` TEXT NOT NULL, `url` TEXT, `title` TEXT, `originTitle` TEXT, `channel` TEXT, `thumbnailUrl` TEXT, `duration` INTEGER NOT NULL, `isShorts` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `createdAt` REAL NOT NULL, `trashedAt` REAL NOT NULL, PRIMARY KEY(`videoId`))");
        // Unlike the download tables, createdAt here is INTEGER, and mediaType is NOT NULL.
        // Writing a REAL-typed column definition during a migration would fail validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `imported_meta` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `safUri` TEXT NOT NULL, `title` TEXT, `thumbnailPath` TEXT, `duration` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `mediaStoreId` INTEGER NOT NULL, `mediaType` TEXT NOT NULL)");
        // One row per safUri; safUri is NOT NULL, so this index has no NULL exception and
        // duplicates always conflict.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_imported_meta_safUri` ON `imported_meta` (`safUri`)");
        // Holds two id and timestamp pairs, pcDownloadId/pcCreatedAt and moDownloadId/moCreatedAt,
        // each NOT NULL, with the timestamps as REAL and cachedAt as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `member_download_cache` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` TEXT NOT NULL, `title` TEXT, `originName` TEXT, `channel` TEXT, `thumbnailPath` TEXT, `videoFormat` TEXT, `audioFormat` TEXT, `quality` TEXT, `duration` INTEGER NOT NULL, `subtitleLang` TEXT, `device` TEXT, `size` INTEGER NOT NULL, `pcDownloadId` INTEGER NOT NULL, `pcCreatedAt` REAL NOT NULL, `moDownloadId` INTEGER NOT NULL, `moCreatedAt` REAL NOT NULL, `groupTitle` TEXT, `cachedAt` INTEGER NOT NULL)");
        // Uniqueness is on videoId together with moDownloadId, so the same video may be cached
        // several times under different moDownloadId values.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_member_download_cache_videoId_moDownloadId` ON `member_download_cache` (`videoId`, `moDownloadId`)");
        // Has no unique index, so duplicate rows for a video are allowed. videoId is nullable
        // here, unlike the download_meta tables, and the flag userCancelled is stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_play_download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` TEXT, `title` TEXT, `originName` TEXT, `channel` TEXT, `thumbnailPath` TEXT, `videoFormat` TEXT, `audioFormat` TEXT, `quality` TEXT, `duration` INTEGER NOT NULL, `subtitleLang` TEXT, `device` TEXT, `size` INTEGER NOT NULL, `moDownloadId` INTEGER NOT NULL, `moCreatedAt` REAL NOT NULL, `seriesName` TEXT, `intendedOrder` INTEGER NOT NULL, `userCancelled` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
        // status and errorReason are free text columns and may be NULL; createdAt is INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `active_download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` TEXT, `title` TEXT, `thumbnailUrl` TEXT, `videoFormat` TEXT, `audioFormat` TEXT, `quality` TEXT, `channel` TEXT, `duration` INTEGER NOT NULL, `subtitleLang` TEXT, `originName` TEXT, `moDownloadId` INTEGER NOT NULL, `seriesName` TEXT, `sourceUrl` TEXT, `createdAt` INTEGER NOT NULL, `status` TEXT, `errorReason` TEXT)");
        // Unique on a nullable column: two rows with videoId "x" conflict, but any number of rows
        // with NULL videoId are accepted.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_active_download_videoId` ON `active_download` (`videoId`)");
        // The unique index below allows one row per (videoId, moDownloadId) pair; updatedAt is
        // INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `member_download_list` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` TEXT NOT NULL, `title` TEXT, `sourceUrl` TEXT, `moDownloadId` INTEGER NOT NULL, `moCreatedAt` REAL NOT NULL, `updatedAt` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_member_download_list_videoId_moDownloadId` ON `member_download_list` (`videoId`, `moDownloadId`)");
        // The parent of playlist_video_mapping; its AUTOINCREMENT id is what mapping rows point
        // at.
        db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folderName` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_video_mapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folderId` INTEGER NOT NULL, `videoId` TEXT NOT NULL, `repeatCount` INTEGER NOT NULL, `addedAt` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, FOREIGN KEY(`folderId`) REFERENCES `playlist_folder`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // A video can appear at most once in a given folder; the same video in two folders is two
        // rows.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_playlist_video_mapping_folderId_videoId` ON `playlist_video_mapping` (`folderId`, `videoId`)");
        // Has no foreign key to playlist_folder, so deleting a folder leaves its pending order row
        // in place; orderJson is nullable text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_playlist_order` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folderId` INTEGER NOT NULL, `orderJson` TEXT, `createdAt` INTEGER NOT NULL)");
        // Allows at most one pending order row per folderId.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_playlist_order_folderId` ON `pending_playlist_order` (`folderId`)");
        // Room's own bookkeeping table. It is created here but is not dropped, cleared, validated
        // or tracked by the methods below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed primary key keeps exactly one row, so running this again
        // overwrites the stored hash instead of adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba93204687b106dfbb1cded8594a9546')");
      }

      // Room calls this when it rebuilds the file instead of migrating it. It drops the sixteen
      // app tables, leaving room_master_table, and createAllTables then rebuilds them.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `download_info`");
        db.execSQL("DROP TABLE IF EXISTS `download_meta`");
        db.execSQL("DROP TABLE IF EXISTS `download_meta_trash`");
        db.execSQL("DROP TABLE IF EXISTS `search_history`");
        db.execSQL("DROP TABLE IF EXISTS `partner_info`");
        db.execSQL("DROP TABLE IF EXISTS `install_state`");
        db.execSQL("DROP TABLE IF EXISTS `shared_meta`");
        db.execSQL("DROP TABLE IF EXISTS `shared_meta_trash`");
        db.execSQL("DROP TABLE IF EXISTS `imported_meta`");
        db.execSQL("DROP TABLE IF EXISTS `member_download_cache`");
        db.execSQL("DROP TABLE IF EXISTS `pending_play_download`");
        db.execSQL("DROP TABLE IF EXISTS `active_download`");
        db.execSQL("DROP TABLE IF EXISTS `member_download_list`");
        db.execSQL("DROP TABLE IF EXISTS `playlist_folder`");
        db.execSQL("DROP TABLE IF EXISTS `playlist_video_mapping`");
        db.execSQL("DROP TABLE IF EXISTS `pending_playlist_order`");
        // Copied to a local once so the null check and the loop see the same list; mCallbacks is
        // null when no callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Forwards the creation event to each registered RoomDatabase.Callback, in list order.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open of the file, not only the first, so per-connection settings belong
      // here.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stored before anything else so the invalidation tracker and the callbacks below work
        // against the connection just opened.
        mDatabase = db;
        // playlist_video_mapping's cascade needs foreign keys enforced on every connection.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up Room's change tracking on this connection; it must follow mDatabase so that it
        // sees the open database.
        internalInitInvalidationTracker(db);
        // User callbacks run last, after foreign keys are enforced and tracking is ready, so they
        // can write data that observers will see.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Removes Room's full-text sync triggers before any migration runs, so migrations do not
      // fire them while reshaping tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing runs between the migrations and validation; onValidateSchema is the check on their
      // result.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected shape of each table in turn and compares it with what SQLite reports.
      // It stops at the first table that differs, so a failure names only that table even if later
      // ones differ too.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Column arguments are name, declared type, NOT NULL flag, primary-key position, default
        // value and origin. Columns are compared by name, type affinity, NOT NULL flag,
        // primary-key position and default, so the map's order does not matter.
        final HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<String, TableInfo.Column>(4);
        // Position 1 marks the single primary-key column; 0 marks a column that is not part of the
        // key.
        _columnsDownloadInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("video_format", new TableInfo.Column("video_format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("audio_format", new TableInfo.Column("audio_format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("quality", new TableInfo.Column("quality", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadInfo = new HashSet<TableInfo.Index>(0);
        // No foreign keys and no indices are expected here, so an extra index added to
        // download_info by a migration would fail the check.
        final TableInfo _infoDownloadInfo = new TableInfo("download_info", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
        final TableInfo _existingDownloadInfo = TableInfo.read(db, "download_info");
        // On mismatch the result carries the table, its entity class, and both descriptions side
        // by side, which is the fastest way to see which column or index drifted.
        if (!_infoDownloadInfo.equals(_existingDownloadInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "download_info(com.dalletia.easydown.room.DownloadInfo).\n"
                  + " Expected:\n" + _infoDownloadInfo + "\n"
                  + " Found:\n" + _existingDownloadInfo);
        }
        // 21 columns. videoId, serverId, filePath, size, duration, createdAt and isSynced must be
        // NOT NULL; the rest must allow NULL.
        final HashMap<String, TableInfo.Column> _columnsDownloadMeta = new HashMap<String, TableInfo.Column>(21);
        _columnsDownloadMeta.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here means title must be nullable in the live table; a migration that declares it
        // NOT NULL fails even though the column exists.
        _columnsDownloadMeta.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("origin_name", new TableInfo.Column("origin_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("videoFormat", new TableInfo.Column("videoFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("audioFormat", new TableInfo.Column("audioFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("subtitleLang", new TableInfo.Column("subtitleLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("device", new TableInfo.Column("device", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("createdAt", new TableInfo.Column("createdAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("originTitle", new TableInfo.Column("originTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("series_name", new TableInfo.Column("series_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMeta.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadMeta = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadMeta = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, columns and their sort orders. A unique index
        // with these two columns in this order is required, and it must carry this exact name.
        _indicesDownloadMeta.add(new TableInfo.Index("index_download_meta_videoId_title", true, Arrays.asList("videoId", "title"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoDownloadMeta = new TableInfo("download_meta", _columnsDownloadMeta, _foreignKeysDownloadMeta, _indicesDownloadMeta);
        final TableInfo _existingDownloadMeta = TableInfo.read(db, "download_meta");
        if (!_infoDownloadMeta.equals(_existingDownloadMeta)) {
          return new RoomOpenHelper.ValidationResult(false, "download_meta(com.dalletia.easydown.room.DownloadMeta).\n"
                  + " Expected:\n" + _infoDownloadMeta + "\n"
                  + " Found:\n" + _existingDownloadMeta);
        }
        // 20 columns: the download_meta set without serverId and isSynced, plus trashedAt, which
        // is REAL and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDownloadMetaTrash = new HashMap<String, TableInfo.Column>(20);
        _columnsDownloadMetaTrash.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("origin_name", new TableInfo.Column("origin_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("videoFormat", new TableInfo.Column("videoFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("audioFormat", new TableInfo.Column("audioFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("subtitleLang", new TableInfo.Column("subtitleLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("device", new TableInfo.Column("device", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("createdAt", new TableInfo.Column("createdAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("trashedAt", new TableInfo.Column("trashedAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("originTitle", new TableInfo.Column("originTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("series_name", new TableInfo.Column("series_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadMetaTrash.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadMetaTrash = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadMetaTrash = new HashSet<TableInfo.Index>(1);
        _indicesDownloadMetaTrash.add(new TableInfo.Index("index_download_meta_trash_videoId_title", true, Arrays.asList("videoId", "title"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoDownloadMetaTrash = new TableInfo("download_meta_trash", _columnsDownloadMetaTrash, _foreignKeysDownloadMetaTrash, _indicesDownloadMetaTrash);
        final TableInfo _existingDownloadMetaTrash = TableInfo.read(db, "download_meta_trash");
        if (!_infoDownloadMetaTrash.equals(_existingDownloadMetaTrash)) {
          return new RoomOpenHelper.ValidationResult(false, "download_meta_trash(com.dalletia.easydown.room.DownloadMetaTrash).\n"
                  + " Expected:\n" + _infoDownloadMetaTrash + "\n"
                  + " Found:\n" + _existingDownloadMetaTrash);
        }
        // The index on searchKeyword must exist and be unique; a plain index of the same name
        // would not match.
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("searchKeyword", new TableInfo.Column("searchKeyword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("searchedAt", new TableInfo.Column("searchedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(1);
        _indicesSearchHistory.add(new TableInfo.Index("index_search_history_searchKeyword", true, Arrays.asList("searchKeyword"), Arrays.asList("ASC")));
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(db, "search_history");
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "search_history(com.dalletia.easydown.room.searchHistory.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // Only the id column is NOT NULL; partnerCode may be NULL.
        final HashMap<String, TableInfo.Column> _columnsPartnerInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsPartnerInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartnerInfo.put("partnerCode", new TableInfo.Column("partnerCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPartnerInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPartnerInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPartnerInfo = new TableInfo("partner_info", _columnsPartnerInfo, _foreignKeysPartnerInfo, _indicesPartnerInfo);
        final TableInfo _existingPartnerInfo = TableInfo.read(db, "partner_info");
        if (!_infoPartnerInfo.equals(_existingPartnerInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "partner_info(com.dalletia.easydown.room.partner.PartnerInfo).\n"
                  + " Expected:\n" + _infoPartnerInfo + "\n"
                  + " Found:\n" + _existingPartnerInfo);
        }
        // Two columns, both NOT NULL, with the text id as primary key.
        final HashMap<String, TableInfo.Column> _columnsInstallState = new HashMap<String, TableInfo.Column>(2);
        _columnsInstallState.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstallState.put("isInstalled", new TableInfo.Column("isInstalled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstallState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstallState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstallState = new TableInfo("install_state", _columnsInstallState, _foreignKeysInstallState, _indicesInstallState);
        final TableInfo _existingInstallState = TableInfo.read(db, "install_state");
        if (!_infoInstallState.equals(_existingInstallState)) {
          return new RoomOpenHelper.ValidationResult(false, "install_state(com.dalletia.easydown.room.InstallState).\n"
                  + " Expected:\n" + _infoInstallState + "\n"
                  + " Found:\n" + _existingInstallState);
        }
        // Ten columns keyed on videoId; duration, isShorts, fileSize and createdAt are NOT NULL,
        // and no index is expected.
        final HashMap<String, TableInfo.Column> _columnsSharedMeta = new HashMap<String, TableInfo.Column>(10);
        _columnsSharedMeta.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMeta.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMeta.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMeta.put("originTitle", new TableInfo.Column("originTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMeta.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMeta.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMeta.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMeta.put("isShorts", new TableInfo.Column("isShorts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMeta.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMeta.put("createdAt", new TableInfo.Column("createdAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSharedMeta = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSharedMeta = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSharedMeta = new TableInfo("shared_meta", _columnsSharedMeta, _foreignKeysSharedMeta, _indicesSharedMeta);
        final TableInfo _existingSharedMeta = TableInfo.read(db, "shared_meta");
        if (!_infoSharedMeta.equals(_existingSharedMeta)) {
          return new RoomOpenHelper.ValidationResult(false, "shared_meta(com.dalletia.easydown.room.SharedMeta).\n"
                  + " Expected:\n" + _infoSharedMeta + "\n"
                  + " Found:\n" + _existingSharedMeta);
        }
        // The shared_meta columns plus trashedAt, eleven in all, also with no index.
        final HashMap<String, TableInfo.Column> _columnsSharedMetaTrash = new HashMap<String, TableInfo.Column>(11);
        _columnsSharedMetaTrash.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMetaTrash.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMetaTrash.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMetaTrash.put("originTitle", new TableInfo.Column("originTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMetaTrash.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMetaTrash.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMetaTrash.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMetaTrash.put("isShorts", new TableInfo.Column("isShorts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMetaTrash.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMetaTrash.put("createdAt", new TableInfo.Column("createdAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedMetaTrash.put("trashedAt", new TableInfo.Column("trashedAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSharedMetaTrash = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSharedMetaTrash = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSharedMetaTrash = new TableInfo("shared_meta_trash", _columnsSharedMetaTrash, _foreignKeysSharedMetaTrash, _indicesSharedMetaTrash);
        final TableInfo _existingSharedMetaTrash = TableInfo.read(db, "shared_meta_trash");
        if (!_infoSharedMetaTrash.equals(_existingSharedMetaTrash)) {
          return new RoomOpenHelper.ValidationResult(false, "shared_meta_trash(com.dalletia.easydown.room.SharedMetaTrash).\n"
                  + " Expected:\n" + _infoSharedMetaTrash + "\n"
                  + " Found:\n" + _existingSharedMetaTrash);
        }
        // Eight columns; safUri and mediaType are NOT NULL, and the unique safUri index is
        // required.
        final HashMap<String, TableInfo.Column> _columnsImportedMeta = new HashMap<String, TableInfo.Column>(8);
        _columnsImportedMeta.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMeta.put("safUri", new TableInfo.Column("safUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMeta.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMeta.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMeta.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // INTEGER, unlike the REAL createdAt of download_meta and shared_meta. A migration that
        // copies rows between these tables has to keep each table's own type.
        _columnsImportedMeta.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMeta.put("mediaStoreId", new TableInfo.Column("mediaStoreId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMeta.put("mediaType", new TableInfo.Column("mediaType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImportedMeta = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImportedMeta = new HashSet<TableInfo.Index>(1);
        _indicesImportedMeta.add(new TableInfo.Index("index_imported_meta_safUri", true, Arrays.asList("safUri"), Arrays.asList("ASC")));
        final TableInfo _infoImportedMeta = new TableInfo("imported_meta", _columnsImportedMeta, _foreignKeysImportedMeta, _indicesImportedMeta);
        final TableInfo _existingImportedMeta = TableInfo.read(db, "imported_meta");
        if (!_infoImportedMeta.equals(_existingImportedMeta)) {
          return new RoomOpenHelper.ValidationResult(false, "imported_meta(com.dalletia.easydown.room.ImportedMeta).\n"
                  + " Expected:\n" + _infoImportedMeta + "\n"
                  + " Found:\n" + _existingImportedMeta);
        }
        // 19 columns, including both id/timestamp pairs and cachedAt, all NOT NULL, with the
        // composite unique index below.
        final HashMap<String, TableInfo.Column> _columnsMemberDownloadCache = new HashMap<String, TableInfo.Column>(19);
        _columnsMemberDownloadCache.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("originName", new TableInfo.Column("originName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("videoFormat", new TableInfo.Column("videoFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("audioFormat", new TableInfo.Column("audioFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("subtitleLang", new TableInfo.Column("subtitleLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("device", new TableInfo.Column("device", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("pcDownloadId", new TableInfo.Column("pcDownloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("pcCreatedAt", new TableInfo.Column("pcCreatedAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("moDownloadId", new TableInfo.Column("moDownloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("moCreatedAt", new TableInfo.Column("moCreatedAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("groupTitle", new TableInfo.Column("groupTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadCache.put("cachedAt", new TableInfo.Column("cachedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMemberDownloadCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMemberDownloadCache = new HashSet<TableInfo.Index>(1);
        _indicesMemberDownloadCache.add(new TableInfo.Index("index_member_download_cache_videoId_moDownloadId", true, Arrays.asList("videoId", "moDownloadId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMemberDownloadCache = new TableInfo("member_download_cache", _columnsMemberDownloadCache, _foreignKeysMemberDownloadCache, _indicesMemberDownloadCache);
        final TableInfo _existingMemberDownloadCache = TableInfo.read(db, "member_download_cache");
        if (!_infoMemberDownloadCache.equals(_existingMemberDownloadCache)) {
          return new RoomOpenHelper.ValidationResult(false, "member_download_cache(com.dalletia.easydown.room.MemberDownloadCache).\n"
                  + " Expected:\n" + _infoMemberDownloadCache + "\n"
                  + " Found:\n" + _existingMemberDownloadCache);
        }
        // 19 columns and no index expected; adding one through a migration makes this table fail
        // validation.
        final HashMap<String, TableInfo.Column> _columnsPendingPlayDownload = new HashMap<String, TableInfo.Column>(19);
        _columnsPendingPlayDownload.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // videoId must stay nullable here, while download_meta requires it.
        _columnsPendingPlayDownload.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("originName", new TableInfo.Column("originName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("videoFormat", new TableInfo.Column("videoFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("audioFormat", new TableInfo.Column("audioFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("subtitleLang", new TableInfo.Column("subtitleLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("device", new TableInfo.Column("device", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("moDownloadId", new TableInfo.Column("moDownloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("moCreatedAt", new TableInfo.Column("moCreatedAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("seriesName", new TableInfo.Column("seriesName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("intendedOrder", new TableInfo.Column("intendedOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("userCancelled", new TableInfo.Column("userCancelled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlayDownload.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingPlayDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingPlayDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingPlayDownload = new TableInfo("pending_play_download", _columnsPendingPlayDownload, _foreignKeysPendingPlayDownload, _indicesPendingPlayDownload);
        final TableInfo _existingPendingPlayDownload = TableInfo.read(db, "pending_play_download");
        if (!_infoPendingPlayDownload.equals(_existingPendingPlayDownload)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_play_download(com.dalletia.easydown.room.PendingPlayDownload).\n"
                  + " Expected:\n" + _infoPendingPlayDownload + "\n"
                  + " Found:\n" + _existingPendingPlayDownload);
        }
        // 17 columns; only id, duration, moDownloadId and createdAt are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsActiveDownload = new HashMap<String, TableInfo.Column>(17);
        _columnsActiveDownload.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("videoFormat", new TableInfo.Column("videoFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("audioFormat", new TableInfo.Column("audioFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("subtitleLang", new TableInfo.Column("subtitleLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("originName", new TableInfo.Column("originName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("moDownloadId", new TableInfo.Column("moDownloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("seriesName", new TableInfo.Column("seriesName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveDownload.put("errorReason", new TableInfo.Column("errorReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActiveDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActiveDownload = new HashSet<TableInfo.Index>(1);
        // Must be unique on videoId alone. As videoId is nullable, the index limits only non-null
        // values.
        _indicesActiveDownload.add(new TableInfo.Index("index_active_download_videoId", true, Arrays.asList("videoId"), Arrays.asList("ASC")));
        final TableInfo _infoActiveDownload = new TableInfo("active_download", _columnsActiveDownload, _foreignKeysActiveDownload, _indicesActiveDownload);
        final TableInfo _existingActiveDownload = TableInfo.read(db, "active_download");
        if (!_infoActiveDownload.equals(_existingActiveDownload)) {
          return new RoomOpenHelper.ValidationResult(false, "active_download(com.dalletia.easydown.room.ActiveDownload).\n"
                  + " Expected:\n" + _infoActiveDownload + "\n"
                  + " Found:\n" + _existingActiveDownload);
        }
        // Seven columns with the composite unique index on videoId and moDownloadId.
        final HashMap<String, TableInfo.Column> _columnsMemberDownloadList = new HashMap<String, TableInfo.Column>(7);
        _columnsMemberDownloadList.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadList.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadList.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadList.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadList.put("moDownloadId", new TableInfo.Column("moDownloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadList.put("moCreatedAt", new TableInfo.Column("moCreatedAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMemberDownloadList.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMemberDownloadList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMemberDownloadList = new HashSet<TableInfo.Index>(1);
        _indicesMemberDownloadList.add(new TableInfo.Index("index_member_download_list_videoId_moDownloadId", true, Arrays.asList("videoId", "moDownloadId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMemberDownloadList = new TableInfo("member_download_list", _columnsMemberDownloadList, _foreignKeysMemberDownloadList, _indicesMemberDownloadList);
        final TableInfo _existingMemberDownloadList = TableInfo.read(db, "member_download_list");
        if (!_infoMemberDownloadList.equals(_existingMemberDownloadList)) {
          return new RoomOpenHelper.ValidationResult(false, "member_download_list(com.dalletia.easydown.room.MemberDownloadList).\n"
                  + " Expected:\n" + _infoMemberDownloadList + "\n"
                  + " Found:\n" + _existingMemberDownloadList);
        }
        // Four columns, all NOT NULL, and no index.
        final HashMap<String, TableInfo.Column> _columnsPlaylistFolder = new HashMap<String, TableInfo.Column>(4);
        _columnsPlaylistFolder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistFolder.put("folderName", new TableInfo.Column("folderName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistFolder.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistFolder.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylistFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylistFolder = new TableInfo("playlist_folder", _columnsPlaylistFolder, _foreignKeysPlaylistFolder, _indicesPlaylistFolder);
        final TableInfo _existingPlaylistFolder = TableInfo.read(db, "playlist_folder");
        if (!_infoPlaylistFolder.equals(_existingPlaylistFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "playlist_folder(com.dalletia.easydown.room.PlaylistFolder).\n"
                  + " Expected:\n" + _infoPlaylistFolder + "\n"
                  + " Found:\n" + _existingPlaylistFolder);
        }
        // Six columns, all NOT NULL, plus the one foreign key and the one unique index below.
        final HashMap<String, TableInfo.Column> _columnsPlaylistVideoMapping = new HashMap<String, TableInfo.Column>(6);
        _columnsPlaylistVideoMapping.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistVideoMapping.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistVideoMapping.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistVideoMapping.put("repeatCount", new TableInfo.Column("repeatCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistVideoMapping.put("addedAt", new TableInfo.Column("addedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistVideoMapping.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistVideoMapping = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the parent table, the ON DELETE action, the ON UPDATE action, then the
        // child and parent columns. Swapping CASCADE and NO ACTION would no longer match the
        // CREATE statement.
        _foreignKeysPlaylistVideoMapping.add(new TableInfo.ForeignKey("playlist_folder", "CASCADE", "NO ACTION", Arrays.asList("folderId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPlaylistVideoMapping = new HashSet<TableInfo.Index>(1);
        _indicesPlaylistVideoMapping.add(new TableInfo.Index("index_playlist_video_mapping_folderId_videoId", true, Arrays.asList("folderId", "videoId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoPlaylistVideoMapping = new TableInfo("playlist_video_mapping", _columnsPlaylistVideoMapping, _foreignKeysPlaylistVideoMapping, _indicesPlaylistVideoMapping);
        final TableInfo _existingPlaylistVideoMapping = TableInfo.read(db, "playlist_video_mapping");
        if (!_infoPlaylistVideoMapping.equals(_existingPlaylistVideoMapping)) {
          return new RoomOpenHelper.ValidationResult(false, "playlist_video_mapping(com.dalletia.easydown.room.PlaylistVideoMapping).\n"
                  + " Expected:\n" + _infoPlaylistVideoMapping + "\n"
                  + " Found:\n" + _existingPlaylistVideoMapping);
        }
        // Four columns; only orderJson may be NULL. The unique folderId index is required, and no
        // foreign key is expected.
        final HashMap<String, TableInfo.Column> _columnsPendingPlaylistOrder = new HashMap<String, TableInfo.Column>(4);
        _columnsPendingPlaylistOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlaylistOrder.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlaylistOrder.put("orderJson", new TableInfo.Column("orderJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingPlaylistOrder.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingPlaylistOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingPlaylistOrder = new HashSet<TableInfo.Index>(1);
        _indicesPendingPlaylistOrder.add(new TableInfo.Index("index_pending_playlist_order_folderId", true, Arrays.asList("folderId"), Arrays.asList("ASC")));
        final TableInfo _infoPendingPlaylistOrder = new TableInfo("pending_playlist_order", _columnsPendingPlaylistOrder, _foreignKeysPendingPlaylistOrder, _indicesPendingPlaylistOrder);
        final TableInfo _existingPendingPlaylistOrder = TableInfo.read(db, "pending_playlist_order");
        if (!_infoPendingPlaylistOrder.equals(_existingPendingPlaylistOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_playlist_order(com.dalletia.easydown.room.PendingPlaylistOrder).\n"
                  + " Expected:\n" + _infoPendingPlaylistOrder + "\n"
                  + " Found:\n" + _existingPendingPlaylistOrder);
        }
        // Reached only when all sixteen tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ba93204687b106dfbb1cded8594a9546", "ba93204687b106dfbb1cded8594a9546");
    // config.name picks the file; SQLite open helpers treat a null name as an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the configuration decides which SQLite implementation backs the helper; the
    // delegate hooks above run inside it.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells Room which tables to watch so that queries observing them are re-run after writes.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table left off this list would still work, but writes to it would not notify any observer.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "download_info", "download_meta", "download_meta_trash", "search_history", "partner_info", "install_state", "shared_meta", "shared_meta_trash", "imported_meta", "member_download_cache", "pending_play_download", "active_download", "member_download_list", "playlist_folder", "playlist_video_mapping", "pending_playlist_order");
  }

  // Deletes every row from the sixteen tables in one transaction, then compacts the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The deletes commit together; if any one throws, setTransactionSuccessful is skipped and
    // endTransaction rolls all of them back.
    try {
      super.beginTransaction();
      // Deferred, so a folder and its mappings can be cleared in either order.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // DELETE keeps the AUTOINCREMENT counters in sqlite_sequence, so after clearing, the next
      // localId continues past the highest one ever used instead of restarting at 1.
      _db.execSQL("DELETE FROM `download_info`");
      _db.execSQL("DELETE FROM `download_meta`");
      _db.execSQL("DELETE FROM `download_meta_trash`");
      _db.execSQL("DELETE FROM `search_history`");
      _db.execSQL("DELETE FROM `partner_info`");
      _db.execSQL("DELETE FROM `install_state`");
      _db.execSQL("DELETE FROM `shared_meta`");
      _db.execSQL("DELETE FROM `shared_meta_trash`");
      _db.execSQL("DELETE FROM `imported_meta`");
      _db.execSQL("DELETE FROM `member_download_cache`");
      _db.execSQL("DELETE FROM `pending_play_download`");
      _db.execSQL("DELETE FROM `active_download`");
      _db.execSQL("DELETE FROM `member_download_list`");
      // With foreign keys on, deleting the folders also cascades to their mappings, so the next
      // statement finds those rows already gone.
      _db.execSQL("DELETE FROM `playlist_folder`");
      _db.execSQL("DELETE FROM `playlist_video_mapping`");
      _db.execSQL("DELETE FROM `pending_playlist_order`");
      // Marks the transaction for commit only after all sixteen deletes have run.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, so the transaction is never left open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so when a caller still holds an outer one, the
      // file is left at its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room checks, when the database is built, that every converter listed for a DAO was supplied.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // No DAO uses a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // An empty list means this DAO needs nothing supplied; a DAO missing from the map is not
    // checked at all.
    _typeConvertersMap.put(DownloadDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SearchHistoryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PartnerInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(InstallStateDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SharedDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ImportedDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PlaylistDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PendingPlaylistOrderDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  // An empty set means no auto-migration spec class has to be supplied when the database is built.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no automatic migrations, so a version change is handled only by migrations given to
  // the database builder or by a destructive rebuild.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Lazily creates one DownloadDao and hands the same object to every caller.
  @Override
  public DownloadDao downloadDao() {
    // The volatile read lets callers skip the lock once the DAO exists.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      // Only the first callers contend for the lock; the lock is the database object itself,
      // shared by every accessor below.
      synchronized(this) {
        // Checked again under the lock: two threads can both see null above, and without this the
        // second would build a second instance.
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }

  // Same two-check pattern for the search-history DAO; the instance keeps a reference to this
  // database.
  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  // Builds the partner-info DAO on first use; later calls return it without taking the lock.
  @Override
  public PartnerInfoDao partnerInfoDao() {
    if (_partnerInfoDao != null) {
      return _partnerInfoDao;
    } else {
      synchronized(this) {
        if(_partnerInfoDao == null) {
          _partnerInfoDao = new PartnerInfoDao_Impl(this);
        }
        return _partnerInfoDao;
      }
    }
  }

  // Same pattern for install_state access, guarded by the same lock as the other accessors.
  @Override
  public InstallStateDao installStateDao() {
    if (_installStateDao != null) {
      return _installStateDao;
    } else {
      synchronized(this) {
        if(_installStateDao == null) {
          _installStateDao = new InstallStateDao_Impl(this);
        }
        return _installStateDao;
      }
    }
  }

  // Lazily created DAO for the shared tables; one instance per database object.
  @Override
  public SharedDao sharedDao() {
    if (_sharedDao != null) {
      return _sharedDao;
    } else {
      synchronized(this) {
        if(_sharedDao == null) {
          _sharedDao = new SharedDao_Impl(this);
        }
        return _sharedDao;
      }
    }
  }

  // Lazily created DAO for imported media, built under the shared lock on first use.
  @Override
  public ImportedDao importedDao() {
    if (_importedDao != null) {
      return _importedDao;
    } else {
      synchronized(this) {
        if(_importedDao == null) {
          _importedDao = new ImportedDao_Impl(this);
        }
        return _importedDao;
      }
    }
  }

  // Lazily created playlist DAO; its deletes rely on the cascade that onOpen enables.
  @Override
  public PlaylistDao playlistDao() {
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        return _playlistDao;
      }
    }
  }

  // Last accessor, same pattern; it creates the DAO only while the field is still null under the
  // lock.
  @Override
  public PendingPlaylistOrderDao pendingPlaylistOrderDao() {
    if (_pendingPlaylistOrderDao != null) {
      return _pendingPlaylistOrderDao;
    } else {
      synchronized(this) {
        if(_pendingPlaylistOrderDao == null) {
          _pendingPlaylistOrderDao = new PendingPlaylistOrderDao_Impl(this);
        }
        return _pendingPlaylistOrderDao;
      }
    }
  }
}
