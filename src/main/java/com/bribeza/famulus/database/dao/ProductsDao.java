/*
 * Reads products either for the price list flagged assigned = 1 in price_lists or for one
 * category, as LiveData for observers or as plain lists. Blocked products are those with enabled =
 * 0, counted per category or for the assigned list.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.Products;

import java.util.List;

/**
 * Room DAO for `products`. Lists come in item order; those without a category id cover the
 * assigned price list.
 */
@Dao
public interface ProductsDao {

    @Query("SELECT * FROM products WHERE id = :id")
    Products get(int id);

    /**
     * Gives 0 when the product is missing or disabled, so callers can test it as a yes/no.
     */
    @Query("SELECT count(*) FROM products WHERE id = :productId AND enabled = 1")
    int enabled(int productId);

    /**
     * With no assigned price list the subquery is NULL and priceListId = NULL matches nothing, so
     * the list is empty; with several, SQLite compares against the first one.
     */
    @Query("SELECT * FROM products WHERE priceListId = (SELECT id FROM price_lists WHERE assigned = 1) ORDER BY itemOrder")
    LiveData<List<Products>> selectAll();

    @Query("SELECT * FROM products WHERE category_id = :categoryId ORDER BY itemOrder")
    LiveData<List<Products>> selectAll(int categoryId);

    /**
     * The inner join drops products whose category row is missing; sorting by category order first
     * groups the products by category.
     */
    @Query("SELECT p.* FROM products p JOIN categories c ON c.id = p.category_id WHERE p.priceListId = (SELECT id FROM price_lists WHERE assigned = 1) ORDER BY c.itemOrder, p.itemOrder")
    LiveData<List<Products>> selectAllProductMode();

    /**
     * Same rows as selectAllProductMode, read once without observing.
     */
    @Query("SELECT p.* FROM products p JOIN categories c ON c.id = p.category_id WHERE p.priceListId = (SELECT id FROM price_lists WHERE assigned = 1) ORDER BY c.itemOrder, p.itemOrder")
    List<Products> selectAllProducts();

    @Query("SELECT * FROM products WHERE category_id = :categoryId ORDER BY itemOrder")
    List<Products> selectAllProducts(int categoryId);

    /**
     * Not limited to the assigned price list, unlike getBlockedProducts.
     */
    @Query("SELECT count(*) FROM products WHERE category_id = :categoryId AND enabled = 0")
    int getBlockProducts(int categoryId);

    @Query("SELECT count(*) FROM products WHERE enabled = 0 AND priceListId = (SELECT id FROM price_lists WHERE assigned = 1)")
    LiveData<Integer> getBlockedProducts();

    @Insert
    void insert(Products product);

    @Update
    void update(Products product);

    @Query("DELETE FROM products")
    void delete();
}
