/*
 * Room entity for table session, and through the subclass Session2 for table session2 with the
 * same columns. Each row carries the product's id, name, price, extra info and category beside the
 * quantity, options and note, plus a day stamp and a status. The day stamp is set when the object
 * is built, so a line made just after midnight UTC already gets the new day.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A cart line of the order being taken: one product, its quantity, the chosen option ids
 * ("3|7") and a note. The cart is emptied once the order is saved or discarded.
 */
@Entity(tableName = "session")
public class Session {

    /**
     * Boxed, so a new line left at null gets its id from Room on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private Integer productId;
    private String productName;
    private Double productPrice;
    private String extraInfo;
    private Integer categoryId;
    private String categoryName;
    private Integer quantity;
    /**
     * Splitting this in Java needs an escaped pipe, split("\\|"). String.split takes a regular
     * expression, and a bare | splits between every character.
     */
    private String productOptions;
    private String description;
    /**
     * UTC day the line was made on, in the form of SQLite's date(), which SessionDao.getProducts
     * compares it with.
     */
    private String dated = today();
    private Integer status;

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Double productPrice) {
        this.productPrice = productPrice;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getProductOptions() {
        return productOptions;
    }

    public void setProductOptions(String productOptions) {
        this.productOptions = productOptions;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDated() {
        return dated;
    }

    /**
     * Room calls this when it loads a row. That replaces the today() value set by the field
     * initializer, so loaded lines keep their stored day.
     */
    public void setDated(String dated) {
        this.dated = dated;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Builds a new SimpleDateFormat on each call, because that class is not thread-safe. It
     * formats in UTC to match SQLite's date('now'), which is also UTC, so at 01:00 in a UTC+2 zone
     * it still gives the previous day.
     */
    private static String today() {
        // Locale.US keeps the digits ASCII whatever the device language is, so the text compares
        // equal with SQLite's output.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
