/*
 * Tracks print requests in requested_printing, where fp_send_status 0 marks a waiting row and 1 a
 * finished one. Callers can watch the newest row's status, find the oldest waiting row by id or by
 * lowest idOrder within given sessions, and finish a row while storing its count. They can also
 * finish every waiting row except the newest.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.SkipQueryVerification;
import androidx.room.Update;

import com.bribeza.famulus.database.model.RequestedPrinting;

import java.util.List;

@Dao
public interface RequestedPrintingDao {

    /**
     * Newest means highest id, and the LiveData re-runs the query whenever requested_printing
     * changes.
     */
    @Query("SELECT fp_send_status FROM requested_printing ORDER BY id DESC LIMIT 1")
    LiveData<Integer> get();

    /**
     * The query has no use for field.
     */
    default LiveData<Integer> get(int field) {
        return get();
    }

    /**
     * Ascending order with LIMIT 1 picks the smallest waiting id.
     */
    @Query("SELECT id FROM requested_printing WHERE fp_send_status = 0 ORDER BY id ASC LIMIT 1")
    int getPendingPrinting();

    // Unverified, so Room reads the integer id as text.
    @SkipQueryVerification
    @Query("SELECT id FROM requested_printing WHERE fp_send_status = 0 ORDER BY id ASC LIMIT 1")
    String getFirstPendingPrinting();

    /**
     * Storing count also sets fp_send_status to 1, so the row drops out of every pending query
     * here.
     */
    @Query("UPDATE requested_printing SET count = :count, fp_send_status =1 WHERE id = :id")
    void update(int id, int count );

    /**
     * Returns a pending row only if it belongs to the lowest idOrder among these sessions; that
     * minimum counts pending rows only.
     */
    @Query("Select * FROM requested_printing WHERE fp_send_status = 0 AND sessionId IN  (:sessionIds) AND idOrder IN  (Select MIN(idOrder) FROM requested_printing WHERE fp_send_status = 0 AND sessionId IN  (:sessionIds))")
    RequestedPrinting getPendingPrinting(List<Integer> sessionIds);

    /**
     * Example: with waiting ids 4, 7 and 9, rows 4 and 7 are set to 1 and only 9 stays waiting;
     * with no waiting rows MAX is NULL and nothing matches.
     */
    @Query("UPDATE requested_printing SET fp_send_status = 1 WHERE id IN (SELECT id FROM requested_printing WHERE fp_send_status = 0 and id < ( SELECT MAX(id) FROM requested_printing WHERE fp_send_status = 0) )")
    void skipOldPrintingRequests();

    @Insert
    void insert(RequestedPrinting requestedPrinting);

    @Delete
    void delete(RequestedPrinting requestedPrinting);
    @Update
    void update(RequestedPrinting requestedPrinting);
    @Query("DELETE FROM requested_printing")
    void delete();

}
