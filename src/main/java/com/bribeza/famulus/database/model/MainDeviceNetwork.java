/*
 * A Room entity holding one row per stored address, read and written through plain getters and
 * setters.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * IP address the main device serves on.
 */
@Entity(tableName = "main_device_network")
public class MainDeviceNetwork {

    /**
     * A null id lets Room generate a new key when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private String networkIp;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNetworkIp() {
        return networkIp;
    }

    public void setNetworkIp(String networkIp) {
        this.networkIp = networkIp;
    }
}
