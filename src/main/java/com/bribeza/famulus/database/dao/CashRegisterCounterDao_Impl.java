/*
 * Implements CashRegisterCounterDao against the cash_register_counter table by preparing SQL once
 * per DAO instance and binding entity fields into it. The constructor builds three entity adapters
 * (insert, delete by id, full update by id) and two reusable shared statements. Each write method
 * checks it is not inside a suspending transaction, opens a transaction, runs one statement and
 * commits. The two reads acquire a pooled RoomSQLiteQuery, map the cursor, and close and release
 * both in finally. All work runs synchronously on the calling thread.
 */
package com.bribeza.famulus.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bribeza.famulus.database.model.CashRegisterCounter;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CashRegisterCounterDao_Impl implements CashRegisterCounterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CashRegisterCounter> __insertionAdapterOfCashRegisterCounter;

  private final EntityDeletionOrUpdateAdapter<CashRegisterCounter> __deletionAdapterOfCashRegisterCounter;

  private final EntityDeletionOrUpdateAdapter<CashRegisterCounter> __updateAdapterOfCashRegisterCounter;

  // These are reusable compiled statements for the two hand-written @Query writes. acquire hands
  // out the cached statement when it is free, and release must be called afterwards so the next
  // caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public CashRegisterCounterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCashRegisterCounter = new EntityInsertionAdapter<CashRegisterCounter>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a duplicate primary key fail with a constraint exception and
        // aborts only this insert. A null id is bound as NULL, letting SQLite assign a rowid if id
        // is an integer primary key.
        return "INSERT OR ABORT INTO `cash_register_counter` (`id`,`counter`,`orderId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashRegisterCounter value) {
        // Null wrapper values are bound as SQL NULL rather than unboxed, since unboxing a null
        // would throw NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCounter() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCounter());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getOrderId());
        }
      }
    };
    this.__deletionAdapterOfCashRegisterCounter = new EntityDeletionOrUpdateAdapter<CashRegisterCounter>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cash_register_counter` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashRegisterCounter value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCashRegisterCounter = new EntityDeletionOrUpdateAdapter<CashRegisterCounter>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: once as the new value and once in the WHERE clause as parameter
        // 4, so the row is found by the entity's own id. If no row has that id, nothing changes
        // and no error is raised.
        return "UPDATE OR ABORT `cash_register_counter` SET `id` = ?,`counter` = ?,`orderId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CashRegisterCounter value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCounter() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCounter());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getOrderId());
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE cash_register_counter SET counter = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cash_register_counter";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CashRegisterCounter cashRegisterCounter) {
    // Room throws here if the caller is inside a coroutine suspending transaction, which this
    // blocking call cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCashRegisterCounter.insert(cashRegisterCounter);
      // Only marking success commits the transaction. If the insert throws, endTransaction in
      // finally rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CashRegisterCounter cashRegisterCounter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCashRegisterCounter.handle(cashRegisterCounter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CashRegisterCounter cashRegisterCounter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCashRegisterCounter.handle(cashRegisterCounter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final int id, final int counter) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    // Parameters follow the SQL order, not the method signature. For example, update(5, 12) binds
    // counter 12 to slot 1 and id 5 to slot 2.
    _stmt.bindLong(_argIndex, counter);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, including on failure, so it is not
      // left held for later calls.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public CashRegisterCounter get() {
    // SQLite identifiers are case-insensitive, so ORDER BY ID sorts by the id column, and LIMIT 1
    // keeps only the highest id.
    final String _sql = "SELECT * FROM cash_register_counter ORDER BY ID DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final CashRegisterCounter _result;
      // An empty table leaves the cursor with no first row, so null is returned instead of an
      // entity.
      if(_cursor.moveToFirst()) {
        _result = new CashRegisterCounter();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getInt(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfCounter)) {
          _result.setCounter(null);
        } else {
          _result.setCounter(_cursor.getInt(_cursorIndexOfCounter));
        }
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _result.setOrderId(null);
        } else {
          _result.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int get(final long orderId) {
    final String _sql = "SELECT counter FROM cash_register_counter WHERE orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column maps directly to an Integer or a Long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
