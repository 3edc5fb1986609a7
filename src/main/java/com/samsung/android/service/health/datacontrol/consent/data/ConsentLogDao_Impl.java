/*
 * Implements the consent log store on a Room database. The constructor builds one insertion
 * adapter and one deletion adapter. Writes run inside a database transaction, and reads map every
 * row of the ConsentLog table back into ConsentLog objects. Each method first asserts that it is
 * not being called from inside a suspending transaction.
 */
package com.samsung.android.service.health.datacontrol.consent.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ConsentLogDao_Impl implements ConsentLogDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ConsentLog> __insertionAdapterOfConsentLog;

  public final EntityDeletionOrUpdateAdapter<ConsentLog> __deletionAdapterOfConsentLog;

  public ConsentLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsentLog = new EntityInsertionAdapter<ConsentLog>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a log that has not been saved yet leaves the
        // key to the database. INSERT OR ABORT makes a constraint conflict throw, which ends the
        // transaction in addConsentLog without committing.
        return "INSERT OR ABORT INTO `ConsentLog` (`_id`,`service`,`type`,`version`,`consented`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsentLog value) {
        // Columns are bound in the order of the INSERT column list. Null strings are bound as SQL
        // NULL rather than skipped, so the placeholder positions stay aligned.
        stmt.bindLong(1, value.id);
        if (value.service == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.service);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.version == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.version);
        }
        stmt.bindLong(5, value.consented);
        // The consentTime field feeds the timestamp column, and getAllConsentLogs reads it back
        // from that same column.
        stmt.bindLong(6, value.consentTime);
      }
    };
    this.__deletionAdapterOfConsentLog = new EntityDeletionOrUpdateAdapter<ConsentLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ConsentLog` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsentLog value) {
        // Only the id is bound, so the other fields of the passed log do not affect which row is
        // removed.
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void addConsentLog(final ConsentLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConsentLog.insert(log);
      // If insert throws, this line is skipped and endTransaction in the finally block rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteConsentLogs(final List<ConsentLog> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per list element and returns the total number of rows
      // removed. Ids with no matching row add zero, and an empty list returns 0.
      int _result = __deletionAdapterOfConsentLog.handleMultiple(logs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ConsentLog> getAllConsentLogs() {
    final String _sql = "SELECT * FROM ConsentLog";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs outside any explicit transaction and with no cancellation signal, so the returned
    // cursor must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfConsented = CursorUtil.getColumnIndexOrThrow(_cursor, "consented");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // The list is sized from the cursor's row count so it does not grow while it is filled.
      final List<ConsentLog> _result = new ArrayList<ConsentLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConsentLog _item;
        final String _tmpService;
        _tmpService = _cursor.getString(_cursorIndexOfService);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final int _tmpConsented;
        _tmpConsented = _cursor.getInt(_cursorIndexOfConsented);
        final long _tmpConsentTime;
        _tmpConsentTime = _cursor.getLong(_cursorIndexOfTimestamp);
        _item = new ConsentLog(_tmpService,_tmpType,_tmpVersion,_tmpConsented,_tmpConsentTime);
        // The id is not a constructor argument, so it is assigned after construction from the _id
        // column.
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closes the cursor and returns the acquired query object to Room's pool, even when mapping
      // throws.
      _statement.release();
    }
  }
}
