/*
 * Holds the main device's address: insert adds the row, update rewrites networkIp of the row with
 * that id, and getIp observes the first row's address.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.MainDeviceNetwork;

/**
 * Room DAO for `main_device_network`, which holds one row.
 */
@Dao
public interface MainDeviceNetworkDao {

    @Query("SELECT * FROM main_device_network LIMIT 1")
    MainDeviceNetwork get();

    @Insert
    void insert(MainDeviceNetwork mainDeviceNetwork);

    /**
     * Changes nothing when no row has this id.
     */
    @Query("UPDATE main_device_network SET networkIp = :ip WHERE id = :id")
    void update(int id, String ip);

    @Query("SELECT networkIp FROM main_device_network LIMIT 1")
    LiveData<String> getIp();
}
