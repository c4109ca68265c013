/*
 * Concrete Room database for the language-history table. It supplies the open helper that creates,
 * checks and drops that table's schema at version 1, the invalidation tracker watching the table,
 * bulk clearing and the DAO. Room calls createOpenHelper and createInvalidationTracker while
 * building the database, and the delegate callbacks run as the file is created, opened or
 * migrated. The DAO is created on first request and reused after that.
 */
package com.soltavan.voicecalc.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.soltavan.voicecalc.db.dao.LanguageHistoryDao;
import com.soltavan.voicecalc.db.dao.LanguageHistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile LanguageHistoryDao languageHistoryDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only LANGUAGE_HISTORY is tracked; the empty maps mean there are no shadow tables and no
    // views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LANGUAGE_HISTORY");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Declares version 1 of the schema; the delegate's callbacks run when SQLite creates, opens or
    // migrates the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // code may be NULL while id and modify_time may not. The unique index below allows at most
        // one row per non-null code, since SQLite treats NULLs in a unique index as distinct.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LANGUAGE_HISTORY` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `modify_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_LANGUAGE_HISTORY_code` ON `LANGUAGE_HISTORY` (`code`)");
        // The master table records the schema identity string, the same one passed to
        // RoomOpenHelper below, so a later open can tell whether the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f84d870f9633f3e6d05d3a8f8cf7585')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping the table loses all rows, so each registered callback is told of the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `LANGUAGE_HISTORY`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker attached before the callbacks are
        // told of the open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected schema. Each Column gives name, type, not-null flag and primary-key
        // position, so only id is a key, at position 1, and only code is nullable.
        final HashMap<String, TableInfo.Column> _columnsLANGUAGEHISTORY = new HashMap<String, TableInfo.Column>(3);
        _columnsLANGUAGEHISTORY.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLANGUAGEHISTORY.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsLANGUAGEHISTORY.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLANGUAGEHISTORY = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLANGUAGEHISTORY = new HashSet<TableInfo.Index>(1);
        _indicesLANGUAGEHISTORY.add(new TableInfo.Index("index_LANGUAGE_HISTORY_code", true, Arrays.asList("code")));
        final TableInfo _infoLANGUAGEHISTORY = new TableInfo("LANGUAGE_HISTORY", _columnsLANGUAGEHISTORY, _foreignKeysLANGUAGEHISTORY, _indicesLANGUAGEHISTORY);
        final TableInfo _existingLANGUAGEHISTORY = TableInfo.read(_db, "LANGUAGE_HISTORY");
        // Any difference from the table read from disk, whether in columns, keys or indices, fails
        // validation with both descriptions in the message.
        if (!_infoLANGUAGEHISTORY.equals(_existingLANGUAGEHISTORY)) {
          return new RoomOpenHelper.ValidationResult(false, "LANGUAGE_HISTORY(com.soltavan.voicecalc.data.LanguageHistoryItem).\n"
                  + " Expected:\n" + _infoLANGUAGEHISTORY + "\n"
                  + " Found:\n" + _existingLANGUAGEHISTORY);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f84d870f9633f3e6d05d3a8f8cf7585", "5d9e6567a7fcd8716473051afbe3eefe");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    // The factory from the configuration opens the file under config.name with the callback above.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LANGUAGE_HISTORY`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes logged pages back to the main
      // file. VACUUM runs only outside a transaction, which SQLite requires.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LanguageHistoryDao languageHistoryDao() {
    // Uses double-checked locking on the volatile field. The fast path skips the lock once the DAO
    // is set, and the second check inside the lock keeps two threads from each creating one.
    if (languageHistoryDao != null) {
      return languageHistoryDao;
    } else {
      synchronized(this) {
        if(languageHistoryDao == null) {
          languageHistoryDao = new LanguageHistoryDao_Impl(this);
        }
        return languageHistoryDao;
      }
    }
  }
}
