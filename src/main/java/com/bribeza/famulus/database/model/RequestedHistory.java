/*
 * Room entity for table requested_history that also serves as a Gson payload. The six @Expose
 * fields carry the request code, request id, device user, price list, last order id and creation
 * time. The id, receivedAt and status fields are kept only in the local table.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

/**
 * Order history request for a device user. The exposed fields are sent as JSON; status 0 is open.
 */
@Entity(tableName = "requested_history")
public class RequestedHistory {

    @PrimaryKey(autoGenerate = true)
    private Long id;
    @Expose
    private Integer requestCode;
    @Expose
    private String requestId;
    @Expose
    private Integer deviceUserId;
    @Expose
    private Integer priceListId;
    /**
     * A Long, matching the Long order ids used elsewhere in the model, such as
     * ReceiptProducts.orderId.
     */
    @Expose
    private Long lastOrderId;
    @Expose
    private String createdAt;
    private String receivedAt;
    private Integer status;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(Integer deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }

    public Long getLastOrderId() {
        return lastOrderId;
    }

    public void setLastOrderId(Long lastOrderId) {
        this.lastOrderId = lastOrderId;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
