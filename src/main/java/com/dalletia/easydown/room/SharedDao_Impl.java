/*
 * Maps the SharedDao operations onto SQLite through Room for two tables, shared_meta and
 * shared_meta_trash. The constructor builds two insertion adapters and three reusable delete
 * statements once. Each write method binds its arguments, runs inside its own transaction and
 * commits only if no exception escaped. Read methods take a pooled query, look up column positions
 * by name and build SharedMeta or SharedMetaTrash objects row by row, closing the cursor and
 * releasing the query in a finally block. Every method first asserts that no suspending
 * transaction is active on the calling thread.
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
public final class SharedDao_Impl implements SharedDao {
  // Database that owns every transaction and query started here; all adapters and statements below
  // are bound to it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insertShared call; it binds ten values in
  // the order of the column list in its INSERT text.
  private final EntityInsertionAdapter<SharedMeta> __insertionAdapterOfSharedMeta;

  private final EntityInsertionAdapter<SharedMetaTrash> __insertionAdapterOfSharedMetaTrash;

  // Each caller acquires this statement, binds it, runs it and releases it in a finally block so
  // the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteShared;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSharedTrash;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredSharedTrash;

  // No SQL runs here; the adapters and statements only hold their query text until a DAO method
  // below executes them.
  public SharedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSharedMeta = new EntityInsertionAdapter<SharedMeta>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE leaves a stored videoId untouched, and insertAndReturnId then gives -1.
        return "INSERT OR IGNORE INTO `shared_meta` (`videoId`,`url`,`title`,`originTitle`,`channel`,`thumbnailUrl`,`duration`,`isShorts`,`fileSize`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and must follow the column list in createQuery; a swapped index
      // could store a value in the wrong column.
      @Override
      protected void bind(SupportSQLiteStatement statement, SharedMeta value) {
        // Null strings are bound as SQL NULL rather than skipped, so every placeholder receives a
        // value.
        if (value.videoId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.videoId);
        }
        if (value.url == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.url);
        }
        if (value.title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.title);
        }
        if (value.originTitle == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.originTitle);
        }
        if (value.channel == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.channel);
        }
        if (value.thumbnailUrl == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.thumbnailUrl);
        }
        statement.bindLong(7, value.duration);
        final int _tmp;
        // The boolean is stored as 1 or 0; the readers turn it back with != 0, so any nonzero
        // stored value reads as true.
        _tmp = value.isShorts ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, value.fileSize);
        // createdAt is bound as a REAL; getAllShared orders on this column, so larger values come
        // first.
        statement.bindDouble(10, value.createdAt);
      }
    };
    this.__insertionAdapterOfSharedMetaTrash = new EntityInsertionAdapter<SharedMetaTrash>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE removes any existing row that clashes on a unique key before inserting, so
        // the new metadata and trashedAt take the old entry's place.
        return "INSERT OR REPLACE INTO `shared_meta_trash` (`videoId`,`url`,`title`,`originTitle`,`channel`,`thumbnailUrl`,`duration`,`isShorts`,`fileSize`,`createdAt`,`trashedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, SharedMetaTrash value) {
        if (value.videoId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.videoId);
        }
        if (value.url == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.url);
        }
        if (value.title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.title);
        }
        if (value.originTitle == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.originTitle);
        }
        if (value.channel == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.channel);
        }
        if (value.thumbnailUrl == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.thumbnailUrl);
        }
        statement.bindLong(7, value.duration);
        final int _tmp;
        _tmp = value.isShorts ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, value.fileSize);
        statement.bindDouble(10, value.createdAt);
        // trashedAt is the value that deleteExpiredSharedTrash compares against and that
        // getAllSharedTrash sorts on.
        statement.bindDouble(11, value.trashedAt);
      }
    };
    // The DELETE text is held by SharedSQLiteStatement and reused across calls instead of being
    // rebuilt each time.
    this.__preparedStmtOfDeleteShared = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shared_meta WHERE videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSharedTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shared_meta_trash WHERE videoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredSharedTrash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shared_meta_trash WHERE trashedAt < ?";
        return _query;
      }
    };
  }

  @Override
  public long insertShared(final SharedMeta meta) {
    // Throws if the calling thread is inside a suspending transaction, where this blocking call is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSharedMeta.insertAndReturnId(meta);
      // Marking success before endTransaction is what commits; if insertAndReturnId throws, this
      // line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path so the transaction is always closed, whether it committed or rolled
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertSharedTrash(final SharedMetaTrash trash) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert discards the row id, so callers cannot tell whether an existing trash row was
      // replaced.
      __insertionAdapterOfSharedMetaTrash.insert(trash);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteShared(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShared.acquire();
    int _argIndex = 1;
    // A null videoId binds NULL, and since videoId = NULL is never true in SQL, such a call
    // deletes nothing.
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    // Binding happens before the transaction opens; only the DELETE itself runs inside it and
    // commits on success.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement for the next call to reuse; this also happens when the DELETE
      // throws.
      __preparedStmtOfDeleteShared.release(_stmt);
    }
  }

  @Override
  public void deleteSharedTrash(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSharedTrash.acquire();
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
      __preparedStmtOfDeleteSharedTrash.release(_stmt);
    }
  }

  @Override
  public void deleteExpiredSharedTrash(final double expireTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredSharedTrash.acquire();
    int _argIndex = 1;
    // The comparison is strict: with expireTime 1000.0 a row trashed at 999.5 is deleted while one
    // trashed at exactly 1000.0 stays.
    _stmt.bindDouble(_argIndex, expireTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExpiredSharedTrash.release(_stmt);
    }
  }

  @Override
  public List<SharedMeta> getAllShared() {
    final String _sql = "SELECT * FROM shared_meta ORDER BY createdAt DESC";
    // Zero bind arguments are declared because the SQL has no placeholders; the query object comes
    // from a pool and goes back through release below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are resolved once by column name, so the loop does not depend on the table's
      // column order; a missing column throws before any row is read.
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "originTitle");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfIsShorts = CursorUtil.getColumnIndexOrThrow(_cursor, "isShorts");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      // Presized to the row count; with no rows the method returns an empty list, never null.
      final List<SharedMeta> _result = new ArrayList<SharedMeta>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SharedMeta _item;
        // Values are passed positionally, so their order must match the SharedMeta constructor's
        // parameter order.
        _item = new SharedMeta(
            _cursor.getString(_cursorIndexOfVideoId),
            _cursor.getString(_cursorIndexOfUrl),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginTitle),
            _cursor.getString(_cursorIndexOfChannel),
            _cursor.getString(_cursorIndexOfThumbnailUrl),
            _cursor.getInt(_cursorIndexOfDuration),
            _cursor.getInt(_cursorIndexOfIsShorts) != 0,
            _cursor.getLong(_cursorIndexOfFileSize),
            _cursor.getDouble(_cursorIndexOfCreatedAt));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query to Room's pool after the cursor is closed, also when reading a row
      // throws.
      _statement.release();
    }
  }

  @Override
  public SharedMeta getByVideoId(final String videoId) {
    final String _sql = "SELECT * FROM shared_meta WHERE videoId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteShared, a null id matches no row, so the method then returns null.
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "originTitle");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfIsShorts = CursorUtil.getColumnIndexOrThrow(_cursor, "isShorts");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final SharedMeta _result;
      // LIMIT 1 means at most one row arrives; moveToFirst is false when the id is not stored,
      // leading to the null result below.
      if (_cursor.moveToFirst()) {
        _result = new SharedMeta(
            _cursor.getString(_cursorIndexOfVideoId),
            _cursor.getString(_cursorIndexOfUrl),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginTitle),
            _cursor.getString(_cursorIndexOfChannel),
            _cursor.getString(_cursorIndexOfThumbnailUrl),
            _cursor.getInt(_cursorIndexOfDuration),
            _cursor.getInt(_cursorIndexOfIsShorts) != 0,
            _cursor.getLong(_cursorIndexOfFileSize),
            _cursor.getDouble(_cursorIndexOfCreatedAt));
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
  public List<SharedMetaTrash> getAllSharedTrash() {
    // Newest trash entries come first, since rows are ordered by trashedAt descending.
    final String _sql = "SELECT * FROM shared_meta_trash ORDER BY trashedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "originTitle");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfIsShorts = CursorUtil.getColumnIndexOrThrow(_cursor, "isShorts");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      // The trash table has one more column than shared_meta; it is read here and passed as the
      // last constructor argument.
      final int _cursorIndexOfTrashedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trashedAt");
      final List<SharedMetaTrash> _result = new ArrayList<SharedMetaTrash>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SharedMetaTrash _item;
        _item = new SharedMetaTrash(
            _cursor.getString(_cursorIndexOfVideoId),
            _cursor.getString(_cursorIndexOfUrl),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginTitle),
            _cursor.getString(_cursorIndexOfChannel),
            _cursor.getString(_cursorIndexOfThumbnailUrl),
            _cursor.getInt(_cursorIndexOfDuration),
            _cursor.getInt(_cursorIndexOfIsShorts) != 0,
            _cursor.getLong(_cursorIndexOfFileSize),
            _cursor.getDouble(_cursorIndexOfCreatedAt),
            _cursor.getDouble(_cursorIndexOfTrashedAt));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
