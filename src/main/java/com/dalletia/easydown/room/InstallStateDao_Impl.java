/*
 * Implements the install-flag DAO on Room. The constructor builds a REPLACE insert adapter and one
 * shared update statement, while the read builds a pooled query on each call. The flag is stored
 * as 1 or 0 in an integer column. The update and the read touch only the row whose id is 'single',
 * so insert must have stored that row before either has any effect.
 */
package com.dalletia.easydown.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InstallStateDao_Impl implements InstallStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InstallState> __insertionAdapterOfInstallState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInstalled;

  public InstallStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInstallState = new EntityInsertionAdapter<InstallState>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE overwrites an existing row with the same id, so inserting
        // InstallState("single", true) twice still leaves one row.
        return "INSERT OR REPLACE INTO `install_state` (`id`,`isInstalled`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, InstallState value) {
        if (value.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.id);
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.isInstalled ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
    this.__preparedStmtOfUpdateInstalled = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE install_state SET isInstalled = ? WHERE id = 'single'";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction; an exception before setTransactionSuccessful rolls it
  // back.
  @Override
  public void insert(final InstallState state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInstallState.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the flag as 1 or 0 into the single placeholder. If no 'single' row exists, the update
  // matches nothing and no row is created.
  @Override
  public void updateInstalled(final boolean installed) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInstalled.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = installed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateInstalled.release(_stmt);
    }
  }

  // Returns null when there is no 'single' row or its column is NULL. Otherwise it returns true
  // for any nonzero stored value, so 1 gives true and 0 gives false.
  @Override
  public Boolean isInstalled() {
    final String _sql = "SELECT isInstalled FROM install_state WHERE id = 'single'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      // moveToFirst returns false on an empty result, and that path yields null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
