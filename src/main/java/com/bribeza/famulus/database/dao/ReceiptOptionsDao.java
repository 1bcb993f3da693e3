/*
 * Offers only an insert for ReceiptOptions rows; this DAO has no query to read them back.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;

import com.bribeza.famulus.database.model.ReceiptOptions;

@Dao
public interface ReceiptOptionsDao {
    @Insert
    void insert(ReceiptOptions option);
}
