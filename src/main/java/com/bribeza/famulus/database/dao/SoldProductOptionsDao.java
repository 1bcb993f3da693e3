/*
 * Keeps per-device daily sold counts for product options in sold_product_options. A single row is
 * found by device, date and option, while totals sum that option across all devices for the date.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.SoldProductOptions;

@Dao
public interface SoldProductOptionsDao {

    @Query("SELECT * FROM sold_product_options WHERE date = :date AND productOptionId = :productOptionId AND deviceId = :deviceUser")
    SoldProductOptions getSoldProductOption(int deviceUser, String date, int productOptionId);

    /**
     * IFNULL counts null quantities as 0; for example, device rows holding 3, null and 5 give 8.
     */
    @Query("SELECT SUM(IFNULL(quantity, 0)) FROM sold_product_options WHERE date = :date AND productOptionId = :productOptionId")
    int getSoldProductOption(String date, int productOptionId);

    @Insert
    void insert(SoldProductOptions soldProductOption);

    @Update
    void update(SoldProductOptions soldProductOption);

    @Query("DELETE FROM sold_product_options")
    void delete();

    /**
     * Overwrites the quantity rather than adding to it, and only rows matching all three keys
     * change.
     */
    @Query("UPDATE sold_product_options SET quantity = :currentQuantity WHERE deviceId = :deviceUser AND date = :date AND productOptionId = :productOptionId")
    void  updateMainDeviceQuantity(int deviceUser, int currentQuantity, String date, int productOptionId);

}
