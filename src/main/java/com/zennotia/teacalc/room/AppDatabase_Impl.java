/*
 * Builds the SQLite open helper for the record database and hands out its single NewRecordDao.
 * createOpenHelper wraps a RoomOpenHelper delegate for schema version 1. The delegate creates,
 * drops, opens and checks main_record_table, and the helper is given the identity hashes that Room
 * compares with the file on open. createInvalidationTracker names the same table, so observers
 * hear of writes to it. clearAllTables empties that table inside a transaction. newRecordDao makes
 * the DAO lazily with double-checked locking on a volatile field, so concurrent callers share one
 * instance.
 */
package com.zennotia.teacalc.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zennotia.teacalc.room.dao.NewRecordDao;
import com.zennotia.teacalc.room.dao.NewRecordDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The concrete AppDatabase that Room.databaseBuilder loads, written in the form Room generates. It
 * holds version 1 of the schema: main_record_table, with the columns NewRecordDao_Impl reads and
 * writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Set once by newRecordDao; volatile so that a thread reading it without the lock sees a DAO
  // that another thread has fully built.
  private volatile NewRecordDao _newRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the Delegate is compared with the version stored in the file; a different
    // stored version sends Room down its migration path before the schema is validated.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types here must match onValidateSchema below. id is the only NOT NULL column, and
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. created_at and
        // updated_at are INTEGER columns; the amounts and the currency are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `main_record_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `qty` TEXT, `rate` TEXT, `total` TEXT, `created_at` INTEGER, `updated_at` INTEGER, `currency` TEXT, `is_deleted` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash row lets Room tell on the next open whether the file's schema matches
        // this class. IF NOT EXISTS together with INSERT OR REPLACE make a repeated run harmless.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c132056d03946daae415b41a0dc02fcb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a destructive migration, after which each registered callback is told that
        // the data is gone.
        _db.execSQL("DROP TABLE IF EXISTS `main_record_table`");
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
        // Stores the open database and starts the invalidation tracker before any callback's
        // onOpen, so callbacks find a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops sync triggers for FTS tables before a migration; createAllTables makes no FTS
        // table, so the call finds nothing to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape of main_record_table: 8 columns, no foreign keys and no indices.
        // TableInfo.read loads the real table and equals compares the two. Any difference in a
        // column's type, nullability or primary-key position fails the open with the
        // Expected/Found text.
        final HashMap<String, TableInfo.Column> _columnsMainRecordTable = new HashMap<String, TableInfo.Column>(8);
        // The 1 is id's position in the primary key; the 0 on every other column marks it as
        // outside the key.
        _columnsMainRecordTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainRecordTable.put("qty", new TableInfo.Column("qty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainRecordTable.put("rate", new TableInfo.Column("rate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainRecordTable.put("total", new TableInfo.Column("total", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainRecordTable.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainRecordTable.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainRecordTable.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainRecordTable.put("is_deleted", new TableInfo.Column("is_deleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMainRecordTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMainRecordTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMainRecordTable = new TableInfo("main_record_table", _columnsMainRecordTable, _foreignKeysMainRecordTable, _indicesMainRecordTable);
        final TableInfo _existingMainRecordTable = TableInfo.read(_db, "main_record_table");
        if (! _infoMainRecordTable.equals(_existingMainRecordTable)) {
          return new RoomOpenHelper.ValidationResult(false, "main_record_table(com.zennotia.teacalc.room.entites.MainRecord).\n"
                  + " Expected:\n" + _infoMainRecordTable + "\n"
                  + " Found:\n" + _existingMainRecordTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c132056d03946daae415b41a0dc02fcb", "e0de58b736a15f2d8bfcf7d3f563a83d");
    // Opens the file named by configuration.name, which DatabaseClient sets to TeaCounterDb,
    // through whatever helper factory the builder chose.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to main_record_table are reported to observers of that table; there are no shadow
    // tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "main_record_table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and the VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `main_record_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends so that freed pages are written
      // back and released. VACUUM cannot run inside a transaction, hence the inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NewRecordDao newRecordDao() {
    // Fast path once the DAO exists, with no lock. The second null check under the lock stops two
    // threads from each making a DAO.
    if (_newRecordDao != null) {
      return _newRecordDao;
    } else {
      synchronized(this) {
        if(_newRecordDao == null) {
          _newRecordDao = new NewRecordDao_Impl(this);
        }
        return _newRecordDao;
      }
    }
  }
}
