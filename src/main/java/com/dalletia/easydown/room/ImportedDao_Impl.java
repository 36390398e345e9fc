/*
 * Stores and reads imported media records in the imported_meta table through Room, with each row
 * identified for updates and deletes by its SAF URI string. The constructor builds one insert
 * adapter and four shared write statements once. Each write method binds its arguments, runs its
 * statement in its own transaction and then hands the statement back for reuse. getAllImported is
 * the only read, and it rebuilds ImportedMeta objects from a cursor, newest createdAt first. Every
 * method first asserts it is not running inside a suspending transaction.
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
public final class ImportedDao_Impl implements ImportedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImportedMeta> __insertionAdapterOfImportedMeta;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTitle;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaStoreInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteImported;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllImported;

  public ImportedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImportedMeta = new EntityInsertionAdapter<ImportedMeta>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a localId of 0 into NULL so SQLite assigns a new id, while a nonzero
        // localId is stored as given. OR IGNORE works with the unique index on safUri, so a second
        // row with the same URI leaves the first row untouched.
        return "INSERT OR IGNORE INTO `imported_meta` (`localId`,`safUri`,`title`,`thumbnailPath`,`duration`,`createdAt`,`mediaStoreId`,`mediaType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ImportedMeta value) {
        // Bind positions 1 to 8 must follow the column order in the INSERT text. Nullable strings
        // go through bindNull because bindString does not accept null.
        statement.bindLong(1, value.localId);
        if (value.safUri == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.safUri);
        }
        if (value.title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.title);
        }
        if (value.thumbnailPath == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.thumbnailPath);
        }
        statement.bindLong(5, value.duration);
        statement.bindLong(6, value.createdAt);
        statement.bindLong(7, value.mediaStoreId);
        if (value.mediaType == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.mediaType);
        }
      }
    };
    // Each shared statement is compiled once and reused across calls through acquire and release.
    this.__preparedStmtOfUpdateTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE imported_meta SET title = ? WHERE safUri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaStoreInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE imported_meta SET mediaStoreId = ?, mediaType = ? WHERE safUri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteImported = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM imported_meta WHERE safUri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllImported = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM imported_meta";
        return _query;
      }
    };
  }

  // Inserts one row and returns its new row id. When OR IGNORE skips a duplicate safUri, the
  // platform insert reports -1 instead.
  @Override
  public long insertImported(final ImportedMeta imported) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfImportedMeta.insertAndReturnId(imported);
      // If the adapter throws before this line, endTransaction rolls the insert back and the table
      // is unchanged.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Title is bound to placeholder 1 and uri to placeholder 2, matching the SET-then-WHERE order of
  // the SQL. A uri that matches no row changes nothing and raises no error. A null uri binds NULL,
  // which never equals any safUri.
  @Override
  public void updateTitle(final String uri, final String title) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitle.acquire();
    int _argIndex = 1;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 2;
    if (uri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uri);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the same finally block so the shared statement is returned even when the
      // update throws. Without it, every later acquire would have to compile a new statement.
      __preparedStmtOfUpdateTitle.release(_stmt);
    }
  }

  // Bind order is id, then mediaType, then uri, matching the three placeholders.
  @Override
  public void updateMediaStoreInfo(final String uri, final long id, final String mediaType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaStoreInfo.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    if (mediaType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaType);
    }
    _argIndex = 3;
    if (uri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uri);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMediaStoreInfo.release(_stmt);
    }
  }

  // The unique index on safUri means at most one row is deleted.
  @Override
  public void deleteImported(final String uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImported.acquire();
    int _argIndex = 1;
    if (uri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uri);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImported.release(_stmt);
    }
  }

  @Override
  public void deleteAllImported() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllImported.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllImported.release(_stmt);
    }
  }

  // Rows are ordered by createdAt descending, so rows created at 100 and 250 come back as 250 then
  // 100. An empty table yields an empty list, not null.
  @Override
  public List<ImportedMeta> getAllImported() {
    final String _sql = "SELECT * FROM imported_meta ORDER BY createdAt DESC";
    // Pooled query with zero bind arguments, released in the finally block after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop, and a missing column throws.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfSafUri = CursorUtil.getColumnIndexOrThrow(_cursor, "safUri");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfMediaStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStoreId");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final List<ImportedMeta> _result = new ArrayList<ImportedMeta>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpSafUri;
        _tmpSafUri = _cursor.getString(_cursorIndexOfSafUri);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        // Only the five-argument constructor is used. localId, mediaStoreId and mediaType are then
        // assigned directly from the cursor.
        final ImportedMeta _item = new ImportedMeta(_tmpSafUri,_tmpTitle,_tmpThumbnailPath,_tmpDuration,_tmpCreatedAt);
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.mediaStoreId = _cursor.getLong(_cursorIndexOfMediaStoreId);
        _item.mediaType = _cursor.getString(_cursorIndexOfMediaType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
