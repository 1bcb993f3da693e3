/*
 * Room access to fiscal_orders: get() lists orders not yet printed in id order, printed(id) moves
 * one order out of that list, and the delete calls clear either the whole table or a chosen set of
 * ids.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.FiscalOrders;

import java.util.List;

/**
 * Orders queued for the fiscal printer: status 0 until printed, then 1.
 */
@Dao
public interface FiscalOrdersDao {
    @Insert
    void insert(FiscalOrders order);

    @Query("SELECT * FROM fiscal_orders WHERE status = 0 ORDER BY id")
    List<FiscalOrders> get();

    @Query("SELECT * FROM fiscal_orders WHERE id = :id")
    FiscalOrders get(long id);

    /**
     * Unlike get(), this includes orders already printed.
     */
    @Query("SELECT * FROM fiscal_orders")
    LiveData<List<FiscalOrders>> getAll();

    @Query("SELECT count(*) FROM fiscal_orders WHERE status = 0")
    LiveData<Integer> getPendingOrders();

    @Query("UPDATE fiscal_orders SET status = 1 WHERE id = :id")
    void printed(long id);

    @Query("DELETE FROM fiscal_orders")
    void delete();

    /**
     * An empty list deletes nothing.
     */
    @Query("DELETE FROM fiscal_orders WHERE id IN (:orderIds)")
    void delete(List<Long> orderIds);
}
