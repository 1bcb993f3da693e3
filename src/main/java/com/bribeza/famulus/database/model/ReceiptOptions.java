/*
 * Room entity for the receipt_options table. Each row records one option with its product and
 * order ids, option id, name, extra text, quantity and price under a generated key. It has the
 * same option fields as OrderOptions but no cancel, copy, user or price list fields.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An option of a product line paid with a receipt.
 */
@Entity(tableName = "receipt_options")
public class ReceiptOptions {

    /**
     * Boxed, so Room generates the key when the id is null on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    /**
     * Long ids, matching the Long productId and orderId types of OrderOptions.
     */
    private Long productId;
    private Long orderId;
    private Integer optionId;
    private String name;
    private String extraInfo;
    private Integer quantity;
    private Double price;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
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

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
