/*
 * Holds one unpaid product line, with its order id, table and category name, for the unpaid orders
 * ticket. Room fills productName from name and amount from total_price; it fills the other fields
 * by their own names.
 */
package com.bribeza.famulus.json;

import androidx.room.ColumnInfo;

/**
 * An unpaid product line from orders_products (name, total_price), printed on the unpaid
 * orders ticket.
 */
public class UnPaidOrder {

    /**
     * The primitive ids and amount read as 0 when a query leaves them unset; the String fields
     * stay null.
     */
    private long orderId;
    private int productId;
    @ColumnInfo(name = "name")
    private String productName;
    private String extraInfo;
    private int quantity;
    @ColumnInfo(name = "total_price")
    private double amount;
    private String categoryName;
    /**
     * The table label as text, the same type as on PaymentReceipt.
     */
    private String table;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }
}
