/*
 * Room access to the events table, where reads look only at the first row.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.Events;

/**
 * Room DAO for `events`, implemented by the given EventsDao_Impl. The table holds one event.
 */
@Dao
public interface EventsDao {

    @Insert
    void insert(Events event);

    @Delete
    void delete(Events event);

    @Update
    void update(Events event);

    @Query("DELETE FROM events")
    void delete();

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM events limit 1")
    Events get();

    /**
     * Room returns 0 for a primitive int when no row comes back.
     */
    @Query("SELECT deviceUserId FROM events limit 1")
    int getDeviceUserId();

    @Query("SELECT * FROM events limit 1")
    LiveData<Events> getEvent();

    /**
     * Returns how many events carry this level1Pin, so any value above 0 means it matched.
     */
    @Query("SELECT count(*) FROM events WHERE level1Pin = :pin")
    int isPINValid(String pin);

    /**
     * Without LIMIT, Room still reads only the first row's useStock; 0 when the table is empty.
     */
    @Query("SELECT useStock FROM events")
    int hasStock();

    @Query("SELECT prints FROM events LIMIT 1")
    int getPrints();
}
