/*
 * Implements the search-history DAO on a RoomDatabase. The constructor prepares one insertion
 * adapter and three reusable delete statements; each write method acquires its statement, binds
 * arguments, runs it in a transaction and releases it in finally, while the list query maps each
 * cursor row back into a SearchHistory.
 */
package com.dalletia.easydown.room.searchHistory;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "CastCanBeRemovedNarrowingVariableType", "all"})
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;

  // Shared statements are compiled once and reused; acquire and release must be paired in every
  // call, which the finally blocks ensure.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldSearchHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSearchHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKeyword;

  public SearchHistoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite autogenerates it; with the unique
        // keyword index, OR REPLACE drops an existing row for that keyword first, so re-searching
        // "cats" yields one row with the new time and a new id.
        return "INSERT OR REPLACE INTO `search_history` (`id`,`searchKeyword`,`searchedAt`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchHistory entity) {
        // Index 1 is id, 2 searchKeyword, 3 searchedAt, matching the column list above.
        statement.bindLong(1, entity.id);
        if (entity.searchKeyword == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.searchKeyword);
        }
        statement.bindLong(3, entity.searchedAt);
      }
    };
    this.__preparedStmtOfDeleteOldSearchHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM search_history WHERE searchedAt < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSearchHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM search_history";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByKeyword = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM search_history WHERE searchKeyword = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertOrUpdateSearchHistory(final SearchHistory searchHistory) {
    __db.assertNotSuspendingTransaction();
    // Committed only after setTransactionSuccessful; a throwing insert is rolled back by
    // endTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistory.insert(searchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOldSearchHistory(final long expirationTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldSearchHistory.acquire();
    int _argIndex = 1;
    // Strict less-than: with expirationTime 1000, a row at 999 is deleted and one at 1000 is kept.
    _stmt.bindLong(_argIndex, expirationTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement for the next call even when execution
      // throws.
      __preparedStmtOfDeleteOldSearchHistory.release(_stmt);
    }
  }

  @Override
  public void deleteAllSearchHistory() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSearchHistory.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSearchHistory.release(_stmt);
    }
  }

  @Override
  public void deleteByKeyword(final String keyword) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKeyword.acquire();
    int _argIndex = 1;
    // A null keyword binds NULL, and in SQL "= NULL" matches no row, so nothing is deleted.
    if (keyword == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keyword);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKeyword.release(_stmt);
    }
  }

  @Override
  public List<SearchHistory> getAllSearchHistory() {
    final String _sql = "SELECT * FROM search_history ORDER BY searchedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKeyword");
      final int _cursorIndexOfSearchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "searchedAt");
      // Presized to the row count; rows arrive newest first from ORDER BY searchedAt DESC.
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistory _item;
        final String _tmpSearchKeyword;
        _tmpSearchKeyword = _cursor.getString(_cursorIndexOfSearchKeyword);
        final long _tmpSearchedAt;
        _tmpSearchedAt = _cursor.getLong(_cursorIndexOfSearchedAt);
        // Built through the two-argument constructor, then id is set from the row, since the
        // constructor has no id parameter.
        _item = new SearchHistory(_tmpSearchKeyword,_tmpSearchedAt);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
