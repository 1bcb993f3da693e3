/*
 * Keeps the device users and their bookkeeping for two request channels, messages and history,
 * each with requestId, sentAt and receivedAt columns. The updateSendMessage and
 * updateRequestHistory calls set the id and send time, a receive update fills the answer time, and
 * the reset calls clear all three columns again. Aggregate queries feed observable totals.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.DeviceUsers;

import java.util.List;

/**
 * Room DAO for `device_users`. A user is looked up by userId, the id the devices send.
 */
@Dao
public interface DeviceUsersDao {

    @Query("SELECT * FROM device_users")
    List<DeviceUsers> get();

    @Query("SELECT * FROM device_users")
    LiveData<List<DeviceUsers>> getUsers();

    /**
     * Returns null when no row has this userId; with several, the first row the query yields.
     */
    @Query("SELECT * FROM device_users WHERE userId = :userId")
    DeviceUsers getUser(int userId);

    @Query("SELECT * FROM device_users WHERE name = :name")
    DeviceUsers getUser(String name);

    /**
     * Both values must match, so the same userId on another price list gives null.
     */
    @Query("SELECT * FROM device_users WHERE userId = :userId AND priceListId = :priceListId")
    DeviceUsers getUser(int userId, int priceListId);

    @Query("SELECT count(*) FROM device_users")
    int getUserCount();

    @Query("SELECT count(*) FROM device_users WHERE userId = :userId")
    int getUserCount(int userId);

    /**
     * Same query as getUserCount().
     */
    @Query("SELECT count(*) FROM device_users")
    int getUserCount2();

    @Query("SELECT lastHistorySyncAt FROM device_users WHERE userId = :userId")
    LiveData<String> getLastSyncHistoryAt(int userId);

    /**
     * Counts users whose lastSyncAt was ever set.
     */
    @Query("SELECT count(*) FROM device_users WHERE lastSyncAt IS NOT NULL")
    LiveData<Integer> getSyncedUser();

    /**
     * SQL SUM gives NULL on an empty table or when all values are null, so the LiveData can
     * deliver null instead of 0.
     */
    @Query("SELECT SUM(updatedGrandTotal) FROM device_users")
    LiveData<Double> getTotalAmount();

    /**
     * Also null when no row adds to the sum.
     */
    @Query("SELECT SUM(totalOrders) FROM device_users")
    LiveData<Integer> getTotalOrders();

    @Insert
    void insert(List<DeviceUsers> deviceUsers);

    @Update
    void update(DeviceUsers deviceUser);

    @Query("DELETE FROM device_users")
    void delete();

    /**
     * Writes the one timestamp into both columns.
     */
    @Query("UPDATE device_users SET lastHistorySyncAt = :at, historyReceivedAt = :at WHERE userId = :userId")
    void updateHistoryAt(int userId, String at);

    /**
     * Keyed by the stored message request id, not by user: after a newer updateSendMessage
     * overwrites that id, an answer to the older request matches nothing.
     */
    @Query("UPDATE device_users SET messageReceivedAt = :at WHERE messageRequestId = :requestId")
    void updateReceivedMessage(String requestId, String at);

    @Query("UPDATE device_users SET messageRequestId = :requestId, messageSentAt = :createdAt WHERE userId = :userId")
    void updateSendMessage(int userId, String requestId, String createdAt);

    @Query("UPDATE device_users SET historyRequestId = :requestId, historySentAt = :createdAt WHERE userId = :userId")
    void updateRequestHistory(int userId, String requestId, String createdAt);

    /**
     * No WHERE clause, so this clears the message state of every user.
     */
    @Query("UPDATE device_users SET messageRequestId = NULL, messageSentAt = NULL, messageReceivedAt = NULL")
    void resetMessage();

    /**
     * Clears the history state of every user, not of one.
     */
    @Query("UPDATE device_users SET historyRequestId = NULL, historySentAt = NULL, historyReceivedAt = NULL")
    void resetHistory();
}
