/*
 * Carries out the record DAO against main_record_table, mapping each MainRecord field to a column
 * by hand. Writes go through three adapters built once in the constructor. Each adapter supplies
 * its SQL and binds a record's fields to positional parameters. insert, deleteObj and updateObj
 * each wrap a single adapter call in a transaction. Reads bind their arguments to a pooled
 * RoomSQLiteQuery, run it, and copy every cursor row into a new MainRecord. Dates cross the
 * boundary as epoch milliseconds through TimestampConverter, with null kept as SQL NULL.
 */
package com.zennotia.teacalc.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennotia.teacalc.room.TimestampConverter;
import com.zennotia.teacalc.room.entites.MainRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewRecordDao_Impl implements NewRecordDao {
  // Shared by the three adapters and both queries; every public method works against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MainRecord> __insertionAdapterOfMainRecord;

  private final EntityDeletionOrUpdateAdapter<MainRecord> __deletionAdapterOfMainRecord;

  private final EntityDeletionOrUpdateAdapter<MainRecord> __updateAdapterOfMainRecord;

  // Builds the write adapters once; their SQL text and binding code are reused by every later
  // call.
  public NewRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMainRecord = new EntityInsertionAdapter<MainRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, the int default for an unsaved record, into NULL so no
        // literal 0 id is written. OR ABORT makes a constraint conflict throw, which rolls back
        // the surrounding transaction.
        return "INSERT OR ABORT INTO `main_record_table` (`id`,`qty`,`rate`,`total`,`created_at`,`updated_at`,`currency`,`is_deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainRecord value) {
        // Parameter numbers follow the column order in the INSERT text, so adding a column means
        // changing both in step.
        stmt.bindLong(1, value.id);
        // bindString rejects null, so every nullable field takes an explicit bindNull branch.
        if (value.mQty == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mQty);
        }
        if (value.mRate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mRate);
        }
        if (value.mTotal == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mTotal);
        }
        final Long _tmp;
        // Dates are stored as epoch milliseconds; for example a Date at 5000 ms binds 5000, and a
        // null Date binds NULL.
        _tmp = TimestampConverter.fromDate(value.mCreatedAt);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = TimestampConverter.fromDate(value.mUpdatedAt);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.mCurrency == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mCurrency);
        }
        if (value.mIsDeleted == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mIsDeleted);
        }
      }
    };
    this.__deletionAdapterOfMainRecord = new EntityDeletionOrUpdateAdapter<MainRecord>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to delete.
        return "DELETE FROM `main_record_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainRecord value) {
        // Other fields are ignored; if no row has this id, nothing is deleted and no error is
        // raised.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfMainRecord = new EntityDeletionOrUpdateAdapter<MainRecord>(__db) {
      @Override
      public String createQuery() {
        // Every column is overwritten, so a field left null in the record clears the stored value.
        return "UPDATE OR ABORT `main_record_table` SET `id` = ?,`qty` = ?,`rate` = ?,`total` = ?,`created_at` = ?,`updated_at` = ?,`currency` = ?,`is_deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainRecord value) {
        // Positions 1 to 8 match the insert binding exactly.
        stmt.bindLong(1, value.id);
        if (value.mQty == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mQty);
        }
        if (value.mRate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mRate);
        }
        if (value.mTotal == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mTotal);
        }
        final Long _tmp;
        _tmp = TimestampConverter.fromDate(value.mCreatedAt);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = TimestampConverter.fromDate(value.mUpdatedAt);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.mCurrency == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mCurrency);
        }
        if (value.mIsDeleted == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mIsDeleted);
        }
        // Parameter 9 is the WHERE key and carries the same id as parameter 1, so the row keeps
        // its id. A record whose id matches no row changes nothing.
        stmt.bindLong(9, value.id);
      }
    };
  }

  @Override
  public void insert(final MainRecord record) {
    // Room's guard against running this blocking write from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the adapter call returns, so an exception such
    // as an ABORT conflict makes endTransaction roll back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMainRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteObj(final MainRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id and runs the DELETE; the affected-row count it returns is not used.
      __deletionAdapterOfMainRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateObj(final MainRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of updated rows is discarded.
      __updateAdapterOfMainRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MainRecord> getAll() {
    final String _sql = "SELECT * FROM main_record_table";
    // Pooled statement with zero arguments; it must go back to the pool, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A renamed or missing column
      // throws here instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfMRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfMTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfMCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfMIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<MainRecord> _result = new ArrayList<MainRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MainRecord _item;
        _item = new MainRecord();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // getString returns null for SQL NULL, so string fields keep their nulls.
        _item.mQty = _cursor.getString(_cursorIndexOfMQty);
        _item.mRate = _cursor.getString(_cursorIndexOfMRate);
        _item.mTotal = _cursor.getString(_cursorIndexOfMTotal);
        final Long _tmp;
        // The isNull check is needed because getLong returns 0 for NULL. Without it, a missing
        // date would become a Date at epoch 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfMCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfMCreatedAt);
        }
        _item.mCreatedAt = TimestampConverter.toDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMUpdatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfMUpdatedAt);
        }
        _item.mUpdatedAt = TimestampConverter.toDate(_tmp_1);
        _item.mCurrency = _cursor.getString(_cursorIndexOfMCurrency);
        _item.mIsDeleted = _cursor.getString(_cursorIndexOfMIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even if row mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MainRecord> getByFromToDate(final Date fromDate, final Date toDate) {
    // BETWEEN includes both ends: from 1000 to 2000 matches created_at 1000, 1500 and 2000, but
    // not 2001. When from is greater than to, no rows match, and rows with NULL created_at never
    // match.
    final String _sql = "SELECT * FROM main_record_table WHERE created_at BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = TimestampConverter.fromDate(fromDate);
    // A null bound makes the BETWEEN comparison unknown for every row, so the result is an empty
    // list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = TimestampConverter.fromDate(toDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Row mapping repeats getAll column by column, so a new column must be added in both places.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfMRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfMTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfMCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfMIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final List<MainRecord> _result = new ArrayList<MainRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MainRecord _item;
        _item = new MainRecord();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.mQty = _cursor.getString(_cursorIndexOfMQty);
        _item.mRate = _cursor.getString(_cursorIndexOfMRate);
        _item.mTotal = _cursor.getString(_cursorIndexOfMTotal);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMCreatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfMCreatedAt);
        }
        _item.mCreatedAt = TimestampConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMUpdatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfMUpdatedAt);
        }
        _item.mUpdatedAt = TimestampConverter.toDate(_tmp_3);
        _item.mCurrency = _cursor.getString(_cursorIndexOfMCurrency);
        _item.mIsDeleted = _cursor.getString(_cursorIndexOfMIsDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
