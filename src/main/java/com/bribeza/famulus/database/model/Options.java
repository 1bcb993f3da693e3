/*
 * Room entity for the options table. Each option belongs to a product through productId and
 * carries a name, extra text, a price, a sort position and an enabled flag.
 */
package com.bribeza.famulus.database.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Option of a product, with its extra price.
 */
@Entity(tableName = "options")
public class Options {

    @PrimaryKey
    @NonNull
    private Integer id;
    private Integer productId;
    private String name;
    /**
     * Starts as an empty value, so a row built without extra text stores that rather than null.
     */
    private String extraInfo = "";
    private Double price;
    private Integer itemOrder;
    private Boolean enabled;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getItemOrder() {
        return itemOrder;
    }

    public void setItemOrder(Integer itemOrder) {
        this.itemOrder = itemOrder;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
