/*
 * Room entity for the orders_categories table. One row ties an order to a product category and
 * carries that group's print settings, printing progress and payment, cancellation and copy flags.
 * Two fields are stored under column names that differ from the field names.
 */
package com.bribeza.famulus.database.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A category of an order, printed as one ticket. duplicate is the SQL column duplicated and
 * onlinePaid the column onlinePayment.
 */
@Entity(tableName = "orders_categories")
public class OrderCategories {

    /**
     * Boxed, so a new row can leave it null and Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    /**
     * Long, matching the Long id and orderId of Orders, so lookups against that table need no
     * conversion.
     */
    private Long orderId;
    private Integer categoryId;
    private String name;
    private Integer productId;
    private Integer deviceUserId;
    private Integer priceListId;
    /**
     * printingMode and status are plain integer codes; Room stores them as INTEGER without
     * checking their range.
     */
    private Integer printingMode;
    private Integer status;
    /**
     * 1 until the category is printed.
     */
    private Integer pending = 1;
    /**
     * Sort position for printing. Room adds no uniqueness constraint, so two rows may share a
     * value.
     */
    private Integer printOrder;
    /**
     * Integer rather than Boolean like the flags below, so values other than 0 and 1 fit.
     */
    @ColumnInfo(name = "duplicated")
    private Integer duplicate;
    /**
     * Room stores these Boolean fields as INTEGER 0 or 1. Because they are boxed, a null stays
     * null, and SQL has to compare them with 0 and 1.
     */
    private Boolean paid;
    @ColumnInfo(name = "onlinePayment")
    private Boolean onlinePaid;
    /**
     * cancelled and copyOrder have the same names and types in OrderOptions and OrderProducts, so
     * an order's rows at each level can be flagged the same way.
     */
    private Boolean cancelled;
    private Boolean copyOrder;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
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

    public Integer getPrintingMode() {
        return printingMode;
    }

    public void setPrintingMode(Integer printingMode) {
        this.printingMode = printingMode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPending() {
        return pending;
    }

    public void setPending(Integer pending) {
        this.pending = pending;
    }

    public Integer getPrintOrder() {
        return printOrder;
    }

    public void setPrintOrder(Integer printOrder) {
        this.printOrder = printOrder;
    }

    public Integer getDuplicate() {
        return duplicate;
    }

    public void setDuplicate(Integer duplicate) {
        this.duplicate = duplicate;
    }

    public Boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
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
}
