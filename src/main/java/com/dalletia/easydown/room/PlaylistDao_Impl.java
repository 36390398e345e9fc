/*
 * Reads and writes two SQLite tables through Room: playlist_folder, holding named folders with
 * creation and update times, and playlist_video_mapping, linking a folder id to a video id with a
 * repeat count, add time and sort order. Inserts go through two insertion adapters, and fixed-text
 * updates and deletes go through reusable shared statements. Reads acquire a pooled query, bind
 * arguments, walk a cursor into entity objects or scalars, then close the cursor and release the
 * query in a finally block. Every write runs inside a transaction that is marked successful only
 * after the statement returns, so a thrown exception rolls it back. One query also joins
 * download_meta to total file sizes.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistDao_Impl implements PlaylistDao {
  // Database that every statement and query below runs against; its transaction calls bracket each
  // write.
  private final RoomDatabase __db;

  // Writes one playlist_folder row per insertFolder call.
  private final EntityInsertionAdapter<PlaylistFolder> __insertionAdapterOfPlaylistFolder;

  // Writes one playlist_video_mapping row per insertMapping call.
  private final EntityInsertionAdapter<PlaylistVideoMapping> __insertionAdapterOfPlaylistVideoMapping;

  // Each shared statement below wraps one fixed SQL string and is reused across calls through
  // acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfRenameFolder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFolder;

  private final SharedSQLiteStatement __preparedStmtOfRemoveMappingsByVideoId;

  private final SharedSQLiteStatement __preparedStmtOfRemoveMapping;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMappings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFolders;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSortOrder;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRepeatCount;

  // Builds every adapter and shared statement up front against the same database; no SQL is
  // executed here.
  public PlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylistFolder = new EntityInsertionAdapter<PlaylistFolder>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a conflicting insert fail with an exception instead of replacing a row.
        // nullif stores an unset id of 0 as NULL, leaving the key to the database, while a nonzero
        // id such as 7 is inserted as given.
        return "INSERT OR ABORT INTO `playlist_folder` (`id`,`folderName`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, PlaylistFolder value) {
        // Placeholder indexes follow the column list above: 1 id, 2 folderName, 3 createdAt, 4
        // updatedAt.
        statement.bindLong(1, value.id);
        // A null name is bound as SQL NULL through bindNull rather than passed to bindString.
        if (value.folderName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.folderName);
        }
        statement.bindLong(3, value.createdAt);
        statement.bindLong(4, value.updatedAt);
      }
    };
    this.__insertionAdapterOfPlaylistVideoMapping = new EntityInsertionAdapter<PlaylistVideoMapping>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE differs from the folder insert: a row that breaks a constraint is skipped
        // without an exception, and insertMapping then gets -1 instead of a row id.
        return "INSERT OR IGNORE INTO `playlist_video_mapping` (`id`,`folderId`,`videoId`,`repeatCount`,`addedAt`,`sortOrder`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, PlaylistVideoMapping value) {
        // Indexes 1 to 6 match id, folderId, videoId, repeatCount, addedAt and sortOrder, in the
        // order of the column list.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.folderId);
        if (value.videoId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.videoId);
        }
        statement.bindLong(4, value.repeatCount);
        statement.bindLong(5, value.addedAt);
        statement.bindLong(6, value.sortOrder);
      }
    };
    this.__preparedStmtOfRenameFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Renaming also stamps updatedAt, the sort key of getAllFolders, so a renamed folder moves
        // to the front of that list.
        final String _query = "UPDATE playlist_folder SET folderName = ?, updatedAt = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playlist_folder WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMappingsByVideoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the video in every folder, unlike the folder-scoped statement that follows.
        final String _query = "DELETE FROM playlist_video_mapping WHERE videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMapping = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playlist_video_mapping WHERE folderId = ? AND videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMappings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every mapping row is removed.
        final String _query = "DELETE FROM playlist_video_mapping";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFolders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every folder row is removed.
        final String _query = "DELETE FROM playlist_folder";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSortOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed by both folderId and videoId, so the same video in another folder keeps its own
        // sortOrder.
        final String _query = "UPDATE playlist_video_mapping SET sortOrder = ? WHERE folderId = ? AND videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRepeatCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed like the sort-order update, so repeat counts are tracked per folder, not per
        // video.
        final String _query = "UPDATE playlist_video_mapping SET repeatCount = ? WHERE folderId = ? AND videoId = ?";
        return _query;
      }
    };
  }

  // Returns the new row id from insertAndReturnId. If OR ABORT throws on a conflict,
  // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
  @Override
  public long insertFolder(final PlaylistFolder folder) {
    // Room's guard against this blocking call being made inside a suspending transaction; it runs
    // before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPlaylistFolder.insertAndReturnId(folder);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the mapping's row id, or -1 when OR IGNORE skipped a conflicting row, so callers can
  // tell a skipped insert from a real one.
  @Override
  public long insertMapping(final PlaylistVideoMapping mapping) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPlaylistVideoMapping.insertAndReturnId(mapping);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Lists every folder with the newest updatedAt first; for example, updatedAt values 300, 100 and
  // 200 come back as 300, 200, 100. An empty table gives an empty list, not null.
  @Override
  public List<PlaylistFolder> getAllFolders() {
    final String _sql = "SELECT * FROM playlist_folder ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // Presized to the cursor's row count so the list does not have to grow while filling.
      final List<PlaylistFolder> _result = new ArrayList<PlaylistFolder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlaylistFolder _item;
        _item = new PlaylistFolder();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws; the query
      // object must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // Counts mapping rows for one folder. COUNT(*) always yields one row, so a folder with no
  // mappings gives 0 from the cursor itself.
  @Override
  public int getVideoCountByFolder(final long folderId) {
    final String _sql = "SELECT COUNT(*) FROM playlist_video_mapping WHERE folderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // Parameters bind in SQL order: name to index 1, updatedAt to 2 and folderId to 3, although
  // folderId is the first argument. A folderId with no row updates nothing and raises no error.
  @Override
  public void renameFolder(final long folderId, final String newName, final long updatedAt) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It is released in the finally block after
    // the transaction ends, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRenameFolder.acquire();
    int _argIndex = 1;
    if (newName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, updatedAt);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, folderId);
    // All bindings are done before the transaction starts; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRenameFolder.release(_stmt);
    }
  }

  // Removes the playlist_folder row with this id; this statement itself issues no delete on
  // playlist_video_mapping.
  @Override
  public void deleteFolder(final long folderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolder.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, folderId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFolder.release(_stmt);
    }
  }

  // Removes the video from every folder at once. A null videoId binds NULL, and because videoId =
  // NULL is never true in SQL, nothing is deleted.
  @Override
  public void removeMappingsByVideoId(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMappingsByVideoId.acquire();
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
      __preparedStmtOfRemoveMappingsByVideoId.release(_stmt);
    }
  }

  // Removes one video from one folder, and both keys must match. As above, a null videoId matches
  // no row.
  @Override
  public void removeMapping(final long folderId, final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMapping.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, folderId);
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
      __preparedStmtOfRemoveMapping.release(_stmt);
    }
  }

  // Empties playlist_video_mapping and leaves folder rows as they are.
  @Override
  public void deleteAllMappings() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMappings.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMappings.release(_stmt);
    }
  }

  // Empties playlist_folder; this statement leaves mapping rows as they are.
  @Override
  public void deleteAllFolders() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFolders.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFolders.release(_stmt);
    }
  }

  // The new sortOrder binds to index 1 and the keys to 2 and 3, matching SET before WHERE in the
  // SQL. If the folder and video pair is absent, nothing changes.
  @Override
  public void updateSortOrder(final long folderId, final String videoId, final int sortOrder) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSortOrder.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sortOrder);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, folderId);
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
      __preparedStmtOfUpdateSortOrder.release(_stmt);
    }
  }

  // Counts mappings in a folder whose sortOrder is above 0. For example, sort orders 0, 0, 3 and 5
  // give 2; rows holding 0 or a negative value are not counted.
  @Override
  public int countCustomSorted(final long folderId) {
    final String _sql = "SELECT COUNT(*) FROM playlist_video_mapping WHERE folderId = ? AND sortOrder > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // Orders by ascending sortOrder, so sort orders 2, 0, 1 return as 0, 1, 2. For rows with equal
  // sortOrder the query sets no order.
  @Override
  public List<PlaylistVideoMapping> getVideosByFolderCustomOrder(final long folderId) {
    final String _sql = "SELECT * FROM playlist_video_mapping WHERE folderId = ? ORDER BY sortOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
      final int _cursorIndexOfAddedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "addedAt");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final List<PlaylistVideoMapping> _result = new ArrayList<PlaylistVideoMapping>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlaylistVideoMapping _item;
        _item = new PlaylistVideoMapping();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        // getString yields null for a NULL videoId, and that null is kept in the entity.
        _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _item.addedAt = _cursor.getLong(_cursorIndexOfAddedAt);
        _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the folder with this id, or null when no row matches; LIMIT 1 stops the read after the
  // first match.
  @Override
  public PlaylistFolder getFolderById(final long folderId) {
    final String _sql = "SELECT * FROM playlist_folder WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final PlaylistFolder _result;
      if (_cursor.moveToFirst()) {
        _result = new PlaylistFolder();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.folderName = _cursor.getString(_cursorIndexOfFolderName);
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same binding layout as updateSortOrder, with repeatCount at index 1 and the two keys after it.
  @Override
  public void updateRepeatCount(final long folderId, final String videoId, final int repeatCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRepeatCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, repeatCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, folderId);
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
      __preparedStmtOfUpdateRepeatCount.release(_stmt);
    }
  }

  // Counts distinct non-null videoIds across all folders, so a video mapped into three folders
  // counts once.
  @Override
  public int getUniqueVideoCount() {
    final String _sql = "SELECT COUNT(DISTINCT videoId) FROM playlist_video_mapping";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // Sums repeatCount over every folder holding the video; for example, counts 2 and 3 in two
  // folders give 5. With no matching rows, SUM gives one NULL row rather than no row, so the
  // result comes from getInt on that NULL and not from the 0 branch.
  @Override
  public int getTotalRepeatCount(final String videoId) {
    final String _sql = "SELECT SUM(repeatCount) FROM playlist_video_mapping WHERE videoId = ?";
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
      final int _result;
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

  // Returns one element per matching mapping row, with no ORDER BY. A NULL folderId would become a
  // null Long, which is why isNull is checked before getLong.
  @Override
  public List<Long> getFolderIdsContaining(final String videoId) {
    final String _sql = "SELECT folderId FROM playlist_video_mapping WHERE videoId = ?";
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
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts mapping rows for the video. This equals the number of folders only when the video
  // appears at most once in each folder.
  @Override
  public int countFoldersContaining(final String videoId) {
    final String _sql = "SELECT COUNT(*) FROM playlist_video_mapping WHERE videoId = ?";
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
      final int _result;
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

  // Ordering by addedAt descending makes this the most recently added video in the folder. The
  // result is null when the folder has no mappings or the stored videoId is NULL.
  @Override
  public String getFirstVideoId(final long folderId) {
    final String _sql = "SELECT videoId FROM playlist_video_mapping WHERE folderId = ? ORDER BY addedAt DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // MAX over a folder with no mappings still yields one row holding NULL, so, as with
  // getTotalRepeatCount, the value comes from getInt on NULL and not from the 0 branch.
  @Override
  public int getMaxSortOrder(final long folderId) {
    final String _sql = "SELECT MAX(sortOrder) FROM playlist_video_mapping WHERE folderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // Lists each distinct videoId across all folders, ordered by addedAt descending; a NULL videoId
  // appears once, as a null entry.
  @Override
  public List<String> getAllUniqueVideoIds() {
    final String _sql = "SELECT DISTINCT videoId FROM playlist_video_mapping ORDER BY addedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Totals download_meta.size for the folder's videos. The inner join drops videos that have no
  // download_meta row, and COALESCE turns the NULL sum of an empty set into 0, so an empty folder
  // reports 0.
  @Override
  public long getFolderTotalSize(final long folderId) {
    final String _sql = "SELECT COALESCE(SUM(d.size), 0) FROM playlist_video_mapping m INNER JOIN download_meta d ON m.videoId = d.videoId WHERE m.folderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The subquery picks the five most recently updated folders. The inner join drops those without
  // mappings, and GROUP BY f.id leaves one row per remaining folder, so at most five videoIds come
  // back, newest folder first. For example, if two of the five newest folders are empty, three ids
  // are returned.
  @Override
  public List<String> getCollageVideoIds() {
    final String _sql = "SELECT m.videoId FROM playlist_folder f INNER JOIN playlist_video_mapping m ON f.id = m.folderId WHERE f.id IN (SELECT id FROM playlist_folder ORDER BY updatedAt DESC LIMIT 5) GROUP BY f.id ORDER BY f.updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps rows the same way as getVideosByFolderCustomOrder but orders them by addedAt descending,
  // newest addition first.
  @Override
  public List<PlaylistVideoMapping> getVideosByFolder(final long folderId) {
    final String _sql = "SELECT * FROM playlist_video_mapping WHERE folderId = ? ORDER BY addedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
      final int _cursorIndexOfAddedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "addedAt");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final List<PlaylistVideoMapping> _result = new ArrayList<PlaylistVideoMapping>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlaylistVideoMapping _item;
        _item = new PlaylistVideoMapping();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _item.addedAt = _cursor.getLong(_cursorIndexOfAddedAt);
        _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
