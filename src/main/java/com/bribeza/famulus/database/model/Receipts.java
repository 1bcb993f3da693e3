/*
 * Room entity for table receipts. Each row holds the table a receipt was for, the device user who
 * made it with that user's name, a printed text and a status code, each reached through its getter
 * and setter.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A payment receipt of a table, waiting to be printed while status is NOT_PRINTED.
 */
@Entity(tableName = "receipts")
public class Receipts {

    /**
     * Null until insert, when Room assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private String table;
    private Integer deviceUserId;
    private String deviceUserName;
    private String printed;
    private Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public Integer getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(Integer deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public String getDeviceUserName() {
        return deviceUserName;
    }

    public void setDeviceUserName(String deviceUserName) {
        this.deviceUserName = deviceUserName;
    }

    public String getPrinted() {
        return printed;
    }

    public void setPrinted(String printed) {
        this.printed = printed;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
