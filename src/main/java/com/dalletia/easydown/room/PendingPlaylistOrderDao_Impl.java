/*
 * Implements the pending playlist-order DAO on Room. The constructor builds a REPLACE insert
 * adapter and two shared delete statements. Each write runs in its own transaction and hands its
 * shared statement back afterwards. getAll opens a pooled query and maps each cursor row onto a
 * new PendingPlaylistOrder.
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
public final class PendingPlaylistOrderDao_Impl implements PendingPlaylistOrderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PendingPlaylistOrder> __insertionAdapterOfPendingPlaylistOrder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFolderId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PendingPlaylistOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPendingPlaylistOrder = new EntityInsertionAdapter<PendingPlaylistOrder>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends NULL for an id of 0 so SQLite assigns one. OR REPLACE deletes any row
        // that clashes on id or on the unique folderId before inserting. For example, saving id 0
        // with folderId 7 over an existing row with id 3 and folderId 7 removes row 3 and stores
        // the new row under an id chosen by SQLite.
        return "INSERT OR REPLACE INTO `pending_playlist_order` (`id`,`folderId`,`orderJson`,`createdAt`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, PendingPlaylistOrder value) {
        // Bind positions follow the column list in the INSERT text. Only orderJson can be null, so
        // it alone needs bindNull.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.folderId);
        if (value.orderJson == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.orderJson);
        }
        statement.bindLong(4, value.createdAt);
      }
    };
    this.__preparedStmtOfDeleteByFolderId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_playlist_order WHERE folderId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_playlist_order";
        return _query;
      }
    };
  }

  // Uses insert rather than insertAndReturnId, so the assigned id is not returned. A failure
  // before setTransactionSuccessful rolls the write back.
  @Override
  public void insertOrUpdate(final PendingPlaylistOrder order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPendingPlaylistOrder.insert(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds folderId as the only argument and deletes that folder's row, if there is one; a folderId
  // with no row changes nothing.
  @Override
  public void deleteByFolderId(final long folderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFolderId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, folderId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block so the shared statement can be reused even after an
      // exception.
      __preparedStmtOfDeleteByFolderId.release(_stmt);
    }
  }

  // Removes every pending order in one transaction.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns all rows in whatever order SQLite yields them, or an empty list when the table is
  // empty.
  @Override
  public List<PendingPlaylistOrder> getAll() {
    final String _sql = "SELECT * FROM pending_playlist_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfOrderJson = CursorUtil.getColumnIndexOrThrow(_cursor, "orderJson");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      // Capacity is set to the cursor's row count, so the list does not need to grow while
      // filling.
      final List<PendingPlaylistOrder> _result = new ArrayList<PendingPlaylistOrder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PendingPlaylistOrder _item;
        // Built with the no-argument constructor and then filled field by field, id included.
        _item = new PendingPlaylistOrder();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        _item.orderJson = _cursor.getString(_cursorIndexOfOrderJson);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
