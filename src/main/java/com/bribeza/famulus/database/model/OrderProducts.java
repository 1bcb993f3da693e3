/*
 * Room entity for the orders_products table: one row per product line of an order. A row holds the
 * product's name and texts, unit price, quantity and stored total, payment and cancel state, the
 * user and price list, send and print progress counters, and a sync flag. Four fields are stored
 * under column names that differ from their field names, so SQL has to use the column names. Every
 * field is a boxed type, so any column may be null on a row built without setting it.
 */
package com.bribeza.famulus.database.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product line of an order. On the main device the rows also hold the sales the ordering
 * devices report. onlinePaid is the SQL column onlinePayment and synced the column sync.
 */
@Entity(tableName = "orders_products")
public class OrderProducts {

    /**
     * Boxed, so Room generates the key when the id is null on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private Long orderId;
    private Integer categoryId;
    /**
     * Product id as an Integer, the same type as Products.id, unlike the Long productId of
     * OrderOptions.
     */
    private Integer productId;
    private String name;
    /**
     * extraInfo and description have no starting value, unlike Options.extraInfo, so they may be
     * null.
     */
    private String extraInfo;
    private String description;
    private Double price;
    private Integer quantity;
    /**
     * totalPrice is stored, not computed from price and quantity in this class. Changing either of
     * those leaves it unchanged unless it is set too.
     */
    @ColumnInfo(name = "total_price")
    private Double totalPrice;
    /**
     * paid is an Integer here, where Orders and OrderCategories hold it as Boolean, so values
     * beyond 0 and 1 can be stored.
     */
    private Integer paid;
    /**
     * paymentType is a numeric code that Room does not constrain.
     */
    private Integer paymentType;
    @ColumnInfo(name = "onlinePayment")
    private Boolean onlinePaid;
    private Boolean cancelled;
    private Boolean copyOrder;
    private Integer deviceUserId;
    private Integer priceListId;
    /**
     * Send and print progress is kept in six separate Integer columns. None has a starting value,
     * so on a new row each is null until set, unlike OrderCategories.pending, which starts at 1.
     */
    private Integer pending;
    private Integer printed;
    private Integer printSeq;
    private Integer textSent;
    private Integer qtyPrinted;
    private Integer totalPrints;
    /**
     * Orders has these names the other way round: its field is sync, its column is synced, and its
     * type is Integer.
     */
    @ColumnInfo(name = "sync")
    private Boolean synced;
    /**
     * The created time is a string in column created_at, so SQLite orders it as text.
     */
    @ColumnInfo(name = "created_at")
    private String createdAt;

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

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getPaid() {
        return paid;
    }

    public void setPaid(Integer paid) {
        this.paid = paid;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public Boolean getOnlinePaid() {
        return onlinePaid;
    }

    public void setOnlinePaid(Boolean onlinePaid) {
        this.onlinePaid = onlinePaid;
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

    public Integer getPending() {
        return pending;
    }

    public void setPending(Integer pending) {
        this.pending = pending;
    }

    public Integer getPrinted() {
        return printed;
    }

    public void setPrinted(Integer printed) {
        this.printed = printed;
    }

    public Integer getPrintSeq() {
        return printSeq;
    }

    public void setPrintSeq(Integer printSeq) {
        this.printSeq = printSeq;
    }

    public Integer getTextSent() {
        return textSent;
    }

    public void setTextSent(Integer textSent) {
        this.textSent = textSent;
    }

    public Integer getQtyPrinted() {
        return qtyPrinted;
    }

    public void setQtyPrinted(Integer qtyPrinted) {
        this.qtyPrinted = qtyPrinted;
    }

    public Integer getTotalPrints() {
        return totalPrints;
    }

    public void setTotalPrints(Integer totalPrints) {
        this.totalPrints = totalPrints;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
