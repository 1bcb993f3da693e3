/*
 * Queues product changes per device user: a row waits until update(requestId, receivedAt) stamps
 * the answer, and get(deviceUserId) lists waiting rows oldest first by id. Other lookups find rows
 * by request id, by product, or by product and user.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.UpdatedProducts;

import java.util.List;

/**
 * Room DAO for `updated_products`. A change is pending until its receivedAt is set.
 */
@Dao
public interface UpdatedProductsDao {

    @Query("SELECT * FROM updated_products WHERE deviceUserId = :deviceUserId AND receivedAt IS NULL ORDER BY id")
    List<UpdatedProducts> get(int deviceUserId);

    @Query("SELECT * FROM updated_products WHERE requestId = :requestId")
    UpdatedProducts get(String requestId);

    /**
     * Counts all rows, answered or not.
     */
    @Query("SELECT count(*) FROM updated_products")
    LiveData<Integer> getCount();

    /**
     * Returns null when none exists; with several rows for the pair, only the first.
     */
    @Query("SELECT * FROM updated_products WHERE productId = :productId AND deviceUserId = :deviceUserId LIMIT 1")
    UpdatedProducts getProduct(int productId, int deviceUserId);

    /**
     * Returns the rows of every device user for this product.
     */
    @Query("SELECT * FROM updated_products WHERE productId = :productId")
    List<UpdatedProducts> getProducts(int productId);

    @Insert
    void insert(UpdatedProducts updatedProduct);

    @Update
    void update(UpdatedProducts updatedProduct);

    @Query("UPDATE updated_products SET receivedAt = :receivedAt WHERE requestId = :requestId")
    void update(String requestId, String receivedAt);
}
