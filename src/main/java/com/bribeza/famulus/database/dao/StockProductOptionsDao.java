/*
 * Keeps sold units of product options per date. updateQuantity sets sold outright and
 * updateMainDeviceQuantity adds to it, while synced(id, value) stores a second count; get() picks
 * rows of the assigned price list where the two differ.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.StockProductOptions;

import java.util.List;

/**
 * Stock of product options per day, implemented by the given StockProductOptionsDao_Impl.
 */
@Dao
public interface StockProductOptionsDao {
    @Insert
    void insert(StockProductOptions option);

    @Insert
    void insert(List<StockProductOptions> options);

    @Query("UPDATE stock_product_options SET sold = :quantity WHERE id = :id")
    void updateQuantity(int id, int quantity);

    /**
     * Adds to the stored count, e.g. sold 3 plus quantity 2 gives 5; a NULL sold stays NULL.
     */
    @Query("UPDATE stock_product_options SET sold = sold + :quantity WHERE id = :id")
    void updateMainDeviceQuantity(int id, int quantity);

    @Query("UPDATE stock_product_options SET synced = :synced WHERE id = :id")
    void synced(int id, int synced);

    @Query("DELETE FROM stock_product_options")
    void delete();

    /**
     * Returns null when the option has no row for that date.
     */
    @Query("SELECT * FROM stock_product_options WHERE productOptionId = :productOptionId AND date = :date")
    StockProductOptions get(int productOptionId, String date);

    /**
     * A NULL in either column makes != yield NULL, so such rows are left out.
     */
    @Query("SELECT * FROM stock_product_options WHERE sold != synced AND priceListId = (SELECT id FROM price_lists WHERE assigned = 1)")
    List<StockProductOptions> get();
}
