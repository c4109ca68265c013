/*
 * Room implementation of the language history. insert binds one entry to a prepared INSERT OR
 * REPLACE inside a transaction and returns the new row id; getAll reads every row, newest first,
 * into an array of HistoryEntry objects.
 */
package com.soltavan.voicecalc.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.calc.HistoryEntry;

public final class LanguageHistoryDao_Impl implements LanguageHistoryDao {
  private final RoomDatabase __db;

  /**
   * Compiles the insert statement once and binds each entry into it.
   */
  private final EntityInsertionAdapter<HistoryEntry> __insertionAdapterOfHistoryEntry;

  public LanguageHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntry = new EntityInsertionAdapter<HistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // A row id of 0 becomes NULL, so SQLite assigns the next id; REPLACE drops the row that
        // holds the same code.
        return "INSERT OR REPLACE INTO `LANGUAGE_HISTORY` (`id`,`code`,`modify_time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
        // Bound as 0 for a new entry, which nullif in the query turns into NULL.
        stmt.bindLong(1, value.getRowId());
        // A null code is stored as SQL NULL, not as the text "null".
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        stmt.bindLong(3, value.getTimestamp());
      }
    };
  }

  @Override
  public long insert(final HistoryEntry entry) {
    // Room's check that the calling thread is not inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // insert back.
      long _result = __insertionAdapterOfHistoryEntry.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public HistoryEntry[] getAll() {
    // Ties on time go to the higher id. Example: rows es-ES at 2000 and ko-KR at 3000 come back as
    // ko-KR, then es-ES.
    final String _sql = "SELECT * FROM LANGUAGE_HISTORY ORDER BY modify_time DESC, id DESC";
    // The query has no bound arguments, hence 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The column lookups below throw if a column is missing; the finally block still closes the
    // cursor and releases the statement.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      // Sized from the row count and filled in cursor order, so index 0 is the newest row; an
      // empty table gives an empty array.
      final HistoryEntry[] _result = new HistoryEntry[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        // The constructor takes only the code; id and time are set afterwards.
        final HistoryEntry _item = new HistoryEntry(_cursor.getString(_cursorIndexOfCode));
        _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
