/*
 * Backs SignalsDao with a RoomDatabase. insert binds one Signals into a reusable INSERT, and
 * delete runs a shared DELETE statement. Each write runs in its own transaction, committed only if
 * the statement finishes. get wraps a SELECT in LiveData from the invalidation tracker, so the
 * query runs again whenever the signals table is invalidated.
 */
package com.bribeza.famulus.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bribeza.famulus.database.model.Signals;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SignalsDao_Impl implements SignalsDao {
    private final RoomDatabase __db;

    /**
     * Holds the INSERT text and the binding for one Signals row; insert reuses it on every call.
     */
    private final EntityInsertionAdapter<Signals> __insertionAdapterOfSignals;

    /**
     * One compiled DELETE shared across calls; every acquire must be matched by a release so the
     * statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public SignalsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSignals = new EntityInsertionAdapter<Signals>(__db) {
            @Override
            public String createQuery() {
                // Placeholders map to id, signal and dated in that order, and OR ABORT makes a
                // constraint failure such as a duplicate id throw out of insert.
                return "INSERT OR ABORT INTO `signals` (`id`,`signal`,`dated`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Signals value) {
                // Each nullable field is bound as SQL NULL instead of being unboxed, which would
                // throw NullPointerException on a null value.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getSignal() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getSignal());
                }
                if (value.getDated() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDated());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM signals";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Signals signal) {
        // Throws if called inside a suspending transaction; setTransactionSuccessful is reached
        // only when the insert succeeds, so an exception makes endTransaction roll back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSignals.insert(signal);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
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
            // Releasing in finally, after the transaction ends, returns the statement even when
            // the DELETE throws.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public LiveData<Signals> get() {
        final String _sql = "SELECT * FROM signals ORDER BY id DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only changes to the signals table trigger a re-run, and false means the query is not
        // wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"signals"}, false, new Callable<Signals>() {
            @Override
            public Signals call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, so their order under SELECT * does not matter; a
                    // missing column throws IllegalArgumentException.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSignal = CursorUtil.getColumnIndexOrThrow(_cursor, "signal");
                    final int _cursorIndexOfDated = CursorUtil.getColumnIndexOrThrow(_cursor, "dated");
                    final Signals _result;
                    // An empty table leaves moveToFirst false, so the LiveData emits null.
                    if (_cursor.moveToFirst()) {
                        _result = new Signals();
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        _result.setId(_tmpId);
                        final Integer _tmpSignal;
                        if (_cursor.isNull(_cursorIndexOfSignal)) {
                            _tmpSignal = null;
                        } else {
                            _tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
                        }
                        _result.setSignal(_tmpSignal);
                        final String _tmpDated;
                        if (_cursor.isNull(_cursorIndexOfDated)) {
                            _tmpDated = null;
                        } else {
                            _tmpDated = _cursor.getString(_cursorIndexOfDated);
                        }
                        _result.setDated(_tmpDated);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Each re-run reuses the same query object, so it is released only when the
                // Callable is finalized.
                _statement.release();
            }
        });
    }

    /**
     * No type converters are needed because every column maps straight to Integer or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
