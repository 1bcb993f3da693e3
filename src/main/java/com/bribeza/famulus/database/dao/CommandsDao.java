/*
 * Reads and writes the commands log through Room; the LiveData queries re-emit whenever the table
 * changes, while the raw query and the writes return only after the database work finishes.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.bribeza.famulus.database.model.Commands;

import java.util.List;

/**
 * Room DAO for `commands`, newest first.
 */
@Dao
public interface CommandsDao {

    @Query("SELECT * FROM commands ORDER BY id DESC")
    LiveData<List<Commands>> get();

    @Query("SELECT * FROM commands WHERE deviceUserId = :deviceUserId ORDER BY id DESC")
    LiveData<List<Commands>> get(int deviceUserId);

    @Query("SELECT count(*) FROM commands")
    LiveData<Integer> getCount();

    /**
     * Runs whatever SQL the caller builds, checked only at run time, so its result columns must
     * map onto Commands.
     */
    @RawQuery
    List<Commands> getCustom(SupportSQLiteQuery query);

    @Insert
    void insert(Commands command);

    /**
     * Matches every row with this requestId, so duplicate ids are all marked sent; no match
     * changes nothing.
     */
    @Query("UPDATE commands SET sent = 1, receivedAt = :receivedAt WHERE requestId = :requestId")
    void sent(String requestId, String receivedAt);
}
