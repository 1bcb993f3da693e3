/*
 * Room entity for table receipt_products. Each field becomes a column of the same name, read and
 * written through its getter and setter. Beside the ids of the receipt, order, category and
 * product, each row keeps the category name, product name, extra info, description, quantity and
 * price as plain values, so a receipt's lines can be listed from this table alone.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product line paid with a receipt; savedProductId is the paid order product row.
 */
@Entity(tableName = "receipt_products")
public class ReceiptProducts {

    /**
     * Room fills this in on insert. With a boxed Integer, null means not yet set, so leave it null
     * for a new row.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    /**
     * No foreign key is declared, so Room does not check that a receipt with this id exists.
     */
    private Long receiptId;
    private Integer savedProductId;
    private Long orderId;
    private Integer categoryId;
    private String categoryName;
    private Integer productId;
    private String productName;
    private String extraInfo;
    private String description;
    /**
     * Boxed like the other numbers, so a column left unset reads back as null rather than 0, and
     * callers that unbox it must check first.
     */
    private Integer quantity;
    private Double price;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(Long receiptId) {
        this.receiptId = receiptId;
    }

    public Integer getSavedProductId() {
        return savedProductId;
    }

    public void setSavedProductId(Integer savedProductId) {
        this.savedProductId = savedProductId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
