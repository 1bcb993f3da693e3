/*
 * Backs SoldProductOptionsDao with a RoomDatabase. insert uses a reusable insertion adapter,
 * delete and updateMainDeviceQuantity use shared statements, and update uses raw execSQL; each
 * write runs in its own transaction, committed only when the statement completes. Reads bind
 * arguments into a pooled RoomSQLiteQuery, walk a cursor, and release both in finally. The Boolean
 * warning is stored as 1, 0 or NULL, and any nonzero value reads back as true.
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

import com.bribeza.famulus.database.model.SoldProductOptions;

import java.util.Collections;
import java.util.List;

public final class SoldProductOptionsDao_Impl implements SoldProductOptionsDao {
    private final RoomDatabase __db;

    /**
     * Holds the INSERT text and the column binding for one SoldProductOptions; insert reuses it.
     */
    private final EntityInsertionAdapter<SoldProductOptions> __insertionAdapterOfSoldProductOptions;

    /**
     * Shared DELETE for the whole table, acquired and released around each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Shared quantity UPDATE; its placeholder order differs from the parameter order of
     * updateMainDeviceQuantity.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateMainDeviceQuantity;

    public SoldProductOptionsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSoldProductOptions = new EntityInsertionAdapter<SoldProductOptions>(__db) {
            @Override
            public String createQuery() {
                // Seven placeholders, with id first, filled in column order by bind below; OR
                // ABORT makes a constraint failure throw out of insert.
                return "INSERT OR ABORT INTO `sold_product_options` (`id`,`productOptionId`,`date`,`quantity`,`priceListId`,`deviceId`,`warning`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SoldProductOptions value) {
                // Each boxed field binds SQL NULL when null instead of being unboxed, which would
                // throw.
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
                if (value.getPriceListId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getPriceListId());
                }
                if (value.getDeviceId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getDeviceId());
                }
                // Maps true to 1, false to 0 and null to NULL, so all three states survive storage
                // and come back through the reader below.
                final Integer _tmp;
                if (value.getWarning() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.getWarning() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM sold_product_options";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMainDeviceQuantity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE sold_product_options SET quantity = ? WHERE deviceId = ? AND date = ? AND productOptionId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final SoldProductOptions soldProductOption) {
        // Throws inside a suspending transaction; if the insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSoldProductOptions.insert(soldProductOption);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final SoldProductOptions soldProductOption) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Arguments follow the SQL: six columns first, then id for the WHERE clause, with
            // warning converted as in insert. A null id matches no row because id = NULL is never
            // true, so nothing changes and nothing is reported.
            __db.getOpenHelper().getWritableDatabase().execSQL("UPDATE sold_product_options SET productOptionId = ?, date = ?, quantity = ?, priceListId = ?, deviceId = ?, warning = ? WHERE id = ?",
                    new Object[]{soldProductOption.getProductOptionId(), soldProductOption.getDate(), soldProductOption.getQuantity(), soldProductOption.getPriceListId(), soldProductOption.getDeviceId(),
                            soldProductOption.getWarning() == null ? null : (soldProductOption.getWarning() ? 1 : 0), soldProductOption.getId()});
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it is returned even on failure.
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
    public void updateMainDeviceQuantity(final int deviceUser, final int currentQuantity,
            final String date, final int productOptionId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMainDeviceQuantity.acquire();
        // Binding follows the SQL placeholders (quantity, deviceId, date, productOptionId), not
        // the parameter order; for example, device 2, quantity 10, date d and option 5 bind as 10,
        // 2, d, 5.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, currentQuantity);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, deviceUser);
        _argIndex = 3;
        // A null date binds NULL, and date = NULL never matches, so no row is updated.
        if (date == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, date);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, productOptionId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateMainDeviceQuantity.release(_stmt);
        }
    }

    @Override
    public int getSoldProductOption(final String date, final int productOptionId) {
        final String _sql = "SELECT SUM(IFNULL(quantity, 0)) FROM sold_product_options WHERE date = ? AND productOptionId = ?";
        // 2 is the number of placeholders, and the pooled query must be released after use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, productOptionId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate with no GROUP BY always yields exactly one row, so the else branch is
            // only a fallback; for example, quantities 3, NULL and 5 sum to 8.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Closes the cursor and then hands the query back to its pool, even if reading threw.
            _statement.release();
        }
    }

    @Override
    public SoldProductOptions getSoldProductOption(final int deviceUser, final String date,
            final int productOptionId) {
        // Placeholders run date, option, device, while the parameters list device first; the
        // bindings below follow the SQL.
        final String _sql = "SELECT * FROM sold_product_options WHERE date = ? AND productOptionId = ? AND deviceId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, productOptionId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, deviceUser);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are resolved by name, so their order under SELECT * does not matter; a
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProductOptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "productOptionId");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfPriceListId = CursorUtil.getColumnIndexOrThrow(_cursor, "priceListId");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfWarning = CursorUtil.getColumnIndexOrThrow(_cursor, "warning");
            final SoldProductOptions _result;
            // Only the first row is read, so extra rows sharing the three keys are ignored, and no
            // match returns null.
            if (_cursor.moveToFirst()) {
                _result = new SoldProductOptions();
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
                final Integer _tmpPriceListId;
                if (_cursor.isNull(_cursorIndexOfPriceListId)) {
                    _tmpPriceListId = null;
                } else {
                    _tmpPriceListId = _cursor.getInt(_cursorIndexOfPriceListId);
                }
                _result.setPriceListId(_tmpPriceListId);
                final Integer _tmpDeviceId;
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _tmpDeviceId = null;
                } else {
                    _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                }
                _result.setDeviceId(_tmpDeviceId);
                // Reads 0 as false, any other number as true, and NULL as null.
                final Boolean _tmpWarning;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfWarning)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfWarning);
                }
                if (_tmp == null) {
                    _tmpWarning = null;
                } else {
                    _tmpWarning = _tmp != 0;
                }
                _result.setWarning(_tmpWarning);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing in finally returns the pooled query even when a column lookup throws.
            _statement.release();
        }
    }

    /**
     * Needs no converters because the Boolean mapping is done inline.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
