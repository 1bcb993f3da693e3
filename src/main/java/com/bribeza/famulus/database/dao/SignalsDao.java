/*
 * Stores signal rows, lets callers watch the newest one, and clears the table.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.Signals;

@Dao
public interface SignalsDao {

    /**
     * The highest id counts as newest.
     */
    @Query("SELECT * FROM signals ORDER BY id DESC limit 1")
    LiveData<Signals> get();

    @Insert
    void insert(Signals signal);

    @Query("DELETE FROM signals")
    void delete();

}
