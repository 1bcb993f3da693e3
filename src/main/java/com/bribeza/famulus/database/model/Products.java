/*
 * Room entity for the products table. Each row holds a product's category, name, extra text,
 * price, enabled flag, sort position, price list and order-free flag. Four more fields are marked
 * @Ignore, so Room neither stores nor loads them. They start at their initial values on every
 * object Room builds.
 */
package com.bribeza.famulus.database.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Product of a category. Ids come from the event data. quantity, options, selected and
 * showQuantity belong to the ordering screens only; options is -1 until the option count is read.
 */
@Entity(tableName = "products")
public class Products {

    /**
     * Not generated: the id is set from outside before insert and may not be null.
     */
    @PrimaryKey
    @NonNull
    private Integer id;
    /**
     * Stored in column category_id, so SQL has to use that name.
     */
    @ColumnInfo(name = "category_id")
    private Integer categoryId;
    private String name;
    private String extraInfo;
    private Double price;
    private Boolean enabled;
    private Integer itemOrder;
    private Integer priceListId;
    /**
     * Starts as false, so a product stored without setting it is not order-free.
     */
    @ColumnInfo(name = "order_free")
    private Boolean orderFree = false;
    /**
     * Primitive int, so it starts at 0 and can never be null.
     */
    @Ignore
    private int quantity;
    /**
     * Because -1 is the start value, a check for "has options" has to test for greater than 0, not
     * for non-zero.
     */
    @Ignore
    private int options = -1;
    /**
     * selected and showQuantity are plain booleans that start false, including on every object
     * Room loads.
     */
    @Ignore
    private boolean selected;
    @Ignore
    private boolean showQuantity;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getItemOrder() {
        return itemOrder;
    }

    public void setItemOrder(Integer itemOrder) {
        this.itemOrder = itemOrder;
    }

    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }

    public Boolean getOrderFree() {
        return orderFree;
    }

    public void setOrderFree(Boolean orderFree) {
        this.orderFree = orderFree;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowQuantity() {
        return showQuantity;
    }

    public void setShowQuantity(boolean showQuantity) {
        this.showQuantity = showQuantity;
    }
}
