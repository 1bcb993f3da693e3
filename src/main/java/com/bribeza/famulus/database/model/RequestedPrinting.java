/*
 * Room entity for table requested_printing. Beside its own id, the device user and a comma-joined
 * id list, each row holds a type, a count, a session id and an order id. All of these are boxed,
 * so any of them may be null.
 */
package com.bribeza.famulus.database.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A request of the main device to print the sales history of all or some devices (ids
 * comma-joined). status is the SQL column fp_send_status: 0 pending, 1 sent.
 */
@Entity(tableName = "requested_printing")
public class RequestedPrinting {

    /**
     * Boxed, so null lets Room assign the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private Integer type;
    private Integer deviceUserId;
    /**
     * Stored as one text column, e.g. "2,5,9", so whoever reads it must split out each id and
     * handle an empty or null value.
     */
    private String deviceUserIds;
    @ColumnInfo(name = "fp_send_status")
    private Integer status;
    private Integer count;
    private Integer sessionId;
    private Integer idOrder;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(Integer deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public String getDeviceUserIds() {
        return deviceUserIds;
    }

    public void setDeviceUserIds(String deviceUserIds) {
        this.deviceUserIds = deviceUserIds;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getIdOrder() {
        return idOrder;
    }

    public void setIdOrder(Integer idOrder) {
        this.idOrder = idOrder;
    }
}
