/*
 * Defines a Room entity for the turn_overs table. Each row holds a date, first and last order
 * times as strings, an order id, a price-list id, an order count and a synced value. It is a plain
 * data holder read and written through its accessors, and all its columns are nullable boxed
 * types.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "turn_overs")
public class TurnOvers{

    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private String date;
    private String firstOrderAt;
    private String lastOrderAt;
    /**
     * Long, where the other ids are Integer, so values above 2147483647 fit without overflow.
     */
    private Long orderId;
    private Integer priceListId;
    /**
     * Boxed, so a row that never had a count set returns null rather than 0.
     */
    private Integer orderCount;
    /**
     * An Integer rather than a Boolean, so any number can be stored, and this class does not limit
     * it to 0 or 1.
     */
    private Integer synced;



    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFirstOrderAt() {
        return firstOrderAt;
    }

    public void setFirstOrderAt(String firstOrderAt) {
        this.firstOrderAt = firstOrderAt;
    }

    public String getLastOrderAt() {
        return lastOrderAt;
    }

    public void setLastOrderAt(String lastOrderAt) {
        this.lastOrderAt = lastOrderAt;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public Integer getSynced() {
        return synced;
    }

    public void setSynced(Integer synced) {
        this.synced = synced;
    }
}
