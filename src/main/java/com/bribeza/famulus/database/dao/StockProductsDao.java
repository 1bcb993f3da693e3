/*
 * Declares the Room queries for the stock_products table, alongside the option-level DAO with
 * matching statements.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.StockProducts;

import java.util.List;

@Dao
public interface StockProductsDao {
    @Insert
    void insert(StockProducts stockProduct);

    @Insert
    void insert(List<StockProducts> stockProducts);

    @Query("UPDATE stock_products SET sold = :sold WHERE id = :id")
    void updateQuantity(int id, int sold);

    /**
     * Despite the parameter name, this sets quantity, not sold, and it matches by productId and
     * date rather than by row id.
     */
    @Query("UPDATE stock_products SET quantity = :sold WHERE productId = :id AND date = :date")
    void updateStockQuantity(int id, int sold, String date);

    /**
     * Adds to the current sold count instead of replacing it.
     */
    @Query("UPDATE stock_products SET sold = sold + :sold WHERE id = :id")
    void updateMainDeviceQuantity(int id, int sold);

    @Query("UPDATE stock_products SET synced = :synced WHERE id = :id")
    void synced(int id, int synced);

    @Query("DELETE FROM stock_products")
    void delete();

    /**
     * ignore is quoted with backticks because IGNORE is an SQL keyword.
     */
    @Query("UPDATE stock_products SET `ignore` = :ignore WHERE id = :id")
    void updateIgnore(int id, int ignore);

    @Query("SELECT * FROM stock_products WHERE id = :id")
    StockProducts get(int id);

    /**
     * Returns a single row, so when several rows share a productId and date, only one of them
     * comes back.
     */
    @Query("SELECT * FROM stock_products WHERE productId = :productId AND date = :date")
    StockProducts get(int productId, String date);

    @Query("SELECT * FROM stock_products WHERE sold != synced AND priceListId = (SELECT id FROM price_lists WHERE assigned = 1)")
    List<StockProducts> get();

    @Query("SELECT * FROM stock_products")
    List<StockProducts> getStocks();
}
