package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.Receipts;

import java.util.List;

/**
 * Payment receipts: status 0 (NOT_PRINTED) until printed, then 2 (PRINTED).
 */
@Dao
public interface ReceiptsDao {
    /**
     * Returns the id of the new receipt.
     */
    @Insert
    long insert(Receipts receipt);

    @Query("SELECT * FROM receipts WHERE status = 0 ORDER BY id")
    List<Receipts> getPendingReceipts();

    @Query("SELECT count(*) FROM receipts WHERE status = 0")
    int getPendingReceiptsCount();

    @Query("UPDATE receipts SET status = 2 WHERE id = :id")
    void printed(long id);
}
