/*
 * Tracks messages per device user: get(deviceUserId) lists unanswered ones oldest first by id, and
 * update(requestId, receivedAt) stamps the answer, dropping that message from the list.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.Messages;

import java.util.List;

/**
 * Room DAO for `messages`. A message is pending until its receivedAt is set.
 */
@Dao
public interface MessagesDao {

    @Query("SELECT * FROM messages WHERE deviceUserId = :deviceUserId AND receivedAt IS NULL ORDER BY id")
    List<Messages> get(int deviceUserId);

    /**
     * Returns null for an unknown requestId.
     */
    @Query("SELECT * FROM messages WHERE requestId = :requestId")
    Messages get(String requestId);

    @Insert
    void insert(Messages message);

    @Query("UPDATE messages SET receivedAt = :receivedAt WHERE requestId = :requestId")
    void update(String requestId, String receivedAt);
}
