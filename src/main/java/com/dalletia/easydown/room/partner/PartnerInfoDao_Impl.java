/*
 * Implements the partner DAO on a RoomDatabase: saving binds both fields into an INSERT OR REPLACE
 * run inside a transaction, and reading runs the fixed single-row query and copies the first row
 * into a new PartnerInfo.
 */
package com.dalletia.easydown.room.partner;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "CastCanBeRemovedNarrowingVariableType", "all"})
public final class PartnerInfoDao_Impl implements PartnerInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PartnerInfo> __insertionAdapterOfPartnerInfo;

  public PartnerInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPartnerInfo = new EntityInsertionAdapter<PartnerInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // An existing row with the same id is replaced, so two saves with id "single" leave one
        // row holding the later code.
        return "INSERT OR REPLACE INTO `partner_info` (`id`,`partnerCode`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PartnerInfo entity) {
        // Index 1 is id and index 2 is partnerCode, matching the column list above.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.partnerCode == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.partnerCode);
        }
      }
    };
  }

  @Override
  public void savePartnerInfo(final PartnerInfo partnerInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPartnerInfo.insert(partnerInfo);
      // Without this call endTransaction rolls the insert back, which is what happens when insert
      // throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PartnerInfo getPartnerInfo() {
    final String _sql = "SELECT * FROM partner_info WHERE id = 'single' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPartnerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerCode");
      final PartnerInfo _result;
      if (_cursor.moveToFirst()) {
        _result = new PartnerInfo();
        _result.id = _cursor.getString(_cursorIndexOfId);
        // Fields are set directly, bypassing the constructor's fallback, so a NULL column comes
        // back as null, not "unk".
        _result.partnerCode = _cursor.getString(_cursorIndexOfPartnerCode);
      } else {
        // No matching row gives null rather than a default object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and pooled query are freed even if a column lookup throws.
      _statement.release();
    }
  }
}
