/*
 * Room entity for the printers_categories table. Each row links a printer id, a product category
 * id and a price list id under a generated key.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Assigns a product category to a printer; category 0 stands for "others" (reports).
 */
@Entity(tableName = "printers_categories")
public class PrintersCategories {

    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private Integer printerId;
    /**
     * No foreign keys are declared, so Room does not check that these ids exist, and deleting a
     * printer leaves its rows here.
     */
    private Integer productCategoryId;
    private Integer priceListId;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPrinterId() {
        return printerId;
    }

    public void setPrinterId(Integer printerId) {
        this.printerId = printerId;
    }

    public Integer getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(Integer productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }
}
