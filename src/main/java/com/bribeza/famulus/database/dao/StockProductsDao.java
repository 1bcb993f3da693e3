package com.bribeza.famulus.database.dao;

import com.bribeza.famulus.database.model.StockProducts;

import java.util.List;

/**
 * Stock product DAO. The get overloads take nothing, an id, or a product id with a date.
 */
public interface StockProductsDao {
    void insert(StockProducts option);

    void insert(List<StockProducts> options);

    void updateQuantity(int id, int sold);

    void updateStockQuantity(int id, int sold, String date);

    /**
     * Sibling of updateQuantity that takes the same arguments. It is kept separate for main-device
     * updates.
     */
    void updateMainDeviceQuantity(int id, int sold);

    void synced(int id, int synced);

    void delete();

    void updateIgnore(int id, int ignore);

    StockProducts get(int id);

    StockProducts get(int productId, String date);

    List<StockProducts> get();

    List<StockProducts> getStocks();
}
