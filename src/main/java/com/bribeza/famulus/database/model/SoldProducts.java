/*
 * Room entity for table sold_products: a reported product quantity for one device, session and
 * date, with warning and blocked flags. Dates are text, so the writer's format decides how
 * equality and ordering behave in SQL.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Main device: a product quantity an ordering device reported sold on a day.
 */
@Entity(tableName = "sold_products")
public class SoldProducts {

    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private Integer productId;
    private String date;
    /**
     * Boxed, so code that sums quantities must skip or zero a null.
     */
    private Integer quantity;
    private Integer deviceId;
    private Integer sessionId;
    /**
     * Both flags are Booleans that Room saves as 1, 0 or null. Reading them with if (getBlocked())
     * throws a NullPointerException when the column is null, so test them with
     * Boolean.TRUE.equals.
     */
    private Boolean warning;
    private Boolean blocked;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public Boolean getWarning() {
        return warning;
    }

    public void setWarning(Boolean warning) {
        this.warning = warning;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }
}
