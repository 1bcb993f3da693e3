/*
 * Defines a Room entity for the stock_product_options table that also serves as a Gson model. Each
 * row records a quantity for a product option on a date, along with local counters and a
 * price-list id. The @SerializedName keys equal the field names, so the JSON keys and column names
 * match.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "stock_product_options")
public class StockProductOptions {


    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    @SerializedName("date")
    private String date;
    @SerializedName("quantity")
    private Integer quantity;
    @Expose(serialize = false, deserialize = false)
    private Integer sold;
    @Expose(serialize = false, deserialize = false)
    private Integer synced;
    @SerializedName("productOptionId")
    private Integer productOptionId;
    @Expose(serialize = false, deserialize = false)
    private Boolean ignore;
    @Expose(serialize = true, deserialize = false)
    private Integer priceListId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Integer getSold() {
        return sold;
    }

    public void setSold(Integer sold) {
        this.sold = sold;
    }

    public Integer getSynced() {
        return synced;
    }

    public void setSynced(Integer synced) {
        this.synced = synced;
    }

    public Integer getProductOptionId() {
        return productOptionId;
    }

    public void setProductOptionId(Integer productOptionId) {
        this.productOptionId = productOptionId;
    }

    public Boolean getIgnore() {
        return ignore;
    }

    public void setIgnore(Boolean ignore) {
        this.ignore = ignore;
    }

    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }
}
