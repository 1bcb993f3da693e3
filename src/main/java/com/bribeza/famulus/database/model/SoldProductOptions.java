/*
 * Room entity for table sold_product_options, holding one row per reported option, price list,
 * device and date, with its quantity and a warning flag. The fields are boxed, so a column left
 * empty reads back as null. The date is plain text, so matching and ordering rely on every writer
 * using one format.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Main device: an option quantity an ordering device reported sold on a day.
 */
@Entity(tableName = "sold_product_options")
public class SoldProductOptions {

    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private Integer productOptionId;
    private String date;
    private Integer quantity;
    private Integer priceListId;
    private Integer deviceId;
    /**
     * Room stores a Boolean as an INTEGER 1 or 0, or as null. Boolean.TRUE.equals(getWarning())
     * treats null as false without unboxing it.
     */
    private Boolean warning;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProductOptionId() {
        return productOptionId;
    }

    public void setProductOptionId(Integer productOptionId) {
        this.productOptionId = productOptionId;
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

    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean getWarning() {
        return warning;
    }

    public void setWarning(Boolean warning) {
        this.warning = warning;
    }
}
