/*
 * Stores product lines of receipts and reads them back per receipt.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.ReceiptProducts;

import java.util.List;

@Dao
public interface ReceiptProductsDao {
    /**
     * Returns the id of the new row.
     */
    @Insert
    long insert(ReceiptProducts product);

    /**
     * Lists one receipt's lines in ascending id order; empty for a receipt with no lines.
     */
    @Query("SELECT * FROM receipt_products WHERE receiptId = :receiptId ORDER BY id")
    List<ReceiptProducts> get(long receiptId);
}
