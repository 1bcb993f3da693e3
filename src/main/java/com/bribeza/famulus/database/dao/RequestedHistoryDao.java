/*
 * Tracks history requests to device users, one row per request. update(requestId, receivedAt)
 * records the answer, update(ids) sets status 1, updateNotReceived returns unanswered rows of a
 * price list to status 0, and cancel removes a user's unanswered rows. The counters and the
 * open-request lookup all filter on status 0 with receivedAt NULL, so the same rows count as open
 * everywhere.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.RequestedHistory;

import java.util.List;

/**
 * Room DAO for `requested_history`. A request is open while status is 0 and no answer was received.
 */
@Dao
public interface RequestedHistoryDao {

    /**
     * Highest id wins, so this is the user's newest open request; null when none.
     */
    @Query("SELECT * FROM requested_history WHERE deviceUserId = :deviceUserId AND status = 0 AND receivedAt IS NULL ORDER BY id DESC LIMIT 1")
    RequestedHistory get(int deviceUserId);

    @Query("SELECT * FROM requested_history WHERE requestId = :requestId")
    RequestedHistory get(String requestId);

    @Query("SELECT * FROM requested_history")
    List<RequestedHistory> get();

    @Query("SELECT * FROM requested_history")
    LiveData<List<RequestedHistory>> getLive();

    @Query("SELECT count(*) FROM requested_history WHERE status = 0 AND receivedAt IS NULL")
    LiveData<Integer> getPendingRequestHistoryCount();

    @Query("SELECT count(*) FROM requested_history WHERE priceListId = :priceListId AND status = 0 AND receivedAt IS NULL")
    int getRequestHistoryCount(int priceListId);

    @Query("SELECT count(*) FROM requested_history WHERE deviceUserId = :deviceUserId AND status = 0 AND receivedAt IS NULL")
    int getRequestedCount(int deviceUserId);

    /**
     * Removes unanswered rows whatever their status, including those set to 1.
     */
    @Query("DELETE FROM requested_history WHERE deviceUserId = :deviceUserId AND receivedAt IS NULL")
    void cancel(int deviceUserId);

    @Insert
    void insert(RequestedHistory requestedHistory);

    @Update
    void update(RequestedHistory requestedHistory);

    @Query("UPDATE requested_history SET receivedAt = :receivedAt WHERE requestId = :requestId")
    void update(String requestId, String receivedAt);

    /**
     * Only status changes; receivedAt stays as it was, and an empty list changes nothing.
     */
    @Query("UPDATE requested_history SET status = 1 WHERE id IN (:ids)")
    void update(List<Long> ids);

    /**
     * Answered rows keep their status.
     */
    @Query("UPDATE requested_history SET status = 0 WHERE priceListId = :priceListId AND receivedAt IS NULL")
    void updateNotReceived(int priceListId);
}
