/*
 * Reads and writes rows of the stock_product_options table through a Room database. Inserts, the
 * sold and synced updates and the full delete all follow one pattern: check that no suspending
 * transaction is active, bind the arguments to a reusable statement, execute inside a transaction
 * that is marked successful only if execution returns normally, then end the transaction and
 * release the statement. Both reads copy each cursor row column by column into a
 * StockProductOptions. SQL NULLs stay null, and the integer ignore column becomes a Boolean. The
 * statements are built once in the constructor and shared by every later call on this instance.
 */
package com.bribeza.famulus.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bribeza.famulus.database.model.StockProductOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StockProductOptionsDao_Impl implements StockProductOptionsDao {
  /**
   * Every statement below is tied to this database, and each write opens its transaction here.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<StockProductOptions> insertionAdapterOfStockProductOptions;

  /**
   * Each SharedSQLiteStatement compiles its SQL lazily and hands out one cached statement at a
   * time through acquire and release.
   */
  private final SharedSQLiteStatement updateQuantityStatement;

  private final SharedSQLiteStatement updateMainDeviceQuantityStatement;

  private final SharedSQLiteStatement syncedStatement;

  private final SharedSQLiteStatement deleteStatement;

  public StockProductOptionsDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfStockProductOptions = new EntityInsertionAdapter<StockProductOptions>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, so the caller's transaction is never marked
        // successful and is rolled back.
        return "INSERT OR ABORT INTO `stock_product_options` (`id`,`productOptionId`,`date`,`quantity`,`sold`,`synced`,`ignore`,`priceListId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StockProductOptions value) {
        // Each nullable field binds SQL NULL instead of unboxing, which would throw on a null
        // wrapper.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getProductOptionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProductOptionId());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getQuantity());
        }
        if (value.getSold() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSold());
        }
        if (value.getSynced() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSynced());
        }
        // The Boolean ignore flag is stored as an integer: true binds 1, false binds 0 and null
        // binds NULL.
        final Integer _tmp;
        if (value.getIgnore() == null) {
          _tmp = null;
        } else {
          _tmp = value.getIgnore() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getPriceListId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPriceListId());
        }
      }
    };
    this.updateQuantityStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Overwrites sold with the given value, unlike the increment statement below.
        final String _query = "UPDATE stock_product_options SET sold = ? WHERE id = ?";
        return _query;
      }
    };
    this.updateMainDeviceQuantityStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds to the stored value: sold 5 plus 3 becomes 8. If sold is NULL, the sum stays NULL
        // in SQL.
        final String _query = "UPDATE stock_product_options SET sold = sold + ? WHERE id = ?";
        return _query;
      }
    };
    this.syncedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE stock_product_options SET synced = ? WHERE id = ?";
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table.
        final String _query = "DELETE FROM stock_product_options";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StockProductOptions option) {
    // Room check that this blocking call is not made while a suspending transaction is active.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfStockProductOptions.insert(option);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(final List<StockProductOptions> options) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // All rows go into one transaction, so a failure on any row rolls back the rows already
      // inserted in this call.
      insertionAdapterOfStockProductOptions.insert(options);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateQuantity(final int id, final int quantity) {
    db.assertNotSuspendingTransaction();
    // acquire returns the cached statement if it is free and a new one otherwise. The finally
    // block must release it so later calls can reuse it.
    final SupportSQLiteStatement _stmt = updateQuantityStatement.acquire();
    int _argIndex = 1;
    // The binding order must match the placeholders: the new sold value first, the id for the
    // WHERE clause second.
    _stmt.bindLong(_argIndex, quantity);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      // An id that matches no row updates zero rows without raising an error.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateQuantityStatement.release(_stmt);
    }
  }

  @Override
  public void updateMainDeviceQuantity(final int id, final int quantity) {
    db.assertNotSuspendingTransaction();
    // Same flow as updateQuantity, but the bound quantity is added to sold instead of replacing
    // it.
    final SupportSQLiteStatement _stmt = updateMainDeviceQuantityStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, quantity);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateMainDeviceQuantityStatement.release(_stmt);
    }
  }

  @Override
  public void synced(final int id, final int synced) {
    db.assertNotSuspendingTransaction();
    // Writes the given synced value. Because the read query compares sold with synced, setting
    // synced equal to sold drops the row from that query's result.
    final SupportSQLiteStatement _stmt = syncedStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, synced);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      syncedStatement.release(_stmt);
    }
  }

  @Override
  public void delete() {
    db.assertNotSuspendingTransaction();
    // Nothing is bound because the DELETE has no placeholders.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public StockProductOptions get(final int productOptionId, final String date) {
    final String _sql = "SELECT * FROM stock_product_options WHERE productOptionId = ? AND date = ?";
    // Takes a pooled query object sized for two arguments. It is handed back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productOptionId);
    _argIndex = 2;
    // A null date binds NULL, and date = NULL is never true in SQL, so this lookup then finds no
    // row and returns null.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Each column index is resolved once before reading rows. A column missing from the table
      // makes this throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductOptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "productOptionId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfSold = CursorUtil.getColumnIndexOrThrow(_cursor, "sold");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfIgnore = CursorUtil.getColumnIndexOrThrow(_cursor, "ignore");
      final int _cursorIndexOfPriceListId = CursorUtil.getColumnIndexOrThrow(_cursor, "priceListId");
      final StockProductOptions _result;
      // Only the first matching row is read; any further rows are ignored, and no row at all
      // yields null.
      if (_cursor.moveToFirst()) {
        _result = new StockProductOptions();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpProductOptionId;
        if (_cursor.isNull(_cursorIndexOfProductOptionId)) {
          _tmpProductOptionId = null;
        } else {
          _tmpProductOptionId = _cursor.getInt(_cursorIndexOfProductOptionId);
        }
        _result.setProductOptionId(_tmpProductOptionId);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _result.setDate(_tmpDate);
        final Integer _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        }
        _result.setQuantity(_tmpQuantity);
        final Integer _tmpSold;
        if (_cursor.isNull(_cursorIndexOfSold)) {
          _tmpSold = null;
        } else {
          _tmpSold = _cursor.getInt(_cursorIndexOfSold);
        }
        _result.setSold(_tmpSold);
        final Integer _tmpSynced;
        if (_cursor.isNull(_cursorIndexOfSynced)) {
          _tmpSynced = null;
        } else {
          _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
        }
        _result.setSynced(_tmpSynced);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIgnore)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIgnore);
        }
        final Boolean _tmpIgnore;
        if (_tmp == null) {
          _tmpIgnore = null;
        } else {
          // Any nonzero stored value maps to true, for example 2 gives true and 0 gives false.
          _tmpIgnore = _tmp != 0;
        }
        _result.setIgnore(_tmpIgnore);
        final Integer _tmpPriceListId;
        if (_cursor.isNull(_cursorIndexOfPriceListId)) {
          _tmpPriceListId = null;
        } else {
          _tmpPriceListId = _cursor.getInt(_cursorIndexOfPriceListId);
        }
        _result.setPriceListId(_tmpPriceListId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StockProductOptions> get() {
    // Selects rows whose sold differs from synced, under the price list marked assigned. A NULL in
    // sold or synced makes the comparison not true, so that row is left out. If no price list is
    // assigned, the subquery yields NULL and nothing matches.
    final String _sql = "SELECT * FROM stock_product_options WHERE sold != synced AND priceListId = (SELECT id FROM price_lists WHERE assigned = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductOptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "productOptionId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfSold = CursorUtil.getColumnIndexOrThrow(_cursor, "sold");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfIgnore = CursorUtil.getColumnIndexOrThrow(_cursor, "ignore");
      final int _cursorIndexOfPriceListId = CursorUtil.getColumnIndexOrThrow(_cursor, "priceListId");
      // The list is presized to the cursor's row count, and moveToNext steps through every row,
      // starting before the first.
      final List<StockProductOptions> _result = new ArrayList<StockProductOptions>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StockProductOptions _item;
        _item = new StockProductOptions();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpProductOptionId;
        if (_cursor.isNull(_cursorIndexOfProductOptionId)) {
          _tmpProductOptionId = null;
        } else {
          _tmpProductOptionId = _cursor.getInt(_cursorIndexOfProductOptionId);
        }
        _item.setProductOptionId(_tmpProductOptionId);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final Integer _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        }
        _item.setQuantity(_tmpQuantity);
        final Integer _tmpSold;
        if (_cursor.isNull(_cursorIndexOfSold)) {
          _tmpSold = null;
        } else {
          _tmpSold = _cursor.getInt(_cursorIndexOfSold);
        }
        _item.setSold(_tmpSold);
        final Integer _tmpSynced;
        if (_cursor.isNull(_cursorIndexOfSynced)) {
          _tmpSynced = null;
        } else {
          _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
        }
        _item.setSynced(_tmpSynced);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIgnore)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIgnore);
        }
        final Boolean _tmpIgnore;
        if (_tmp == null) {
          _tmpIgnore = null;
        } else {
          _tmpIgnore = _tmp != 0;
        }
        _item.setIgnore(_tmpIgnore);
        final Integer _tmpPriceListId;
        if (_cursor.isNull(_cursorIndexOfPriceListId)) {
          _tmpPriceListId = null;
        } else {
          _tmpPriceListId = _cursor.getInt(_cursorIndexOfPriceListId);
        }
        _item.setPriceListId(_tmpPriceListId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps directly without type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
