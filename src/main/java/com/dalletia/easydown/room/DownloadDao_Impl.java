/*
 * Maps seven download tables (info, meta, trashed meta, member cache, pending plays, active
 * downloads and the member download list) to and from Java objects over one RoomDatabase. Writes
 * take one of two routes. Inserts go through an insertion adapter that binds an entity's fields to
 * an INSERT statement. Updates and deletes use a shared statement bound from the method's
 * arguments. Each write runs in its own transaction that is begun, marked successful and ended
 * around a single execution. Reads acquire a pooled query, bind its arguments, walk a cursor that
 * copies each row into a new entity, and then close the cursor and release the query. The only
 * state is the database handle plus the adapters and statements built once in the constructor.
 */
package com.dalletia.easydown.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DownloadDao against the database given to the constructor. The object keeps no data
 * from one call to the next, so a single instance can serve every caller. The reusable statements
 * are lent out per call through acquire and released in a finally block, so each call binds its
 * own arguments before executing.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl implements DownloadDao {
  // Every adapter and shared statement below is built on this handle. Every method also uses it
  // for its transaction or its query, so all reads and writes here go to the same database.
  private final RoomDatabase __db;

  // Writes download_info with INSERT OR REPLACE. Saving an info whose id already exists deletes
  // the stored row and inserts the new one, so every column takes the new object's value.
  private final EntityInsertionAdapter<DownloadInfo> __insertionAdapterOfDownloadInfo;

  // Writes download_meta with INSERT OR IGNORE. A row that collides with an existing key or unique
  // constraint is dropped without an error, and the stored row stays exactly as it was.
  private final EntityInsertionAdapter<DownloadMeta> __insertionAdapterOfDownloadMeta;

  // Writes download_meta_trash with INSERT OR IGNORE. As with download_meta, a conflicting row is
  // skipped rather than overwriting what is already in the trash.
  private final EntityInsertionAdapter<DownloadMetaTrash> __insertionAdapterOfDownloadMetaTrash;

  // Writes member_download_cache with INSERT OR REPLACE. A conflicting row is swapped out whole,
  // which lets insertOrUpdateCacheAll refresh cached rows in place.
  private final EntityInsertionAdapter<MemberDownloadCache> __insertionAdapterOfMemberDownloadCache;

  // Writes pending_play_download with INSERT OR REPLACE. Both the single and the list insert
  // methods share this adapter.
  private final EntityInsertionAdapter<PendingPlayDownload> __insertionAdapterOfPendingPlayDownload;

  // Writes active_download with INSERT OR REPLACE. Re-inserting a download that conflicts with a
  // stored row replaces all of its columns, including status and errorReason.
  private final EntityInsertionAdapter<ActiveDownload> __insertionAdapterOfActiveDownload;

  // Writes member_download_list with INSERT OR REPLACE, always in batches through
  // insertOrUpdateMemberDownloadListAll.
  private final EntityInsertionAdapter<MemberDownloadList> __insertionAdapterOfMemberDownloadList;

  // Each shared statement holds one fixed UPDATE or DELETE. Its method acquires it, binds that
  // call's arguments by position, executes it once and releases it, so one compiled statement is
  // reused across calls.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMetaTitleAndPath;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMeta;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMetaByVideoId;

  // Sets the flag that getUnsyncedMetas filters on. Once a row is marked, it stops appearing in
  // that list.
  private final SharedSQLiteStatement __preparedStmtOfMarkAsSynced;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMetas;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTrash;

  // Deletes trash rows by age rather than by identity. It compares trashedAt against a cutoff
  // supplied by the caller.
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredTrash;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTrash;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCacheTitle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCache;

  private final SharedSQLiteStatement __preparedStmtOfDeletePendingPlay;

  private final SharedSQLiteStatement __preparedStmtOfDeletePendingPlayByVideoId;

  // Flags a pending play instead of deleting it. getActivePendingPlays then leaves the row out,
  // while the row itself stays in the table.
  private final SharedSQLiteStatement __preparedStmtOfMarkPendingPlayUserCancelled;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPendingPlay;

  private final SharedSQLiteStatement __preparedStmtOfDeleteActiveDownloadByVideoId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllActiveDownloads;

  // Changes only status and leaves errorReason as it was. The WithReason variant below writes both
  // columns.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveDownloadStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveDownloadStatusWithReason;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMemberDownloadList;

  // Defines only SQL text and binding code for each adapter and statement. Nothing is executed
  // here; the statements are compiled and run later, when a write method acquires them.
  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadInfo = new EntityInsertionAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // The four placeholders are bound in column order by index 1 to 4 in bind below. Because
        // REPLACE overwrites the whole row, a caller that changes only quality must still supply
        // id, video_format and audio_format, or they are stored as NULL.
        return "INSERT OR REPLACE INTO `download_info` (`id`,`video_format`,`audio_format`,`quality`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
        // bindString does not accept a null value. Each nullable String therefore checks first and
        // binds SQL NULL instead, and the same pattern repeats for every String field in every
        // adapter here.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.video_format == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.video_format);
        }
        if (value.audio_format == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.audio_format);
        }
        if (value.quality == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.quality);
        }
      }
    };
    this.__insertionAdapterOfDownloadMeta = new EntityInsertionAdapter<DownloadMeta>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a localId of 0 into NULL, so a meta that has never been saved is
        // inserted without a key value of its own. Any other localId, say 42, is inserted as
        // given. If 42 is already present, the whole insert is ignored. There are 21 columns and
        // 21 placeholders, and their order must match the indexes used in bind.
        return "INSERT OR IGNORE INTO `download_meta` (`localId`,`videoId`,`serverId`,`filePath`,`title`,`origin_name`,`channel`,`thumbnailPath`,`videoFormat`,`audioFormat`,`quality`,`subtitleLang`,`device`,`size`,`type`,`duration`,`createdAt`,`originTitle`,`series_name`,`isSynced`,`sourceUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadMeta value) {
        // localId, serverId, size and duration are primitives, so they are always bound as numbers
        // and never as NULL. Only the String fields need a null check.
        stmt.bindLong(1, value.localId);
        if (value.videoId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoId);
        }
        stmt.bindLong(3, value.serverId);
        if (value.filePath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filePath);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.origin_name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.origin_name);
        }
        if (value.channel == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.channel);
        }
        if (value.thumbnailPath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.thumbnailPath);
        }
        if (value.videoFormat == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.videoFormat);
        }
        if (value.audioFormat == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.audioFormat);
        }
        if (value.quality == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.quality);
        }
        if (value.subtitleLang == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subtitleLang);
        }
        if (value.device == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.device);
        }
        stmt.bindLong(14, value.size);
        if (value.type == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.type);
        }
        stmt.bindLong(16, value.duration);
        // createdAt is bound as a double here and in the trash table. pending_play_download and
        // active_download bind their createdAt as a long.
        stmt.bindDouble(17, value.createdAt);
        if (value.originTitle == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.originTitle);
        }
        if (value.series_name == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.series_name);
        }
        // SQLite has no boolean column type, so isSynced is stored as 1 or 0. markAsSynced writes
        // 1, getUnsyncedMetas selects rows equal to 0, and the readers map any nonzero value back
        // to true.
        final int _tmp = value.isSynced ? 1 : 0;
        stmt.bindLong(20, _tmp);
        if (value.sourceUrl == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.sourceUrl);
        }
      }
    };
    this.__insertionAdapterOfDownloadMetaTrash = new EntityInsertionAdapter<DownloadMetaTrash>(__db) {
      @Override
      public String createQuery() {
        // Same columns as download_meta without serverId and isSynced, plus trashedAt, giving 20
        // placeholders. Because conflicts are ignored, trashing an item whose key is already in
        // the trash keeps the older row and its older trashedAt.
        return "INSERT OR IGNORE INTO `download_meta_trash` (`localId`,`videoId`,`filePath`,`title`,`origin_name`,`channel`,`thumbnailPath`,`videoFormat`,`audioFormat`,`quality`,`subtitleLang`,`device`,`size`,`type`,`duration`,`createdAt`,`trashedAt`,`originTitle`,`series_name`,`sourceUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadMetaTrash value) {
        // localId goes through the same nullif rule as in download_meta: 0 becomes NULL, and any
        // other value is kept.
        stmt.bindLong(1, value.localId);
        if (value.videoId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoId);
        }
        if (value.filePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filePath);
        }
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        if (value.origin_name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.origin_name);
        }
        if (value.channel == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.channel);
        }
        if (value.thumbnailPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thumbnailPath);
        }
        if (value.videoFormat == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.videoFormat);
        }
        if (value.audioFormat == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.audioFormat);
        }
        if (value.quality == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.quality);
        }
        if (value.subtitleLang == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.subtitleLang);
        }
        if (value.device == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.device);
        }
        stmt.bindLong(13, value.size);
        if (value.type == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.type);
        }
        stmt.bindLong(15, value.duration);
        stmt.bindDouble(16, value.createdAt);
        // trashedAt is the value that deleteExpiredTrash compares with its cutoff. A row whose
        // trashedAt is never set keeps the field's default and is compared like any other number.
        stmt.bindDouble(17, value.trashedAt);
        if (value.originTitle == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.originTitle);
        }
        if (value.series_name == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.series_name);
        }
        if (value.sourceUrl == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.sourceUrl);
        }
      }
    };
    this.__insertionAdapterOfMemberDownloadCache = new EntityInsertionAdapter<MemberDownloadCache>(__db) {
      @Override
      public String createQuery() {
        // 19 columns. With REPLACE, a nonzero localId replaces the row holding that key. A localId
        // of 0 is inserted as NULL, so such a row can only conflict through some other unique
        // column, if the table has one.
        return "INSERT OR REPLACE INTO `member_download_cache` (`localId`,`videoId`,`title`,`originName`,`channel`,`thumbnailPath`,`videoFormat`,`audioFormat`,`quality`,`duration`,`subtitleLang`,`device`,`size`,`pcDownloadId`,`pcCreatedAt`,`moDownloadId`,`moCreatedAt`,`groupTitle`,`cachedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberDownloadCache value) {
        stmt.bindLong(1, value.localId);
        if (value.videoId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.originName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.originName);
        }
        if (value.channel == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.channel);
        }
        if (value.thumbnailPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.thumbnailPath);
        }
        if (value.videoFormat == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.videoFormat);
        }
        if (value.audioFormat == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.audioFormat);
        }
        if (value.quality == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.quality);
        }
        // duration sits between quality and subtitleLang in this table's column list. Its bind
        // index here is 10, not 16 as in download_meta, so indexes cannot be copied across
        // adapters.
        stmt.bindLong(10, value.duration);
        if (value.subtitleLang == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.subtitleLang);
        }
        if (value.device == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.device);
        }
        stmt.bindLong(13, value.size);
        // The pc and mo values come in pairs of an id bound as a long and a timestamp bound as a
        // double. getAllCache sorts rows by moCreatedAt.
        stmt.bindLong(14, value.pcDownloadId);
        stmt.bindDouble(15, value.pcCreatedAt);
        stmt.bindLong(16, value.moDownloadId);
        stmt.bindDouble(17, value.moCreatedAt);
        if (value.groupTitle == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.groupTitle);
        }
        // cachedAt is bound as a long, unlike the double pc and mo timestamps beside it.
        stmt.bindLong(19, value.cachedAt);
      }
    };
    this.__insertionAdapterOfPendingPlayDownload = new EntityInsertionAdapter<PendingPlayDownload>(__db) {
      @Override
      public String createQuery() {
        // Here the key column is named id rather than localId, with the same 0-to-NULL rule. 19
        // columns are bound in the order listed.
        return "INSERT OR REPLACE INTO `pending_play_download` (`id`,`videoId`,`title`,`originName`,`channel`,`thumbnailPath`,`videoFormat`,`audioFormat`,`quality`,`duration`,`subtitleLang`,`device`,`size`,`moDownloadId`,`moCreatedAt`,`seriesName`,`intendedOrder`,`userCancelled`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingPlayDownload value) {
        stmt.bindLong(1, value.id);
        if (value.videoId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.originName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.originName);
        }
        if (value.channel == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.channel);
        }
        if (value.thumbnailPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.thumbnailPath);
        }
        if (value.videoFormat == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.videoFormat);
        }
        if (value.audioFormat == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.audioFormat);
        }
        if (value.quality == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.quality);
        }
        stmt.bindLong(10, value.duration);
        if (value.subtitleLang == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.subtitleLang);
        }
        if (value.device == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.device);
        }
        stmt.bindLong(13, value.size);
        stmt.bindLong(14, value.moDownloadId);
        stmt.bindDouble(15, value.moCreatedAt);
        if (value.seriesName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.seriesName);
        }
        // intendedOrder is stored as given. No query in this class sorts by it, so
        // getActivePendingPlays returns rows in whatever order the database yields them.
        stmt.bindLong(17, value.intendedOrder);
        // userCancelled is stored as 1 or 0. Re-inserting a conflicting item with userCancelled
        // false replaces the row and so clears a cancel previously set by
        // markPendingPlayUserCancelled.
        final int _tmp = value.userCancelled ? 1 : 0;
        stmt.bindLong(18, _tmp);
        stmt.bindLong(19, value.createdAt);
      }
    };
    this.__insertionAdapterOfActiveDownload = new EntityInsertionAdapter<ActiveDownload>(__db) {
      @Override
      public String createQuery() {
        // 17 columns. status and errorReason are the two columns that updateActiveDownloadStatus
        // and updateActiveDownloadStatusWithReason later change in place by videoId.
        return "INSERT OR REPLACE INTO `active_download` (`id`,`videoId`,`title`,`thumbnailUrl`,`videoFormat`,`audioFormat`,`quality`,`channel`,`duration`,`subtitleLang`,`originName`,`moDownloadId`,`seriesName`,`sourceUrl`,`createdAt`,`status`,`errorReason`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActiveDownload value) {
        // The key goes through nullif, so an ActiveDownload with id 0 is inserted without a key
        // value of its own.
        stmt.bindLong(1, value.id);
        if (value.videoId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.thumbnailUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.thumbnailUrl);
        }
        if (value.videoFormat == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.videoFormat);
        }
        if (value.audioFormat == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.audioFormat);
        }
        if (value.quality == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.quality);
        }
        if (value.channel == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.channel);
        }
        stmt.bindLong(9, value.duration);
        if (value.subtitleLang == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.subtitleLang);
        }
        if (value.originName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.originName);
        }
        stmt.bindLong(12, value.moDownloadId);
        if (value.seriesName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.seriesName);
        }
        if (value.sourceUrl == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.sourceUrl);
        }
        // createdAt is a long here. The cursor readers read it back with getLong, so a change of
        // type must be made in both places.
        stmt.bindLong(15, value.createdAt);
        if (value.status == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.status);
        }
        if (value.errorReason == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.errorReason);
        }
      }
    };
    this.__insertionAdapterOfMemberDownloadList = new EntityInsertionAdapter<MemberDownloadList>(__db) {
      @Override
      public String createQuery() {
        // Seven columns. A batch with a localId of 0 on each item inserts every item without a key
        // value of its own.
        return "INSERT OR REPLACE INTO `member_download_list` (`localId`,`videoId`,`title`,`sourceUrl`,`moDownloadId`,`moCreatedAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberDownloadList value) {
        stmt.bindLong(1, value.localId);
        if (value.videoId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.sourceUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sourceUrl);
        }
        stmt.bindLong(5, value.moDownloadId);
        // moCreatedAt is bound as a double and updatedAt as a long. The readers below use
        // getDouble and getLong to match.
        stmt.bindDouble(6, value.moCreatedAt);
        stmt.bindLong(7, value.updatedAt);
      }
    };
    this.__preparedStmtOfUpdateMetaTitleAndPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SET comes before WHERE, so the first two placeholders take the new values and the last
        // two select the row.
        final String _query = "UPDATE download_meta SET title = ?, filePath = ? WHERE videoId = ? AND title = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMeta = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both videoId and title must match, so this removes one title of a video and leaves the
        // video's other titles.
        final String _query = "DELETE FROM download_meta WHERE videoId = ? AND title = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMetaByVideoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every download_meta row of the video, whatever its title.
        final String _query = "DELETE FROM download_meta WHERE videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAsSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Selects by localId, the table key, so at most one row changes.
        final String _query = "UPDATE download_meta SET isSynced = 1 WHERE localId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMetas = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_meta";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same pair of keys as deleteMeta, applied to the trash table.
        final String _query = "DELETE FROM download_meta_trash WHERE videoId = ? AND title = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strictly less than. A row trashed exactly at the cutoff survives.
        final String _query = "DELETE FROM download_meta_trash WHERE trashedAt < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_meta_trash";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCacheTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Selects by moDownloadId, not localId, so every cache row sharing that id gets the new
        // title.
        final String _query = "UPDATE member_download_cache SET title = ? WHERE moDownloadId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM member_download_cache";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePendingPlay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by moDownloadId, while deletePendingPlayByVideoId deletes by videoId. The two
        // can remove different sets of rows.
        final String _query = "DELETE FROM pending_play_download WHERE moDownloadId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePendingPlayByVideoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_play_download WHERE videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkPendingPlayUserCancelled = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Soft cancel: the row stays, only the flag flips to 1, and every row of that videoId is
        // flagged.
        final String _query = "UPDATE pending_play_download SET userCancelled = 1 WHERE videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPendingPlay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_play_download";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteActiveDownloadByVideoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every active download of the video, since videoId is not the key of
        // active_download.
        final String _query = "DELETE FROM active_download WHERE videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllActiveDownloads = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM active_download";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateActiveDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches every active_download row with this videoId.
        final String _query = "UPDATE active_download SET status = ? WHERE videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateActiveDownloadStatusWithReason = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds status first, errorReason second and videoId last, following the SET-then-WHERE
        // order.
        final String _query = "UPDATE active_download SET status = ?, errorReason = ? WHERE videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMemberDownloadList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM member_download_list";
        return _query;
      }
    };
  }

  // Runs the replace in its own transaction. If insert throws, setTransactionSuccessful is skipped
  // and endTransaction in finally rolls the write back. assertNotSuspendingTransaction makes the
  // call fail at once if it is made inside a suspending transaction, where a blocking write like
  // this does not belong.
  @Override
  public void insertOrUpdateInfo(final DownloadInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A meta that conflicts is ignored rather than raising an error, so the call returns normally
  // whether or not a row was written. A caller that must know whether the row landed has to query
  // afterwards, for example with getMetaByVideoIdAndTitle.
  @Override
  public void insertMeta(final DownloadMeta meta) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadMeta.insert(meta);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same ignore-on-conflict rule as insertMeta. Moving a meta to the trash and then deleting it
  // from download_meta are separate calls, each in its own transaction.
  @Override
  public void insertTrash(final DownloadMetaTrash item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadMetaTrash.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction. If any row throws, none of the list is kept; an
  // empty list commits with nothing written.
  @Override
  public void insertOrUpdateCacheAll(final List<MemberDownloadCache> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMemberDownloadCache.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A conflicting row is replaced whole, so any field left at its default on the new object
  // overwrites the stored value.
  @Override
  public void insertPendingPlay(final PendingPlayDownload item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPendingPlayDownload.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is written under one transaction: all rows land or none do. Rows are written in
  // list order, so if two items conflict with each other, the later one wins under REPLACE.
  @Override
  public void insertPendingPlayAll(final List<PendingPlayDownload> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPendingPlayDownload.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Re-inserting a download that conflicts with a stored row overwrites its status and errorReason
  // with the new object's values.
  @Override
  public void insertActiveDownload(final ActiveDownload item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfActiveDownload.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All items go in one transaction. getMemberDownloadListCount then reports the table size after
  // any replacements, not the length of the list passed in.
  @Override
  public void insertOrUpdateMemberDownloadListAll(final List<MemberDownloadList> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMemberDownloadList.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Renames one stored meta. Only rows whose videoId and current title both equal the arguments
  // are changed. With videoId v1, oldTitle A and newTitle B, the rows v1/A become v1/B with the
  // new path, and a row v1/C is untouched. A null videoId or oldTitle matches nothing, because =
  // NULL is never true in SQL.
  @Override
  public void updateMetaTitleAndPath(final String videoId, final String oldTitle,
      final String newTitle, final String newFilePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMetaTitleAndPath.acquire();
    int _argIndex = 1;
    // The bind indexes follow the SQL, not the parameter list: newTitle at 1, newFilePath at 2,
    // videoId at 3 and oldTitle at 4. A null newTitle or newFilePath writes NULL into that column.
    if (newTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newTitle);
    }
    _argIndex = 2;
    if (newFilePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newFilePath);
    }
    _argIndex = 3;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    _argIndex = 4;
    if (oldTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldTitle);
    }
    // Arguments are bound before the transaction starts. The release in finally runs after
    // endTransaction, so the statement goes back for reuse even when execution throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMetaTitleAndPath.release(_stmt);
    }
  }

  // Deletes only rows matching both videoId and title. A null in either argument deletes nothing,
  // and so does a pair with no stored row; neither case raises an error.
  @Override
  public void deleteMeta(final String videoId, final String title) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMeta.acquire();
    int _argIndex = 1;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    _argIndex = 2;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMeta.release(_stmt);
    }
  }

  // Clears every meta of one video in a single statement, whatever the titles. Passing null
  // deletes no rows.
  @Override
  public void deleteMetaByVideoId(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMetaByVideoId.acquire();
    int _argIndex = 1;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMetaByVideoId.release(_stmt);
    }
  }

  // localId is a long bound directly, with no null case. An id with no stored row changes nothing
  // and raises no error.
  @Override
  public void markAsSynced(final long localId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsSynced.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, localId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAsSynced.release(_stmt);
    }
  }

  // Empties download_meta in one statement inside a transaction. download_meta_trash and the other
  // tables are not affected.
  @Override
  public void deleteAllMetas() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMetas.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMetas.release(_stmt);
    }
  }

  // Removes a single trash entry by the same videoId and title pair used to store it. A null in
  // either argument matches no row.
  @Override
  public void deleteTrash(final String videoId, final String title) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrash.acquire();
    int _argIndex = 1;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    _argIndex = 2;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTrash.release(_stmt);
    }
  }

  // Deletes trash older than the cutoff, using the same units in which trashedAt was stored. With
  // a cutoff of 1000.0, rows at 999.5 are deleted and rows at 1000.0 and 1000.5 remain.
  @Override
  public void deleteExpiredTrash(final double cutoffTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredTrash.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, cutoffTimestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExpiredTrash.release(_stmt);
    }
  }

  // Empties the trash regardless of trashedAt, unlike deleteExpiredTrash.
  @Override
  public void deleteAllTrash() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTrash.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTrash.release(_stmt);
    }
  }

  // newTitle binds at 1 and moDownloadId at 2, following the SET-then-WHERE order. The int id is
  // widened to a long for binding. A null newTitle writes NULL into title.
  @Override
  public void updateCacheTitle(final int moDownloadId, final String newTitle) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCacheTitle.acquire();
    int _argIndex = 1;
    if (newTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newTitle);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, moDownloadId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCacheTitle.release(_stmt);
    }
  }

  // Empties member_download_cache. Inserting a fresh batch afterwards with insertOrUpdateCacheAll
  // gives a full reload rather than a merge.
  @Override
  public void deleteAllCache() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCache.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCache.release(_stmt);
    }
  }

  // The int id is bound as a long. An id with no pending row deletes nothing.
  @Override
  public void deletePendingPlay(final int moDownloadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePendingPlay.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, moDownloadId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePendingPlay.release(_stmt);
    }
  }

  // Removes every pending play of the video, cancelled or not. A null videoId matches no row.
  @Override
  public void deletePendingPlayByVideoId(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePendingPlayByVideoId.acquire();
    int _argIndex = 1;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePendingPlayByVideoId.release(_stmt);
    }
  }

  // Sets userCancelled to 1 on all pending rows of the video and keeps them. They drop out of
  // getActivePendingPlays but still count for deletes by videoId or moDownloadId.
  @Override
  public void markPendingPlayUserCancelled(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkPendingPlayUserCancelled.acquire();
    int _argIndex = 1;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkPendingPlayUserCancelled.release(_stmt);
    }
  }

  // Deletes all pending rows, cancelled and active alike.
  @Override
  public void deleteAllPendingPlay() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPendingPlay.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPendingPlay.release(_stmt);
    }
  }

  // A null videoId deletes nothing, because the WHERE clause compares with =.
  @Override
  public void deleteActiveDownloadByVideoId(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteActiveDownloadByVideoId.acquire();
    int _argIndex = 1;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteActiveDownloadByVideoId.release(_stmt);
    }
  }

  // Empties active_download in one statement.
  @Override
  public void deleteAllActiveDownloads() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllActiveDownloads.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllActiveDownloads.release(_stmt);
    }
  }

  // status binds at 1 and videoId at 2, the reverse of the parameter order. errorReason is left as
  // stored, so a failure reason recorded earlier survives a later status change made through this
  // method.
  @Override
  public void updateActiveDownloadStatus(final String videoId, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveDownloadStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveDownloadStatus.release(_stmt);
    }
  }

  // Binds status, errorReason and videoId in that order. Passing a null errorReason writes NULL,
  // which is how a caller clears a stored reason while changing the status.
  @Override
  public void updateActiveDownloadStatusWithReason(final String videoId, final String status,
      final String errorReason) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveDownloadStatusWithReason.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (errorReason == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, errorReason);
    }
    _argIndex = 3;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveDownloadStatusWithReason.release(_stmt);
    }
  }

  // Clears member_download_list. getMemberDownloadListCount returns 0 afterwards.
  @Override
  public void deleteAllMemberDownloadList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMemberDownloadList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMemberDownloadList.release(_stmt);
    }
  }

  // Returns every meta row in whatever order SQLite yields, since the query has no ORDER BY. An
  // empty table gives an empty list, never null.
  @Override
  public List<DownloadMeta> getAllMetas() {
    final String _sql = "SELECT * FROM download_meta";
    // The second argument is the number of bind parameters, zero here. The query object comes from
    // a pool and goes back through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query outside any transaction, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so a missing column throws
      // before any row is read, not partway through.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_name");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "originTitle");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "series_name");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      // The list is sized to the row count up front, so adding rows does not reallocate it.
      final List<DownloadMeta> _result = new ArrayList<DownloadMeta>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpOrigin_name;
        _tmpOrigin_name = _cursor.getString(_cursorIndexOfOriginName);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final String _tmpVideoFormat;
        _tmpVideoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        final String _tmpAudioFormat;
        _tmpAudioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpSubtitleLang;
        _tmpSubtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        final String _tmpDevice;
        _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        final long _tmpSize;
        // For a NULL size, getLong returns 0 on Android's SQLite cursor. The same holds for the
        // other primitive columns read with getInt, getLong or getDouble.
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final double _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
        final String _tmpSeries_name;
        _tmpSeries_name = _cursor.getString(_cursorIndexOfSeriesName);
        // The arguments follow the DownloadMeta constructor's parameter order (filePath, videoId,
        // channel, duration, title and so on), not the column order. Swapping two String arguments
        // would still compile but put values in the wrong fields.
        final DownloadMeta _item = new DownloadMeta(_tmpFilePath,_tmpVideoId,_tmpChannel,_tmpDuration,_tmpTitle,_tmpOrigin_name,_tmpThumbnailPath,_tmpVideoFormat,_tmpAudioFormat,_tmpQuality,_tmpSubtitleLang,_tmpDevice,_tmpSize,_tmpType,_tmpCreatedAt,_tmpSeries_name);
        // localId, serverId, originTitle, isSynced and sourceUrl are not constructor parameters,
        // so they are assigned after the object exists.
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.serverId = _cursor.getInt(_cursorIndexOfServerId);
        _item.originTitle = _cursor.getString(_cursorIndexOfOriginTitle);
        final boolean _tmpIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        // Any nonzero stored value reads as true, so a 2 written by other code would still count
        // as synced here.
        _tmpIsSynced = _tmp != 0;
        _item.isSynced = _tmpIsSynced;
        _item.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a column lookup or row read throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every trash row, unordered, with no filtering by trashedAt. Expired rows stay visible
  // until deleteExpiredTrash runs.
  @Override
  public List<DownloadMetaTrash> getAllTrash() {
    final String _sql = "SELECT * FROM download_meta_trash";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_name");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfTrashedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trashedAt");
      final int _cursorIndexOfOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "originTitle");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "series_name");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final List<DownloadMetaTrash> _result = new ArrayList<DownloadMetaTrash>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpOrigin_name;
        _tmpOrigin_name = _cursor.getString(_cursorIndexOfOriginName);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final String _tmpVideoFormat;
        _tmpVideoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        final String _tmpAudioFormat;
        _tmpAudioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpSubtitleLang;
        _tmpSubtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        final String _tmpDevice;
        _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final double _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
        final double _tmpTrashedAt;
        _tmpTrashedAt = _cursor.getDouble(_cursorIndexOfTrashedAt);
        final String _tmpSeries_name;
        _tmpSeries_name = _cursor.getString(_cursorIndexOfSeriesName);
        // The trash constructor takes trashedAt between createdAt and series_name. This is one
        // argument more than the DownloadMeta constructor, so the two calls are not
        // interchangeable.
        final DownloadMetaTrash _item = new DownloadMetaTrash(_tmpFilePath,_tmpVideoId,_tmpChannel,_tmpDuration,_tmpTitle,_tmpOrigin_name,_tmpThumbnailPath,_tmpVideoFormat,_tmpAudioFormat,_tmpQuality,_tmpSubtitleLang,_tmpDevice,_tmpSize,_tmpType,_tmpCreatedAt,_tmpTrashedAt,_tmpSeries_name);
        // localId, originTitle and sourceUrl sit outside the trash constructor and are set
        // afterwards.
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.originTitle = _cursor.getString(_cursorIndexOfOriginTitle);
        _item.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MemberDownloadCache> getAllCache() {
    // The only read here with an ORDER BY: rows come back newest moCreatedAt first. Rows with
    // equal moCreatedAt come in no set order.
    final String _sql = "SELECT * FROM member_download_cache ORDER BY moCreatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfPcDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "pcDownloadId");
      final int _cursorIndexOfPcCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "pcCreatedAt");
      final int _cursorIndexOfMoDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "moDownloadId");
      final int _cursorIndexOfMoCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "moCreatedAt");
      final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "groupTitle");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedAt");
      final List<MemberDownloadCache> _result = new ArrayList<MemberDownloadCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberDownloadCache _item;
        // MemberDownloadCache is built with no arguments and every field is then assigned from the
        // row, so the constructor's defaults never show in the result.
        _item = new MemberDownloadCache();
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.originName = _cursor.getString(_cursorIndexOfOriginName);
        _item.channel = _cursor.getString(_cursorIndexOfChannel);
        _item.thumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        _item.videoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        _item.audioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        _item.quality = _cursor.getString(_cursorIndexOfQuality);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.subtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        _item.device = _cursor.getString(_cursorIndexOfDevice);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.pcDownloadId = _cursor.getInt(_cursorIndexOfPcDownloadId);
        _item.pcCreatedAt = _cursor.getDouble(_cursorIndexOfPcCreatedAt);
        _item.moDownloadId = _cursor.getInt(_cursorIndexOfMoDownloadId);
        _item.moCreatedAt = _cursor.getDouble(_cursorIndexOfMoCreatedAt);
        _item.groupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        _item.cachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PendingPlayDownload> getActivePendingPlays() {
    // Filters out rows that markPendingPlayUserCancelled has flagged. Because rows saved with
    // userCancelled false store 0, a newly inserted item appears at once.
    final String _sql = "SELECT * FROM pending_play_download WHERE userCancelled = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfMoDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "moDownloadId");
      final int _cursorIndexOfMoCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "moCreatedAt");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesName");
      final int _cursorIndexOfIntendedOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "intendedOrder");
      final int _cursorIndexOfUserCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "userCancelled");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final List<PendingPlayDownload> _result = new ArrayList<PendingPlayDownload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PendingPlayDownload _item;
        _item = new PendingPlayDownload();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.originName = _cursor.getString(_cursorIndexOfOriginName);
        _item.channel = _cursor.getString(_cursorIndexOfChannel);
        _item.thumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        _item.videoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        _item.audioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        _item.quality = _cursor.getString(_cursorIndexOfQuality);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.subtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        _item.device = _cursor.getString(_cursorIndexOfDevice);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.moDownloadId = _cursor.getInt(_cursorIndexOfMoDownloadId);
        _item.moCreatedAt = _cursor.getDouble(_cursorIndexOfMoCreatedAt);
        _item.seriesName = _cursor.getString(_cursorIndexOfSeriesName);
        _item.intendedOrder = _cursor.getInt(_cursorIndexOfIntendedOrder);
        final boolean _tmpUserCancelled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUserCancelled);
        // The WHERE clause already excludes flagged rows, so every item returned here has
        // userCancelled false.
        _tmpUserCancelled = _tmp != 0;
        _item.userCancelled = _tmpUserCancelled;
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ActiveDownload> getAllActiveDownloads() {
    // Returns every active download with no filter on status, so finished or failed entries appear
    // until deleted.
    final String _sql = "SELECT * FROM active_download";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
      final int _cursorIndexOfMoDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "moDownloadId");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesName");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfErrorReason = CursorUtil.getColumnIndexOrThrow(_cursor, "errorReason");
      final List<ActiveDownload> _result = new ArrayList<ActiveDownload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActiveDownload _item;
        _item = new ActiveDownload();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item.videoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        _item.audioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        _item.quality = _cursor.getString(_cursorIndexOfQuality);
        _item.channel = _cursor.getString(_cursorIndexOfChannel);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.subtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        _item.originName = _cursor.getString(_cursorIndexOfOriginName);
        _item.moDownloadId = _cursor.getInt(_cursorIndexOfMoDownloadId);
        _item.seriesName = _cursor.getString(_cursorIndexOfSeriesName);
        _item.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.errorReason = _cursor.getString(_cursorIndexOfErrorReason);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The query has no LIMIT, but only the first row is read. If several rows share the videoId,
  // which one is returned is not fixed. The method returns null when no row matches, including
  // when videoId is null.
  @Override
  public ActiveDownload getActiveDownloadByVideoId(final String videoId) {
    final String _sql = "SELECT * FROM active_download WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
      final int _cursorIndexOfMoDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "moDownloadId");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesName");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfErrorReason = CursorUtil.getColumnIndexOrThrow(_cursor, "errorReason");
      final ActiveDownload _result;
      // moveToFirst is false on an empty cursor, which is the path that yields a null result.
      if (_cursor.moveToFirst()) {
        _result = new ActiveDownload();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.videoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        _result.audioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        _result.quality = _cursor.getString(_cursorIndexOfQuality);
        _result.channel = _cursor.getString(_cursorIndexOfChannel);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.subtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        _result.originName = _cursor.getString(_cursorIndexOfOriginName);
        _result.moDownloadId = _cursor.getInt(_cursorIndexOfMoDownloadId);
        _result.seriesName = _cursor.getString(_cursorIndexOfSeriesName);
        _result.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.errorReason = _cursor.getString(_cursorIndexOfErrorReason);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ActiveDownload> getActiveDownloadsBySourceUrl(final String sourceUrl) {
    // The extra checks make an empty string match nothing, and a null argument already matches
    // nothing through =. For example, sourceUrl "" returns an empty list even if some rows store
    // "", while a real URL returns every download with that exact URL.
    final String _sql = "SELECT * FROM active_download WHERE sourceUrl = ? AND sourceUrl IS NOT NULL AND sourceUrl != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sourceUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
      final int _cursorIndexOfMoDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "moDownloadId");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesName");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfErrorReason = CursorUtil.getColumnIndexOrThrow(_cursor, "errorReason");
      final List<ActiveDownload> _result = new ArrayList<ActiveDownload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActiveDownload _item;
        _item = new ActiveDownload();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item.videoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        _item.audioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        _item.quality = _cursor.getString(_cursorIndexOfQuality);
        _item.channel = _cursor.getString(_cursorIndexOfChannel);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.subtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        _item.originName = _cursor.getString(_cursorIndexOfOriginName);
        _item.moDownloadId = _cursor.getInt(_cursorIndexOfMoDownloadId);
        _item.seriesName = _cursor.getString(_cursorIndexOfSeriesName);
        _item.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.errorReason = _cursor.getString(_cursorIndexOfErrorReason);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LIMIT 1 returns at most one row even if several share the pair. The method returns null when
  // none matches or either argument is null.
  @Override
  public DownloadMeta getMetaByVideoIdAndTitle(final String videoId, final String title) {
    final String _sql = "SELECT * FROM download_meta WHERE videoId = ? AND title = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    _argIndex = 2;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_name");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "originTitle");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "series_name");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final DownloadMeta _result;
      if (_cursor.moveToFirst()) {
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpOrigin_name;
        _tmpOrigin_name = _cursor.getString(_cursorIndexOfOriginName);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final String _tmpVideoFormat;
        _tmpVideoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        final String _tmpAudioFormat;
        _tmpAudioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpSubtitleLang;
        _tmpSubtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        final String _tmpDevice;
        _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final double _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
        final String _tmpSeries_name;
        _tmpSeries_name = _cursor.getString(_cursorIndexOfSeriesName);
        // Built with the same constructor argument order as in getAllMetas; the remaining fields
        // are set after construction.
        _result = new DownloadMeta(_tmpFilePath,_tmpVideoId,_tmpChannel,_tmpDuration,_tmpTitle,_tmpOrigin_name,_tmpThumbnailPath,_tmpVideoFormat,_tmpAudioFormat,_tmpQuality,_tmpSubtitleLang,_tmpDevice,_tmpSize,_tmpType,_tmpCreatedAt,_tmpSeries_name);
        _result.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _result.serverId = _cursor.getInt(_cursorIndexOfServerId);
        _result.originTitle = _cursor.getString(_cursorIndexOfOriginTitle);
        final boolean _tmpIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp != 0;
        _result.isSynced = _tmpIsSynced;
        _result.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every meta of the video, one per stored title, unordered. A null videoId yields an
  // empty list.
  @Override
  public List<DownloadMeta> getMetasByVideoId(final String videoId) {
    final String _sql = "SELECT * FROM download_meta WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_name");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "originTitle");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "series_name");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final List<DownloadMeta> _result = new ArrayList<DownloadMeta>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpOrigin_name;
        _tmpOrigin_name = _cursor.getString(_cursorIndexOfOriginName);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final String _tmpVideoFormat;
        _tmpVideoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        final String _tmpAudioFormat;
        _tmpAudioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpSubtitleLang;
        _tmpSubtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        final String _tmpDevice;
        _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final double _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
        final String _tmpSeries_name;
        _tmpSeries_name = _cursor.getString(_cursorIndexOfSeriesName);
        final DownloadMeta _item = new DownloadMeta(_tmpFilePath,_tmpVideoId,_tmpChannel,_tmpDuration,_tmpTitle,_tmpOrigin_name,_tmpThumbnailPath,_tmpVideoFormat,_tmpAudioFormat,_tmpQuality,_tmpSubtitleLang,_tmpDevice,_tmpSize,_tmpType,_tmpCreatedAt,_tmpSeries_name);
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.serverId = _cursor.getInt(_cursorIndexOfServerId);
        _item.originTitle = _cursor.getString(_cursorIndexOfOriginTitle);
        final boolean _tmpIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp != 0;
        _item.isSynced = _tmpIsSynced;
        _item.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same empty-string and null guards as getActiveDownloadsBySourceUrl, so only non-empty
  // exact matches are returned.
  @Override
  public List<DownloadMeta> getMetasBySourceUrl(final String sourceUrl) {
    final String _sql = "SELECT * FROM download_meta WHERE sourceUrl = ? AND sourceUrl IS NOT NULL AND sourceUrl != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sourceUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_name");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "originTitle");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "series_name");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final List<DownloadMeta> _result = new ArrayList<DownloadMeta>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpOrigin_name;
        _tmpOrigin_name = _cursor.getString(_cursorIndexOfOriginName);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final String _tmpVideoFormat;
        _tmpVideoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        final String _tmpAudioFormat;
        _tmpAudioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpSubtitleLang;
        _tmpSubtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        final String _tmpDevice;
        _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final double _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
        final String _tmpSeries_name;
        _tmpSeries_name = _cursor.getString(_cursorIndexOfSeriesName);
        final DownloadMeta _item = new DownloadMeta(_tmpFilePath,_tmpVideoId,_tmpChannel,_tmpDuration,_tmpTitle,_tmpOrigin_name,_tmpThumbnailPath,_tmpVideoFormat,_tmpAudioFormat,_tmpQuality,_tmpSubtitleLang,_tmpDevice,_tmpSize,_tmpType,_tmpCreatedAt,_tmpSeries_name);
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.serverId = _cursor.getInt(_cursorIndexOfServerId);
        _item.originTitle = _cursor.getString(_cursorIndexOfOriginTitle);
        final boolean _tmpIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp != 0;
        _item.isSynced = _tmpIsSynced;
        _item.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects rows whose isSynced is 0. After markAsSynced runs for a localId, that row stops
  // appearing here.
  @Override
  public List<DownloadMeta> getUnsyncedMetas() {
    final String _sql = "SELECT * FROM download_meta WHERE isSynced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_name");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "originTitle");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "series_name");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final List<DownloadMeta> _result = new ArrayList<DownloadMeta>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpOrigin_name;
        _tmpOrigin_name = _cursor.getString(_cursorIndexOfOriginName);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final String _tmpVideoFormat;
        _tmpVideoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        final String _tmpAudioFormat;
        _tmpAudioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpSubtitleLang;
        _tmpSubtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        final String _tmpDevice;
        _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final double _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
        final String _tmpSeries_name;
        _tmpSeries_name = _cursor.getString(_cursorIndexOfSeriesName);
        final DownloadMeta _item = new DownloadMeta(_tmpFilePath,_tmpVideoId,_tmpChannel,_tmpDuration,_tmpTitle,_tmpOrigin_name,_tmpThumbnailPath,_tmpVideoFormat,_tmpAudioFormat,_tmpQuality,_tmpSubtitleLang,_tmpDevice,_tmpSize,_tmpType,_tmpCreatedAt,_tmpSeries_name);
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.serverId = _cursor.getInt(_cursorIndexOfServerId);
        _item.originTitle = _cursor.getString(_cursorIndexOfOriginTitle);
        final boolean _tmpIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        // The WHERE clause already limits rows to isSynced 0, so each item returned here has
        // isSynced false.
        _tmpIsSynced = _tmp != 0;
        _item.isSynced = _tmpIsSynced;
        _item.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one info by id. The method returns null when the id is absent or null.
  @Override
  public DownloadInfo getDownloadInfoById(final String id) {
    final String _sql = "SELECT * FROM download_info WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "video_format");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_format");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final DownloadInfo _result;
      if (_cursor.moveToFirst()) {
        // DownloadInfo is built empty and its four fields are set from the row.
        _result = new DownloadInfo();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.video_format = _cursor.getString(_cursorIndexOfVideoFormat);
        _result.audio_format = _cursor.getString(_cursorIndexOfAudioFormat);
        _result.quality = _cursor.getString(_cursorIndexOfQuality);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds one trash entry by videoId and title, the same pair used by deleteTrash. The method
  // returns null when nothing matches.
  @Override
  public DownloadMetaTrash getTrashByVideoIdAndTitle(final String videoId, final String title) {
    final String _sql = "SELECT * FROM download_meta_trash WHERE videoId = ? AND title = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    _argIndex = 2;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_name");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFormat");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfSubtitleLang = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLang");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfTrashedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trashedAt");
      final int _cursorIndexOfOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "originTitle");
      final int _cursorIndexOfSeriesName = CursorUtil.getColumnIndexOrThrow(_cursor, "series_name");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final DownloadMetaTrash _result;
      if (_cursor.moveToFirst()) {
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpOrigin_name;
        _tmpOrigin_name = _cursor.getString(_cursorIndexOfOriginName);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final String _tmpVideoFormat;
        _tmpVideoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        final String _tmpAudioFormat;
        _tmpAudioFormat = _cursor.getString(_cursorIndexOfAudioFormat);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpSubtitleLang;
        _tmpSubtitleLang = _cursor.getString(_cursorIndexOfSubtitleLang);
        final String _tmpDevice;
        _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final double _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
        final double _tmpTrashedAt;
        _tmpTrashedAt = _cursor.getDouble(_cursorIndexOfTrashedAt);
        final String _tmpSeries_name;
        _tmpSeries_name = _cursor.getString(_cursorIndexOfSeriesName);
        // Built with the trash constructor's argument order, which includes trashedAt. localId,
        // originTitle and sourceUrl are assigned after construction.
        _result = new DownloadMetaTrash(_tmpFilePath,_tmpVideoId,_tmpChannel,_tmpDuration,_tmpTitle,_tmpOrigin_name,_tmpThumbnailPath,_tmpVideoFormat,_tmpAudioFormat,_tmpQuality,_tmpSubtitleLang,_tmpDevice,_tmpSize,_tmpType,_tmpCreatedAt,_tmpTrashedAt,_tmpSeries_name);
        _result.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _result.originTitle = _cursor.getString(_cursorIndexOfOriginTitle);
        _result.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every member download list row, unordered. An empty table gives an empty list.
  @Override
  public List<MemberDownloadList> getAllMemberDownloadList() {
    final String _sql = "SELECT * FROM member_download_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfMoDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "moDownloadId");
      final int _cursorIndexOfMoCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "moCreatedAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final List<MemberDownloadList> _result = new ArrayList<MemberDownloadList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberDownloadList _item;
        _item = new MemberDownloadList();
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _item.moDownloadId = _cursor.getInt(_cursorIndexOfMoDownloadId);
        // moCreatedAt is read as a double and updatedAt as a long, matching how the adapter binds
        // them.
        _item.moCreatedAt = _cursor.getDouble(_cursorIndexOfMoCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty or null sourceUrl returns an empty list. Otherwise it returns every row with exactly
  // that URL.
  @Override
  public List<MemberDownloadList> getMemberDownloadListBySourceUrl(final String sourceUrl) {
    final String _sql = "SELECT * FROM member_download_list WHERE sourceUrl = ? AND sourceUrl IS NOT NULL AND sourceUrl != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sourceUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfMoDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "moDownloadId");
      final int _cursorIndexOfMoCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "moCreatedAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final List<MemberDownloadList> _result = new ArrayList<MemberDownloadList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberDownloadList _item;
        _item = new MemberDownloadList();
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _item.moDownloadId = _cursor.getInt(_cursorIndexOfMoDownloadId);
        _item.moCreatedAt = _cursor.getDouble(_cursorIndexOfMoCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Several rows may share a videoId, so this returns a list. A null videoId matches nothing.
  @Override
  public List<MemberDownloadList> getMemberDownloadListByVideoId(final String videoId) {
    final String _sql = "SELECT * FROM member_download_list WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfMoDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "moDownloadId");
      final int _cursorIndexOfMoCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "moCreatedAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final List<MemberDownloadList> _result = new ArrayList<MemberDownloadList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberDownloadList _item;
        _item = new MemberDownloadList();
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.sourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _item.moDownloadId = _cursor.getInt(_cursorIndexOfMoDownloadId);
        _item.moCreatedAt = _cursor.getDouble(_cursorIndexOfMoCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows in SQL instead of loading them, so the cost does not grow with row size.
  @Override
  public int getMemberDownloadListCount() {
    final String _sql = "SELECT COUNT(*) FROM member_download_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the fallback of 0 applies only if the cursor is
      // unexpectedly empty. An empty table also returns 0, through getInt on that row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
