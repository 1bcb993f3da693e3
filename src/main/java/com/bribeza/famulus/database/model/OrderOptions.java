/*
 * Room entity for the orders_options table. Each row records one option chosen on one product line
 * of an order: its name, extra text, unit price, quantity, cancel and copy flags, and the user and
 * price list it was ordered under. It implements Serializable, so instances can be passed through
 * a Bundle or Intent or written with Java serialization.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * An option of an order's product line; productId is the row id of that line.
 */
@Entity(tableName = "orders_options")
public class OrderOptions implements Serializable {

    /**
     * Boxed, so Room generates the key when a new row leaves it null.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private Long orderId;
    /**
     * Long, although OrderProducts.id is an Integer. Comparing the two in Java needs a widening
     * conversion, while SQLite compares both as INTEGER.
     */
    private Long productId;
    private Integer optionId;
    private String name;
    private String extraInfo;
    private Double price;
    /**
     * Price and quantity are kept apart with no total column, unlike OrderProducts, which stores
     * total_price.
     */
    private Integer quantity;
    private Boolean cancelled;
    private Boolean copyOrder;
    /**
     * Held on each option row, so queries can filter by user or price list without a join to
     * orders.
     */
    private Integer deviceUserId;
    private Integer priceListId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Boolean getCancelled() {
        return cancelled;
    }

    public void setCancelled(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    public Boolean getCopyOrder() {
        return copyOrder;
    }

    public void setCopyOrder(Boolean copyOrder) {
        this.copyOrder = copyOrder;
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
}
