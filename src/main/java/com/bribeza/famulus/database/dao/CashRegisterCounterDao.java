/*
 * Declares the Room DAO for the cash_register_counter table, and Room generates
 * CashRegisterCounterDao_Impl from its annotations.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.CashRegisterCounter;

@Dao
public interface CashRegisterCounterDao {
    @Insert
    void insert(CashRegisterCounter cashRegisterCounter);

    @Delete
    void delete(CashRegisterCounter cashRegisterCounter);

    @Update
    void update(CashRegisterCounter cashRegisterCounter);

    @Query("UPDATE cash_register_counter SET counter = :counter WHERE id = :id")
    void update(int id, int counter);

    @Query("DELETE FROM cash_register_counter")
    void delete();

    /**
     * Returns the row with the highest id, or null when the table is empty.
     */
    @Query("SELECT * FROM cash_register_counter ORDER BY ID DESC LIMIT 1")
    CashRegisterCounter get();

    /**
     * Yields 0 when no row has this orderId.
     */
    @Query("SELECT counter FROM cash_register_counter WHERE orderId = :orderId")
    int get(long orderId);
}
