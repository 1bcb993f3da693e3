/*
 * Room entity behind CommandsDao: each row carries the target device user, a requestCode, a
 * requestId, an optional product id and message, createdAt and receivedAt times, and a sent flag.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Log of a request the main device queued for a device user (request codes 2000x).
 */
@Entity(tableName = "commands")
public class Commands {

    /**
     * Null on a new object lets Room generate the id; CommandsDao sorts on it descending.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    /**
     * CommandsDao.get(deviceUserId) filters on this column.
     */
    private Integer deviceUserId;
    private Integer requestCode;
    /**
     * CommandsDao.sent finds rows by this value, so it must be set before insert for the row to be
     * marked later.
     */
    private String requestId;
    private Integer productId;
    private String message;
    private String createdAt;
    /**
     * Kept as a string; CommandsDao.sent writes it in the same UPDATE that sets sent.
     */
    private String receivedAt;
    /**
     * Room stores this Boolean as 1 or 0, the form the UPDATE in CommandsDao.sent writes; null
     * until set.
     */
    private Boolean sent;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(Integer deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(Integer requestCode) {
        this.requestCode = requestCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getReceivedAt() {
        return receivedAt;
    }

    public void setReceivedAt(String receivedAt) {
        this.receivedAt = receivedAt;
    }

    public Boolean getSent() {
        return sent;
    }

    public void setSent(Boolean sent) {
        this.sent = sent;
    }
}
