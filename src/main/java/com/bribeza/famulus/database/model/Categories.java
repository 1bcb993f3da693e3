/*
 * Room entity for categories. Every field except selected is a column Room reads and writes
 * through the getters and setters; selected is @Ignore, kept only in memory and false on each
 * object Room loads.
 */
package com.bribeza.famulus.database.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Product category of a price list. Ids come from the event data.
 */
@Entity(tableName = "categories")
public class Categories {

    @PrimaryKey
    @NonNull
    private Integer id;
    private String name;
    /**
     * Room stores Boolean columns as 1 or 0, and null when unset.
     */
    private Boolean enabled;
    private Integer itemOrder;
    private Integer priceListId;
    /**
     * Primitive int, so this column is NOT NULL and defaults to 0 on a new object, unlike the
     * boxed fields.
     */
    private int blockedProducts;
    private Boolean includeFree;
    /**
     * A plain column named tableName; the SQL table itself is categories.
     */
    private String tableName;
    @Ignore
    private boolean selected;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getBlockedProducts() {
        return blockedProducts;
    }

    public void setBlockedProducts(int blockedProducts) {
        this.blockedProducts = blockedProducts;
    }

    public Boolean getIncludeFree() {
        return includeFree;
    }

    public void setIncludeFree(Boolean includeFree) {
        this.includeFree = includeFree;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
