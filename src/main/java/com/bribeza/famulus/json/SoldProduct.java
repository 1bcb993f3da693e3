/*
 * Totals the sales of one product for the history ticket. PrintManagement.print keeps one of these
 * per product id within each category's sold or cancelled list and adds every history row's
 * quantity and price to quantity and amount. Room maps the name, quant, total_price and order_free
 * columns through @ColumnInfo.
 */
package com.bribeza.famulus.json;

import androidx.room.ColumnInfo;

/**
 * Sales of a product: read from orders_products (name, quant, total_price) for the history
 * ticket, the turnover upload and the history reply to the main device, where Gson writes the
 * field names.
 */
public class SoldProduct {

    /**
     * This is print's match key. Two rows with the same id in one category merge, even if their
     * names or extra info differ, and the name and extra info of the first row are kept.
     */
    private int productId;
    @ColumnInfo(name = "name")
    private String productName;
    private String extraInfo;
    @ColumnInfo(name = "quant")
    private int quantity;
    /**
     * A primitive that starts at 0.0, so print can add to it with no seed, unlike SoldOption's
     * boxed amount.
     */
    @ColumnInfo(name = "total_price")
    private double amount;
    private int categoryId;
    private String categoryName;
    private Long orderId;
    /**
     * Boxed like orderId and the two free flags, so each stays null until it is set.
     */
    private Double price;
    private Boolean includeFree;
    @ColumnInfo(name = "order_free")
    private Boolean orderFree;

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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setIncludeFree(Boolean includeFree) {
        this.includeFree = includeFree;
    }

    public void setOrderFree(Boolean orderFree) {
        this.orderFree = orderFree;
    }
}
