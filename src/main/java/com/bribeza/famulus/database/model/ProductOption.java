/*
 * Room entity with public fields that Room reads and writes directly, so it needs no getters or
 * setters.
 */
package com.bribeza.famulus.database.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Table product_option, which SoldProductsDao.getSoldProduct and getUpdatedSoldProduct join to
 * sold_products.
 */
@Entity(tableName = "product_option")
public class ProductOption {

    @PrimaryKey(autoGenerate = true)
    public Integer id;
    public String description;
    public String barcode;
    public String section;
    /**
     * imgUrl and imageName are stored in columns img_url and image_name; every other field uses
     * its own name as its column.
     */
    @ColumnInfo(name = "img_url")
    public String imgUrl;
    @ColumnInfo(name = "image_name")
    public String imageName;
    public Integer total;
    public Double price;
    public Integer hidden;
    public Integer selectBtnHidden;
    public Integer alert;
    public Integer available;
}
