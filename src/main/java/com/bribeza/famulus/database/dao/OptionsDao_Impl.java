/*
 * Implements OptionsDao over a RoomDatabase for the options table, whose rows hold id, productId,
 * name, extraInfo, price, itemOrder and enabled. The constructor builds three statement adapters
 * and one shared DELETE, all tied to the same database. Insert, update and delete hand an Options
 * object to an adapter inside a transaction, so a throw before setTransactionSuccessful rolls back
 * the whole call. The read methods acquire a pooled RoomSQLiteQuery, bind the int argument, run it
 * through DBUtil.query and copy cursor columns into results, closing the cursor and releasing the
 * query in finally. Nulls pass through in both directions, and enabled is stored as 1, 0 or NULL.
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

import com.bribeza.famulus.database.model.Options;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OptionsDao_Impl implements OptionsDao {
  // Database that every statement here is compiled against and every transaction is begun on.
  private final RoomDatabase __db;

  // Writes one Options object as an INSERT OR ABORT row, so a row whose id already exists makes
  // the statement throw instead of replacing the stored row.
  private final EntityInsertionAdapter<Options> __insertionAdapterOfOptions;

  // Deletes by id alone; every other field of the passed object is ignored.
  private final EntityDeletionOrUpdateAdapter<Options> __deletionAdapterOfOptions;

  // Rewrites all seven columns of the row whose id matches the object's id.
  private final EntityDeletionOrUpdateAdapter<Options> __updateAdapterOfOptions;

  // Reusable statement that empties the table; acquire and release share it across calls to
  // delete().
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public OptionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOptions = new EntityInsertionAdapter<Options>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `options` (`id`,`productId`,`name`,`extraInfo`,`price`,`itemOrder`,`enabled`) VALUES (?,?,?,?,?,?,?)";
      }

      // Positions 1 to 7 follow the column list in createQuery, and each boxed getter is bound as
      // NULL when it returns null.
      @Override
      public void bind(SupportSQLiteStatement stmt, Options value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProductId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getExtraInfo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExtraInfo());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getPrice());
        }
        if (value.getItemOrder() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getItemOrder());
        }
        // enabled is stored as an integer: true becomes 1, false becomes 0 and null stays NULL.
        final Integer _tmp;
        if (value.getEnabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getEnabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
      }
    };
    this.__deletionAdapterOfOptions = new EntityDeletionOrUpdateAdapter<Options>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `options` WHERE `id` = ?";
      }

      // With a null id the statement compares id = NULL, which in SQL matches no row, so nothing
      // is deleted.
      @Override
      public void bind(SupportSQLiteStatement stmt, Options value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfOptions = new EntityDeletionOrUpdateAdapter<Options>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE, so the row is found by its id and the same id is
        // written back.
        return "UPDATE OR ABORT `options` SET `id` = ?,`productId` = ?,`name` = ?,`extraInfo` = ?,`price` = ?,`itemOrder` = ?,`enabled` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Options value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProductId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getExtraInfo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExtraInfo());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getPrice());
        }
        if (value.getItemOrder() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getItemOrder());
        }
        final Integer _tmp;
        if (value.getEnabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getEnabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        // Position 8 feeds the WHERE clause from the same getId as position 1, so an update can
        // never move a row to another id.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM options";
        return _query;
      }
    };
  }

  // Runs in its own transaction; if the insert throws, endTransaction runs without
  // setTransactionSuccessful and the insert is discarded.
  @Override
  public void insert(final Options option) {
    // Refuses to run inside a suspending (coroutine) transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOptions.insert(option);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All items share one transaction: a failing row, such as one with a duplicate id, rolls back
  // the rows this call already inserted.
  @Override
  public void insert(final List<Options> options) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOptions.insert(options);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The row to remove is chosen by option's id alone.
  @Override
  public void delete(final Options option) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOptions.handle(option);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Matches by id; if no row has that id the statement changes nothing and raises no error.
  @Override
  public void update(final Options option) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOptions.handle(option);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the whole options table in one transaction.
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse whether or not the delete throws.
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

  // Returns the options of one product in id order; an unknown productId gives an empty list, not
  // null.
  @Override
  public List<Options> selectAllOptions(final int productId) {
    final String _sql = "SELECT * FROM options WHERE productId = ? order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up once by name rather than by position, so the column order of SELECT
      // * does not matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfItemOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "itemOrder");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      // The list is sized from the row count so it does not need to grow while rows are added.
      final List<Options> _result = new ArrayList<Options>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Options _item;
        _item = new Options();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item.setProductId(_tmpProductId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpExtraInfo;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmpExtraInfo = null;
        } else {
          _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        _item.setExtraInfo(_tmpExtraInfo);
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        _item.setPrice(_tmpPrice);
        final Integer _tmpItemOrder;
        if (_cursor.isNull(_cursorIndexOfItemOrder)) {
          _tmpItemOrder = null;
        } else {
          _tmpItemOrder = _cursor.getInt(_cursorIndexOfItemOrder);
        }
        _item.setItemOrder(_tmpItemOrder);
        final Boolean _tmpEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        }
        // Any non-zero integer reads back as true, so a stored 2 becomes true; only 0 gives false
        // and NULL gives null.
        _tmpEnabled = _tmp == null ? null : _tmp != 0;
        _item.setEnabled(_tmpEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception, so the cursor is closed and the pooled query is
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the number of options of productId, not the options themselves; count(*) always yields
  // one row, so the 0 branch covers only a cursor with no row at all.
  @Override
  public int getOptions(final int productId) {
    final String _sql = "SELECT count(*) FROM options WHERE productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  // Builds the label "option (product extraInfo)": option Large of product Coffee with extraInfo
  // 0.3l gives "Large (Coffee 0.3l)". In SQLite any NULL operand of || makes the whole label NULL,
  // so a missing product or a NULL extraInfo returns null, as does an unknown optionId.
  @Override
  public String getOption(final int optionId) {
    final String _sql = "SELECT o.name || ' (' || p.name || ' ' || p.extraInfo || ')' AS name FROM options o LEFT JOIN products p ON p.id = o.productId WHERE o.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, optionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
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

  // Returns the option with that id, or null when there is none; only the first row is read.
  @Override
  public Options get(final int optionId) {
    final String _sql = "SELECT * FROM options WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, optionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfItemOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "itemOrder");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final Options _result;
      if (_cursor.moveToFirst()) {
        _result = new Options();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        }
        _result.setProductId(_tmpProductId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpExtraInfo;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmpExtraInfo = null;
        } else {
          _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        _result.setExtraInfo(_tmpExtraInfo);
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        _result.setPrice(_tmpPrice);
        final Integer _tmpItemOrder;
        if (_cursor.isNull(_cursorIndexOfItemOrder)) {
          _tmpItemOrder = null;
        } else {
          _tmpItemOrder = _cursor.getInt(_cursorIndexOfItemOrder);
        }
        _result.setItemOrder(_tmpItemOrder);
        final Boolean _tmpEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _tmpEnabled = _tmp == null ? null : _tmp != 0;
        _result.setEnabled(_tmpEnabled);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty list: every column here maps to a Java type without a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
